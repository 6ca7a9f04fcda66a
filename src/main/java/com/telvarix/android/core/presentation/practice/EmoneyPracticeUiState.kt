package com.telvarix.android.core.presentation.practice

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.presentation.common.Message2

/**
 * The e-money practice screen. A non-null result ends the practice.
 */
data class EmoneyPracticeUiState(
    val brand: EmoneyBrand,
    val terminalStatus: AvailabilityStatus = AvailabilityStatus.DISCONNECTED,
    val practiceState: PracticeState = PracticeState.Incomplete,
    val isAuthenticating: Boolean = false,
    val isCancellable: Boolean = true,
    val isCancelling: Boolean = false,
    val isFinished: Boolean = false,
    val message: Message2? = null,
    val result: PracticeResult? = null,
) {
    val isConnected: Boolean
        get() = terminalStatus == AvailabilityStatus.READY

    val isProcessing: Boolean
        get() = isAuthenticating

    /** The practice can be closed once the card was read and the reader has finished. */
    val isCompletable: Boolean
        get() = practiceState == PracticeState.Success && isFinished

    /** The practice warning is always shown: no money moves in a practice. */
    val isPracticeWarningVisible: Boolean
        get() = true

    enum class PracticeState(
        @DrawableRes val imageResId: Int,
        @StringRes val textResId: Int,
        val isCompleteButtonVisible: Boolean,
    ) {
        Incomplete(R.drawable.st__circle_check_blank, R.string.cy__emoney_practice_incomplete, false),
        Success(R.drawable.st__circle_check_good, R.string.cy__emoney_practice_success, true),
    }

    enum class PracticeResult {
        Completed,
        Cancelled,
        Failed,
        IncompatibleTerminal,
        UpdateRequired,
    }
}
