/*
 * Shows the amount of the payment being refunded and forwards confirm, cancel and dialog-button
 * events to the shared EmoneyRefundViewModel. The view model's UI state is reduced to its message
 * and deduplicated. A non-null message is shown as a dialog, and a null one closes any open
 * dialog.
 */
package com.telvarix.android.core.presentation.emoney.refund

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.RefundConfirmationBinding
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoCleared

internal class EmoneyRefundConfirmationFragment :
    Fragment(R.layout.cy__fragment_emoney_refund_confirmation),
    MessageDialogPresenter {

    /**
     * Scoped to the hosting activity, so this fragment shares one EmoneyRefundViewModel instance
     * with anything else in that activity that requests it.
     */
    private val viewModel: EmoneyRefundViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated, so it must not be read before the view exists.
     */
    private var binding: RefundConfirmationBinding by autoCleared()

    /**
     * Buttons pressed in a dialog shown by this fragment are routed here and passed on with their
     * message id.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RefundConfirmationBinding.bind(view)
        binding.refundAmount.text = StringUtils.currencyValue(viewModel.refundingPayment.amount)

        binding.confirmRefundButton.setOnClickListener(this::onConfirmClick)
        binding.cancelRefundConfirmationButton.setOnClickListener(this::onCancelClick)

        // distinctUntilChanged stops a state update that carries an equal message from showing the
        // same dialog again.
        viewModel.liveState.map { it.toMessageDialog() }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { message ->
                if (message != null) {
                    showAsDialog(message, this)
                } else {
                    closeMessageDialog(this)
                }
            }
    }

    private fun EmoneyRefundUiState.toMessageDialog(): Message2? {
        return this.message
    }

    private fun onConfirmClick(view: View) {
        viewModel.onRefundClicked()
    }

    private fun onCancelClick(view: View) {
        viewModel.onCancelClicked()
    }

    companion object {
        internal fun createFragment(): Fragment {
            return EmoneyRefundConfirmationFragment()
        }
    }
}
