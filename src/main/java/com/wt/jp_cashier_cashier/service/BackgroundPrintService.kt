package com.wt.jp_cashier_cashier.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.wt.jp_cashier_cashier.R

/**
 * 后台打印服务: Apps starts it in the foreground, so it posts its notification at once; it keeps the
 * process alive for printing while the UI is in the background.
 */
class BackgroundPrintService : Service() {

    override fun onCreate() {
        super.onCreate()
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Print", NotificationManager.IMPORTANCE_LOW)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION") Notification.Builder(this)
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Print").build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL_ID = "background_print"
        private const val NOTIFICATION_ID = 1
    }
}
