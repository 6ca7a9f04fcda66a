/*
 * Immutable pairing of a charge percentage with a raw battery byte.
 */
package com.telvarix.android.core.emv.status

data class BatteryStatus(
    val chargePercentage: Int,
    val batteryData: Byte
)
