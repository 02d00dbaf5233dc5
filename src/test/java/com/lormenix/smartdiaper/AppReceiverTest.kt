/*
 * Robolectric tests drive AppReceiver through broadcasts and direct onReceive calls, then read
 * back the alarms it scheduled and the service it started. clockAt shifts the default time zone so
 * local time lands at a chosen minute past nine, and restoreZone undoes that after each test.
 */
package com.lormenix.smartdiaper

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppReceiverTest {
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    // Puts the local clock at 09:minute and returns when that minute began.
    private fun clockAt(minute: Int): Long {
        val now = System.currentTimeMillis()
        val minuteStart = now - now % 60000
        // The offset is the target time of day minus the UTC time of day. At 14:37 UTC with minute
        // 5 it is 545 minus 877, which is -332 minutes, so local time reads 09:05.
        TimeZone.setDefault(SimpleTimeZone(((9 * 60 + minute) * 60000L - minuteStart % 86400000).toInt(), "test"))
        return minuteStart
    }

    private fun deliver(action: String) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(action))
        // Idling the main looper runs the queued broadcast, so the receiver has acted before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun alarms() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        .scheduledAlarms.map { shadowOf(it.operation).requestCode to it.triggerAtTime }

    @Test
    fun eachActionSetsNextWakeAndFallbackAndStartsService() {
        // 09:05 gives 09:20, 09:15 gives 09:40 and 09:30 gives 10:00.
        for ((action, minute, wakeAfter) in listOf(
            Triple(AppReceiver.ACTION_SLEEP_CONTROL, 5, 15), Triple(Intent.ACTION_BOOT_COMPLETED, 15, 25),
            Triple(Intent.ACTION_POWER_CONNECTED, 30, 30), Triple(Intent.ACTION_POWER_DISCONNECTED, 5, 15))) {
            val minuteStart = clockAt(minute)
            val before = System.currentTimeMillis()
            deliver(action)
            val alarms = alarms().toMap()
            assertEquals(action, minuteStart + wakeAfter * 60000L, alarms[10102])
            // The fallback alarm must fall two hours after some moment between the start and the
            // end of delivery.
            assertTrue(action, alarms[10000]!! - 7200000 in before..System.currentTimeMillis())
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            assertEquals(action, TrackingService::class.java.name, started.component!!.className)
        }
    }

    @Test
    fun secondDeliveryLeavesOneAlarmForEachRequestCode() {
        deliver(Intent.ACTION_BOOT_COMPLETED)
        deliver(Intent.ACTION_BOOT_COMPLETED)
        // A repeated delivery replaces each alarm by request code rather than adding a second one.
        assertEquals(listOf(10000, 10102), alarms().map { it.first }.sorted())
    }

    @Test
    fun otherOrMissingActionSetsAndStartsNothing() {
        val app = RuntimeEnvironment.getApplication()
        AppReceiver().onReceive(app, Intent("other"))
        AppReceiver().onReceive(app, Intent())
        assertEquals(emptyList<Any>(), alarms())
        assertNull(shadowOf(app).nextStartedService)
    }
}
