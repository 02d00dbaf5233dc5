// The start: does the host's part for one broadcast to the app and prints the alarms that it set
// and the service that it started. Run: mvn -B test -Dtest=Start [-Daction=...]
package com.lormenix.smartdiaper

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Without an action system property, the broadcast is boot completed.
        app.sendBroadcast(Intent(System.getProperty("action") ?: Intent.ACTION_BOOT_COMPLETED))
        // Idling the main looper delivers the queued broadcast before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle()
        for (alarm in shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms) {
            // Date prints the trigger time in the JVM's default zone.
            println("alarm ${shadowOf(alarm.operation).requestCode} at ${Date(alarm.triggerAtTime)}")
        }
        // This prints null when no service was started, because the ?. calls stop at a missing
        // intent or component.
        println("started ${shadowOf(app).nextStartedService?.component?.className}")
    }
}
