/*
 * Blocks EMV connecting for a while by setting a shared flag on ExternalDeviceService, suspending
 * for the duration, then clearing it and restarting the service.
 */
package com.telvarix.android.core.service

import com.telvarix.android.core.utils.Logger2
import kotlin.time.Duration
import kotlinx.coroutines.delay

suspend fun disableEmvConnecting(duration: Duration) {
    ExternalDeviceService.emvConnectingDisabled.set(true)
    Logger2.logDebug("Disabling EMV connecting for ${duration.inWholeMilliseconds} ms")

    // If the coroutine is cancelled here, the flag stays set and the restart is skipped.
    delay(duration)
    ExternalDeviceService.emvConnectingDisabled.set(false)
    ExternalDeviceService.startService()

    Logger2.logDebug("Re-enabling EMV connecting")
}
