/*
 * Declares a suspend check that returns the device's e-money compatibility.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.usecase.UseCase

interface GetEmoneyDeviceCompatibilityUseCase : UseCase {
    suspend fun checkCompatibility(): EmoneyDeviceCompatibility
}
