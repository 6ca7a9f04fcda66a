/*
 * Exposes the battery charge as a flow of whole percentages. Collecting it registers a
 * battery-changed receiver on the application context. It emits the value from the intent returned
 * at registration and then one value per broadcast, and unregisters when collection ends. Both
 * paths go through computePercent, and equal consecutive values are dropped before reaching
 * collectors.
 */
package com.telvarix.android.core.infrastructure.repository.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.battery.BatteryRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Singleton
class BatteryRepositoryImpl @Inject constructor(
    @ForApplication private val context: Context
) : BatteryRepository {

    override fun getBatteryLevel(): Flow<Int> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let { computePercent(it)?.let { percent -> trySend(percent) } }
            }
        }

        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // The battery-changed broadcast is sticky, so registration returns the last intent and the
        // first value is sent at once instead of waiting for the next change.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)?.let { intent ->
            computePercent(intent)?.let { percent ->
                trySend(percent)
            }
        }

        // callbackFlow must suspend here to stay open, and this block unregisters the receiver
        // once the collector cancels.
        awaitClose {
            context.unregisterReceiver(receiver)
        }
    }.distinctUntilChanged()

    companion object {
        // Battery level as a percentage of the scale, or null when the extras are missing or invalid.
        private fun computePercent(intent: Intent): Int? {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // For example, level 57 and scale 200 give 5700 / 200.0 = 28.5, which is truncated to
            // 28.
            return if (level >= 0 && scale > 0)
                ((100 * level) / scale.toFloat()).toInt()
            else
                null
        }
    }
}
