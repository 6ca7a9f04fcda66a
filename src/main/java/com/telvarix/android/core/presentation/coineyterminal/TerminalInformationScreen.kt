package com.telvarix.android.core.presentation.coineyterminal

import androidx.compose.runtime.Composable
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

    // This runs during composition, so the request repeats on every recomposition while
    // state.message stays non-null.
    state.message?.let { onShowDialogRequest(it) }

    TerminalInformationScreenContent(state, onDetailsClick = onDetailsClick, onConnectClick = onConnectClick)
}
