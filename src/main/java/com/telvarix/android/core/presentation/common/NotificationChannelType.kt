/*
 * Lists the app's notification channels, each carrying a channel id, a string resource for its
 * name and a NotificationManager importance level.
 */
package com.telvarix.android.core.presentation.common

import android.app.NotificationManager
import androidx.annotation.StringRes
import com.telvarix.android.core.R

/**
 * Notification channels of the app.
 */
enum class NotificationChannelType(
    val channelId: String,
    @StringRes val nameResId: Int,
    val importance: Int
) {
    EMV("emv", R.string.cy__notification_channel_emv_name, NotificationManager.IMPORTANCE_DEFAULT)
}
