/*
 * Exposes the battery level as a flow of integer readings.
 */
package com.telvarix.android.core.domain.model.battery

import kotlinx.coroutines.flow.Flow

interface BatteryRepository {

    fun getBatteryLevel(): Flow<Int>

}
