/*
 * Runs as a foreground service that posts a notification titled with its class name once created
 * and refuses binding. The companion check lets callers see whether an instance already runs
 * before starting another.
 */
package com.lormenix.smartdiaper

import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class TrackingService : Service() {
    companion object {
        fun isServiceRunning(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Asking for Int.MAX_VALUE entries keeps the list uncut, and the match is on the fully
            // qualified class name.
            return activityManager.getRunningServices(Int.MAX_VALUE)
                .any { it.service.className == TrackingService::class.java.name }
        }
    }
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // A service started by startForegroundService must enter the foreground within seconds.
        val notification = Notification.Builder(this)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(javaClass.simpleName)
            .build()
        // The id must not be 0, because startForeground rejects that value.
        startForeground(1, notification)
    }
}
