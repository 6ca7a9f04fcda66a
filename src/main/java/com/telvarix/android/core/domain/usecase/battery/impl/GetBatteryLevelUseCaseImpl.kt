/*
 * Implements the battery level use case by handing back the repository's Flow directly, with no
 * mapping, filtering or caching of the emitted values.
 */
package com.telvarix.android.core.domain.usecase.battery.impl

import com.telvarix.android.core.domain.model.battery.BatteryRepository
import com.telvarix.android.core.domain.usecase.battery.GetBatteryLevelUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetBatteryLevelUseCaseImpl @Inject constructor(
    private val batteryRepository: BatteryRepository
) : GetBatteryLevelUseCase {
    override fun invoke(): Flow<Int> = batteryRepository.getBatteryLevel()
}
