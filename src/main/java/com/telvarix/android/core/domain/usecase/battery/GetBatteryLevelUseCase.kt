/*
 * Declares an invocable contract that streams the battery level as integers.
 */
package com.telvarix.android.core.domain.usecase.battery

import kotlinx.coroutines.flow.Flow

interface GetBatteryLevelUseCase {
    operator fun invoke(): Flow<Int>
}
