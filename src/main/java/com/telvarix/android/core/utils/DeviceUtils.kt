package com.telvarix.android.core.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Facts about the device this app runs on.
 */
object DeviceUtils {

    /**
     * Battery level, in percent, below which the device counts as low.
     */
    private const val LOW_BATTERY_PERCENTAGE = 20

    /**
     * Reads the sticky battery broadcast; false when it is not available or the device charges.
     */
    @JvmStatic
    fun isBatteryLow(context: Context): Boolean {
        val intent: Intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return false
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
        if (level < 0 || scale <= 0 || plugged != 0) return false
        return level * 100 / scale < LOW_BATTERY_PERCENTAGE
    }
}
