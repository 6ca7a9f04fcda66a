package com.telvarix.android.core.domain.usecase.emv.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.firstOrNull

/**
 * Implementation to check if a connected terminal can be used for secure eMoney
 */
class CheckEmvTerminalEmoneyCapabilityUseCaseImpl @Inject constructor(
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val shopRepository: ShopRepository,
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val useCaseHandler: UseCaseHandler,
) : EmvTerminalEmoneyCapabilityUseCase {

    /**
     * Determines if the terminal is capable of electronic payments.
     *
     * @return - NotConnected if there is no ready terminal connected
     * - Incompatible if the terminal hardware does not support this function
     * - FirmwareUpdateRequired if the terminal needs an updated firmware
     * - Capable if the terminal supports this function
     */
    override suspend fun checkCapability(): Result<TerminalEmoneyCapability> =
        useCaseHandler.handleApiResult(this) {
            // Both the status and the terminal object are read from the monitor. The later checks
            // need both: status READY and a non-null terminal.
            val availabilityStatus = telvarixTerminalMonitor.availabilityStatus
            val terminalInfo = telvarixTerminalMonitor.terminal
            // A READY status with no terminal object still reports NotConnected.
            if (availabilityStatus == TelvarixTerminalMonitor.AvailabilityStatus.READY && terminalInfo != null) {
                // The hardware check runs before the shop lookup, so a terminal without multicolor
                // LEDs reports Incompatible without loading the shop.
                if (terminalInfo.hasMulticolorLEDs) {
                    // Only the first emission of the shop flow is used. An empty flow throws
                    // inside the handler block instead of giving a capability.
                    val shop = shopRepository.loadShop(shopIdentifier).firstOrNull()
                        ?: error("Loading shop failed")
                    // An update is required only when one is available and the shop minimum
                    // demands it. With no update available, the terminal reports Capable even
                    // below the minimum.
                    if (terminalInfo.osUpdateAvailable && terminalInfo.needsOSUpdate(shop.minimumTerminalOsVersion)) {
                        Result.Success(TerminalEmoneyCapability.FirmwareUpdateRequired)
                    } else {
                        Result.success(TerminalEmoneyCapability.Capable)
                    }
                } else {
                    Result.Success(TerminalEmoneyCapability.Incompatible)
                }
            } else {
                Result.Success(TerminalEmoneyCapability.NotConnected)
            }
        }
}
