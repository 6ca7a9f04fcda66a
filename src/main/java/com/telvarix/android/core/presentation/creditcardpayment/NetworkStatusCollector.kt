/*
 * Collects network stability events and acts only when the connection turns unstable. In that case
 * it writes a poor-connection dialog into the payment UI state and marks the view model's
 * hasShownPoorNetworkMessage flag. The dialog's callback routes back into the view model through
 * onPoorNetworkDialogAction.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.application.NetworkStabilityMonitor
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class NetworkStatusCollector<T>(
    private val flow: MutableStateFlow<CreditCardPaymentUiState>,
    private val model: CreditCardPaymentViewModel,
) : FlowCollector<NetworkStabilityMonitor.NetworkEvent> {

    override suspend fun emit(value: NetworkStabilityMonitor.NetworkEvent) {
        onNetworkStatus(value)
    }

    private fun onNetworkStatus(value: NetworkStabilityMonitor.NetworkEvent) {
        when (value) {
            // Only Unstable is acted on. It replaces any current message with the
            // poor-connection dialog.
            NetworkStabilityMonitor.NetworkEvent.Unstable -> {
                // The factory gets a string and a callback. When the dialog's callback fires, it
                // runs onNetworkPoorRetry with the same view model.
                val message = EmvDialogFactory.getPoorConnectionDialog("CreditCardPaymentViewModel_network_poor") {
                    onNetworkPoorRetry(model)
                }
                // update applies the copy to the latest state, so fields that changed elsewhere
                // are kept and only the message is replaced.
                flow.update {
                    it.copy(message = message)
                }
                // This is set on every Unstable event, even when it is already true.
                model.hasShownPoorNetworkMessage = true
            }

            else -> {}
        }
    }

    private fun onNetworkPoorRetry(model: CreditCardPaymentViewModel) {
        model.onPoorNetworkDialogAction()
    }
}
