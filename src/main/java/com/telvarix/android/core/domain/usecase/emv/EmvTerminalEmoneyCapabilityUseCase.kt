package com.telvarix.android.core.domain.usecase.emv

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * Checking whether the connected EMV Terminal supports eMoney.
 */
interface EmvTerminalEmoneyCapabilityUseCase : UseCase {

    /**
     * Determines if the terminal is capable of electronic payments.
     *
     * @return - NotConnected if there is no ready terminal connected
     * - Incompatible if the terminal hardware does not support this function
     * - FirmwareUpdateRequired if the terminal needs an updated firmware
     * - Capable if the terminal supports this function
     */
    suspend fun checkCapability(): Result<TerminalEmoneyCapability>
}
