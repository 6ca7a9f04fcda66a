/*
 * Shows the refund being made, and switches between a prompt to connect a reader and the refund
 * details as the shared view model's state changes. The payment's icon and amount are bound once,
 * when the view is created. After that, the liveState observer runs within the view lifecycle and
 * updates three things on each emission: the switcher, the customer instruction and the message
 * dialog. Dialog button presses come back through MessageDialogPresenter and go to the view model,
 * which owns the message being shown.
 */
package com.telvarix.android.core.presentation.emoney.refund

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.RefundStatusBinding
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoClearedWithBinding

/**
 * The refund in progress: the brand and amount, and the instruction for the customer. While no
 * reader is ready it offers the connection to one instead.
 */
internal class EmoneyRefundStatusFragment : Fragment(R.layout.cy__fragment_emoney_refund), MessageDialogPresenter {

    /**
     * activityViewModels gives this fragment the same instance as its host activity, so the refund
     * state is shared with it.
     */
    private val viewModel: EmoneyRefundViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated, so it must not be read before the view exists.
     */
    private var binding: RefundStatusBinding by autoClearedWithBinding()

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // The view model decides what a button does and clears its own message; the fragment only
        // forwards the press.
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RefundStatusBinding.bind(view)
        // Read once here and not observed, so a later change to the refunding payment is not
        // shown.
        val payment = viewModel.refundingPayment
        binding.brandIcon.setImageResource(viewModel.getBrandIconRes(payment.brand))
        binding.refundAmount.text = StringUtils.currencyValue(payment.amount)
        binding.connectToTerminalContainer.setOnClickListener {
            // Opens the device picker; the state observer below switches to the refund view once
            // the reader reports READY.
            startActivity(SelectPaymentDeviceActivity.createIntent(requireContext(), false))
        }

        viewModel.liveState.observe(viewLifecycleOwner) { state ->
            // The switcher's first child offers the connection, the second shows the refund.
            val isReady = state.terminalConnectionState == TelvarixTerminalMonitor.AvailabilityStatus.READY
            binding.mainContent.displayedChild = if (isReady) 1 else 0
            // When the reader has sent no customer message, the default operating explanation is
            // shown.
            binding.refundOperatingExplanation.text =
                state.messageForCustomer ?: getString(R.string.cy__quicpay_refund_operating_explanation)
            // A message is shown as a dialog. When let yields null, as it does when there is no
            // message, closeMessageDialog is called instead.
            state.message?.let { showAsDialog(it, this) } ?: closeMessageDialog(this)
        }
    }
}
