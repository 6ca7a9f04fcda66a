package com.telvarix.android.core.presentation.common

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.telvarix.android.core.R

/**
 * What a notification shows, and on which channel.
 */
sealed interface NotificationContent {
    val channelType: NotificationChannelType
    @get:DrawableRes
    val smallIcon: Int
    val priority: Int
    val title: String
    val text: String
    val notificationId: Int

    /**
     * A plain text notification on the EMV channel; one with the same title replaces it.
     */
    data class Text(val contentTitle: String, val contentText: String) : NotificationContent {
        override val channelType: NotificationChannelType get() = NotificationChannelType.EMV
        override val smallIcon: Int get() = R.drawable.cy_p__emv_small_icon
        override val priority: Int get() = NotificationCompat.PRIORITY_DEFAULT
        override val title: String get() = contentTitle
        override val text: String get() = contentText
        override val notificationId: Int get() = contentTitle.hashCode()
    }
}
