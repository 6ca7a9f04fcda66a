package com.telvarix.android.core.domain.usecase.emv

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.emv.device.RemoteTerminalSettings

/**
 * Handling [EmvRepository] EMV Terminal Settings information retrieval.
 */
interface FetchEmvTerminalSettingsUseCase : UseCase {

    /**
     * Retrieves EMV terminal details
     *
     * @param manufacturer Terminal manufacturer
     * @param model Terminal model
     * @param serial Terminal serial number
     * @return RemoteTerminalSettings information
     */
    suspend fun fetchSettings(
        manufacturer: String,
        model: String,
        serial: String
    ): Result<RemoteTerminalSettings>

}
