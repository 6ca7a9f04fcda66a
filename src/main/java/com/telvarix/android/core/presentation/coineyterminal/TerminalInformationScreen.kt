/*
 * Renders terminal information from the view model's state and forwards clicks, passing any state
 * message to the caller for display as a dialog.
 */
package com.telvarix.android.core.presentation.coineyterminal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.coineyterminal.information.TerminalInformationScreenContent

@Composable
fun TerminalInformationScreen(
    model: TerminalInformationViewModel,
    onDetailsClick: () -> Unit,
    onConnectClick: () -> Unit,
    onShowDialogRequest: (Message2) -> Unit
) {
    val state by model.state.collectAsState()

    // The request runs once for each new state.message, not on every recomposition.
    val message = state.message
    LaunchedEffect(message) {
        // A null message launches nothing, and the same message left in state is not shown again.
        message?.let { onShowDialogRequest(it) }
    }

    TerminalInformationScreenContent(state, onDetailsClick = onDetailsClick, onConnectClick = onConnectClick)
}
