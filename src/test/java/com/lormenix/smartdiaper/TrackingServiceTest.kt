/*
 * Robolectric tests cover both sides of TrackingService. The receiver must not start it when the
 * shadow activity manager already lists it as running, and a service created through Robolectric
 * must have posted a foreground notification.
 */
package com.lormenix.smartdiaper

import android.app.ActivityManager
import android.app.AlarmManager
import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackingServiceTest {
    @Test
    fun runningServiceIsNotStartedAgain() {
        val app = RuntimeEnvironment.getApplication()
        val running = ActivityManager.RunningServiceInfo()
        running.service = ComponentName(app, TrackingService::class.java)
        // The fake running entry lets isServiceRunning find a class-name match.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        AppReceiver().onReceive(app, Intent(AppReceiver.ACTION_SLEEP_CONTROL))
        // Both alarms are still set even though no service is started.
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun startedServiceIsInForeground() {
        val service = Robolectric.buildService(TrackingService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }
}
