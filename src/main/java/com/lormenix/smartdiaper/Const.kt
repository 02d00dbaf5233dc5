/*
 * Holds app-wide constants: a base web address, an endpoint built from it, key strings, a fixed
 * beacon UUID list and one set of bridge handler instances. All values are created once, when the
 * Const object is first accessed. Because of that, the handlers in APP_BRIDGE_LIST are single
 * shared instances for the process, not created per use.
 */
package com.lormenix.smartdiaper

import com.lormenix.smartdiaper.native_bridge.BeaconFindStart
import com.lormenix.smartdiaper.native_bridge.BeaconFindStop
import com.lormenix.smartdiaper.native_bridge.ExitApp
import com.lormenix.smartdiaper.native_bridge.GetAppVersion
import com.lormenix.smartdiaper.native_bridge.GetPrefData
import com.lormenix.smartdiaper.native_bridge.GetPushToken
import com.lormenix.smartdiaper.native_bridge.GoUpdatePage
import com.lormenix.smartdiaper.native_bridge.HideIntro
import com.lormenix.smartdiaper.native_bridge.HideProgress
import com.lormenix.smartdiaper.native_bridge.RemoveLoginToken
import com.lormenix.smartdiaper.native_bridge.RemovePrefData
import com.lormenix.smartdiaper.native_bridge.SaveLoginToken
import com.lormenix.smartdiaper.native_bridge.ScreenOrient
import com.lormenix.smartdiaper.native_bridge.ScreenOrientPor
import com.lormenix.smartdiaper.native_bridge.SetBeaconTrackingUUID
import com.lormenix.smartdiaper.native_bridge.SetPrefData
import com.lormenix.smartdiaper.native_bridge.ShowProgress
import com.lormenix.smartdiaper.native_bridge.StatusBarChange
import com.lormenix.smartdiaper.native_bridge.TestLog
import com.lormenix.smartdiaper.native_bridge.TestLog2
import com.lormenix.smartdiaper.native_bridge._BaseBridge

object Const {
    val HYBRID_WEB_LINK = "https://app.example"
    /**
     * Built from HYBRID_WEB_LINK when Const initializes. Because of the private setter below, it
     * can only be reassigned from inside this object.
     */
    var API_SET_HISTORY = "${HYBRID_WEB_LINK}/api/history/set"
        private set
    /**
     * Each key string is the same text as its constant's own name.
     */
    val PREF_KEY_LOGIN_TOKEN = "PREF_KEY_LOGIN_TOKEN"
    val PREF_KEY_BEACON_TRACKING_UUIDS = "PREF_KEY_BEACON_TRACKING_UUIDS"
    val BEACON_UUIDS = arrayOf("1DBC3500-0065-478F-EFFF-911D0C0000F8")

    /**
     * Holds one instance of each of twenty bridge classes, created once here. Because this is a
     * var, reassigning it swaps the whole array rather than changing these instances.
     */
    var APP_BRIDGE_LIST = arrayOf<_BaseBridge>(
        BeaconFindStart(), BeaconFindStop(), GetPrefData(), GetPushToken(), HideIntro(),
        RemoveLoginToken(), RemovePrefData(), SaveLoginToken(), SetBeaconTrackingUUID(),
        SetPrefData(), StatusBarChange(), TestLog(), TestLog2(), GetAppVersion(), GoUpdatePage(),
        ExitApp(), ShowProgress(), HideProgress(), ScreenOrient(), ScreenOrientPor())
}
