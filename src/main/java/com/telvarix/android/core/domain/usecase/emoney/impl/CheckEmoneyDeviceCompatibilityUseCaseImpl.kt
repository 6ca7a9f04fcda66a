/*
 * Asks the server whether this device model and Android release support e-money, stores a definite
 * verdict in preferences, and maps the outcome to Compatible, Incompatible or Undecided.
 * checkCompatibility makes at most two server calls. The second call is made only when the first
 * returned Undecided and the network reports that it is connected.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import android.os.Build
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.emoney.EmoneyDeviceCompatibility
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyDeviceCompatibilityUseCase
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences
import com.telvarix.android.core.utils.NetworkConnectivity
import retrofit2.HttpException
import java.util.concurrent.CancellationException
import javax.inject.Inject

class CheckEmoneyDeviceCompatibilityUseCaseImpl @Inject constructor(
    private val emoneyPaymentsRepository: EmoneyPaymentsRepository,
    private val networkConnectivity: NetworkConnectivity,
    private val shopPreferences: EmoneyPreferences
) : GetEmoneyDeviceCompatibilityUseCase {
    override suspend fun checkCompatibility(): EmoneyDeviceCompatibility {
        var compatibility = checkCompatibilityWithServer()

        // Retry once when the first check was undecided but the network is available
        if (compatibility == EmoneyDeviceCompatibility.Undecided) {
            // When offline, the first Undecided result is returned without a retry.
            if (networkConnectivity.isConnected()) {
                compatibility = checkCompatibilityWithServer()
            }
        }

        return compatibility
    }

    /**
     * Any response that does not throw counts as compatible, and the response value itself is not
     * used.
     */
    private suspend fun checkCompatibilityWithServer(): EmoneyDeviceCompatibility {
        try {
            emoneyPaymentsRepository.checkDeviceCompatibility(
                Build.MODEL,
                "Android",
                Build.VERSION.RELEASE
            )

            shopPreferences.setCompatible(true)
            return EmoneyDeviceCompatibility.Compatible
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation is not turned into an Undecided result.
            if (e is CancellationException) {
                throw e
            }

            // Only HTTP 404 means incompatible and is saved. For example, a 500 or a network
            // exception yields Undecided and leaves preferences unchanged.
            if (e is HttpException && e.code() == 404) {
                shopPreferences.setCompatible(false)
                return EmoneyDeviceCompatibility.Incompatible
            }

            return EmoneyDeviceCompatibility.Undecided
        }
    }
}
