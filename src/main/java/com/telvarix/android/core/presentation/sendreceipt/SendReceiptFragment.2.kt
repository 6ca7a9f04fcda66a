package com.telvarix.android.core.presentation.sendreceipt

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier

@Composable
fun SendReceiptScreen(
    model: SendReceiptViewModel,
    modifier: Modifier = Modifier,
) {
    val state by model.stateLiveData.observeAsState()
    // observeAsState yields null until the LiveData delivers its first value, so nothing is drawn
    // before the first state arrives.
    val currentState = state ?: return
    SendReceiptScreen(
        emailAddress = currentState.emailAddress,
        enabled = currentState.sendReceiptCompleted,
        onEmailChange = model::inputAddress,
        onSendClick = model::sendEmailReceipt,
        modifier = modifier,
    )
}
