package com.telvarix.android.core.presentation.emoney.transport.checkbalance

import com.telvarix.android.core.emv.command.EmvCommandProxy
import kotlinx.coroutines.delay

private suspend fun debounceEmvDisplayUpdate(
    updateDisplay: (EmvCommandProxy) -> Unit,
    operation: EmoneyTransportCheckBalanceUiOperation
) {
    // If the coroutine is cancelled during this delay, the display update is skipped.
    delay(100L)
    updateDisplay(operation.emvCommandProxy)
}
