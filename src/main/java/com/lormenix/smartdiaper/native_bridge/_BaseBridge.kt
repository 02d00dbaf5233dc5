/*
 * Declares an empty abstract base and one empty subclass per bridge name. None carries state or
 * behaviour, so each class serves only as a distinct type under the common base.
 */
package com.lormenix.smartdiaper.native_bridge

// The native bridges that Const.APP_BRIDGE_LIST holds. Nothing in the project calls them yet.
abstract class _BaseBridge

/**
 * Kotlin classes are final by default, so nothing can extend these subclasses further.
 */
class BeaconFindStart : _BaseBridge()
class BeaconFindStop : _BaseBridge()
class GetPrefData : _BaseBridge()
class GetPushToken : _BaseBridge()
class HideIntro : _BaseBridge()
class RemoveLoginToken : _BaseBridge()
class RemovePrefData : _BaseBridge()
class SaveLoginToken : _BaseBridge()
class SetBeaconTrackingUUID : _BaseBridge()
class SetPrefData : _BaseBridge()
class StatusBarChange : _BaseBridge()
class TestLog : _BaseBridge()
class TestLog2 : _BaseBridge()
class GetAppVersion : _BaseBridge()
class GoUpdatePage : _BaseBridge()
class ExitApp : _BaseBridge()
class ShowProgress : _BaseBridge()
class HideProgress : _BaseBridge()
class ScreenOrient : _BaseBridge()
class ScreenOrientPor : _BaseBridge()
