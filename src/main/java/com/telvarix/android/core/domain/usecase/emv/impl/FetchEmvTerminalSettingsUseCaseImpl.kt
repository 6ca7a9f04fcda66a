package com.telvarix.android.core.domain.usecase.emv.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emv.EmvRepository
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

/**
 * EMV Terminal details retrieval for the validation of an EMV Terminal.
 *
 * @param emvRepository Repository for sending EMV information to the backend.
 * @param useCaseHandler Handler that runs the use case body.
 */
class FetchEmvTerminalSettingsUseCaseImpl @Inject constructor(
    private val emvRepository: EmvRepository,
    private val preferencesTerminalRepository: PreferencesTerminalRepository,
    private val useCaseHandler: UseCaseHandler,
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor
) : FetchEmvTerminalSettingsUseCase {

    /**
     * EMV Terminal details retrieval.
     *
     * @param manufacturer Terminal manufacturer
     * @param model Terminal model
     * @param serial Terminal serial number
     * @return RemoteTerminalSettings information
     */
    override suspend fun fetchSettings(
        manufacturer: String,
        model: String,
        serial: String
    ): Result<RemoteTerminalSettings> =
        useCaseHandler.handleApiResult(this) {
            // If this fetch throws, the version is not saved and the monitor is not refreshed.
            val result = emvRepository.getEmvTerminalSettings(manufacturer, model, serial)
            // The terminal version is saved before the monitor refresh, so the refresh runs after
            // the new version is stored.
            preferencesTerminalRepository.saveTerminalVersion(result.terminalVersion())
            // If saving the version throws, the refresh and the success result are both skipped.
            telvarixTerminalMonitor.refresh()
            Result.success(result)
        }
}
