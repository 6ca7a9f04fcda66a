/*
 * Wraps the system NotificationManager. It registers one channel per NotificationChannelType and
 * posts or cancels notifications built from NotificationContent. On API 26 and above, channels
 * must be created before posting, because the builder only names a channel by its id.
 */
package com.telvarix.android.core.presentation.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ForApplication
import javax.inject.Inject

class TelvarixNotificationManager @Inject constructor(
    @ForApplication private val context: Context,
    private val notificationManager: NotificationManager,
) {

    fun createNotificationChannels() {
        // Notification channels exist only from API 26 (O), so older devices skip this step and
        // ignore the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelType.entries.forEach {
                createNotificationChannel(it)
            }
        }
    }

    fun showNotification(content: NotificationContent) {
        // The text is shown both as the collapsed line and as the expanded big text. Posting again
        // with the same notificationId replaces the earlier notification instead of adding a
        // second one.
        NotificationCompat.Builder(context, content.channelType.channelId)
            .setSmallIcon(content.smallIcon)
            .setPriority(content.priority)
            .setOngoing(false)
            .setLocalOnly(true)
            .setContentTitle(content.title)
            .setContentText(content.text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content.text))
            .setColor(ContextCompat.getColor(context, R.color.st__blue))
            .setContentIntent(PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
            .let {
                notificationManager.notify(content.notificationId, it)
            }
    }

    fun cancelNotification(id: Int) {
        notificationManager.cancel(id)
    }

    fun cancelAllNotifications() {
        notificationManager.cancelAll()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(type: NotificationChannelType) {
        // The system keeps one channel per id, so calling createNotificationChannels again does
        // not create duplicate channels.
        NotificationChannel(type.channelId, context.getString(type.nameResId), type.importance).let {
            notificationManager.createNotificationChannel(it)
        }
    }
}
