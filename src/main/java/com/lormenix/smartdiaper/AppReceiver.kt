/*
 * Keeps a repeating wake-up cycle going by rescheduling alarms whenever it receives its own
 * sleep-control broadcast, boot completion, or a power connect or disconnect. Each handled
 * broadcast does three things: it schedules the next wake-up on a nearby clock boundary, starts
 * TrackingService if that reports not running, and pushes a second alarm two hours forward. Both
 * alarms carry the same sleep-control action, so a firing alarm re-enters onReceive and continues
 * the cycle.
 */
package com.lormenix.smartdiaper

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import java.util.Calendar

class AppReceiver : BroadcastReceiver() {
    private val TAG = javaClass.simpleName
    companion object {
        /**
         * Action carried by both alarms' intents, so each alarm that fires comes back through
         * onReceive as a handled broadcast.
         */
        val ACTION_SLEEP_CONTROL = "com.lormenix.smartdiaper.receiver.SleepControl"
    }
    override fun onReceive(context: Context, intent: Intent?) {
        // Any exception from scheduling or starting the service is logged and swallowed rather
        // than propagated out of the receiver.
        try {
            if (intent == null) return
            if (intent.action == null) return
            Log.e(TAG, "onReceive = ${intent.action}")
            if (intent.action == ACTION_SLEEP_CONTROL ||
                intent.action == Intent.ACTION_BOOT_COMPLETED ||
                intent.action == Intent.ACTION_POWER_CONNECTED ||
                intent.action == Intent.ACTION_POWER_DISCONNECTED) {
                setNextWake(context)
            }
        } catch (ex: Exception) {
            Log.e(TAG, "onReceive failed", ex)
        }

    }
    private fun setNextWake(context: Context) {
        Log.e(TAG, "setNextWake")
        // Next wake-up at minute 20, minute 40 or the top of the next hour
        var calendar = Calendar.getInstance()
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Worked times: 10:05 gives 10:20:00 and 10:25 gives 10:40:00, while 10:45 rolls to
        // 11:00:00; zeroing seconds and milliseconds above makes the alarm land exactly on the
        // minute.
        var minute = calendar.get(Calendar.MINUTE)
        if (minute < 10) {
            calendar.set(Calendar.MINUTE, 20)
        } else if (minute < 30) {
            calendar.set(Calendar.MINUTE, 40)
        } else {
            calendar.add(Calendar.HOUR, 1)
            calendar.set(Calendar.MINUTE, 0)
        }
        var sleepIntent = Intent(ACTION_SLEEP_CONTROL)
        // Request code 10102 keeps this alarm apart from the fallback's 10000, so the cancel below
        // replaces only the previous next-wake alarm.
        val pendingIntent = PendingIntent.getBroadcast(context, 10102, sleepIntent, 0)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        // On API 23 and later setAndAllowWhileIdle lets the alarm fire during Doze idle; older
        // versions use plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
        if (!TrackingService.isServiceRunning(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(Intent(context, TrackingService::class.java))
            } else {
                context.startService(Intent(context, TrackingService::class.java))
            }
        }
        // This runs on every handled broadcast, so the fallback keeps moving forward and fires
        // only if two hours pass with no broadcast.
        setServiceRunAlarm(context)
    }
    // Fallback alarm two hours from now
    private fun setServiceRunAlarm(context: Context) {
        // Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
        var timeMillis = 2 * 60 * 60 * 1000L
        val runTime = System.currentTimeMillis() + timeMillis
        val pendingIntent = PendingIntent.getBroadcast(context, 10000, Intent(ACTION_SLEEP_CONTROL), 0)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, runTime, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, runTime, pendingIntent)
        }
    }
}
