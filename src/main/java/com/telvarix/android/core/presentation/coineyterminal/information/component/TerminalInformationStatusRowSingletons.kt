package com.telvarix.android.core.presentation.coineyterminal.information.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telvarix.android.core.R

/**
 * Keeps three composable lambdas as object properties, so every caller that passes one as a slot
 * receives the same instance each time. The status label lambda reads its text from resources. The
 * connecting and initializing lambdas pass fixed labels to TerminalInformationStatusRow, with
 * loading false for connecting and true for initializing.
 */
internal object TerminalInformationStatusRowSingletons {

    val statusLabelLambda: @Composable () -> Unit = {
        statusLabelContent()
    }

    val connectingLambda: @Composable () -> Unit = {
        connectingContent()
    }

    val initializingLambda: @Composable () -> Unit = {
        initializingContent()
    }

    @Composable
    private fun statusLabelContent() =
        TerminalInformationRowLabelText(text = stringResource(R.string.cy__terminal_information_connection_status))

    @Composable
    private fun connectingContent() =
        TerminalInformationStatusRow(label = "接続中", loading = false)

    @Composable
    private fun initializingContent() =
        TerminalInformationStatusRow(label = "初期化処理中", loading = true)
}
