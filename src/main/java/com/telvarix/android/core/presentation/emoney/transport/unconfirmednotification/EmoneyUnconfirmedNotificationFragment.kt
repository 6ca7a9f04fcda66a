/*
 * Shows the unconfirmed e-money notification from state held in a view model shared with the host
 * activity. Each state emission is redrawn in full by render. The message field is observed
 * separately and deduplicated, so a dialog opens or closes only when the message itself changes.
 * The confirm button asks the view model to check the deal, and dialog button taps are passed back
 * to it.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification

import android.os.Bundle
import android.view.View

import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.EmoneyResultUnconfirmedNotificationBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.utils.autoClearedWithBinding
import com.telvarix.android.core.utils.currencyValue

class EmoneyUnconfirmedNotificationFragment :
    BaseFragment(R.layout.cy__fragment_emoney_unconfirmed_notification),
    MessageDialogPresenter {

    /**
     * Scoped to the activity, so this fragment reads the same state as other users of this view
     * model in that activity.
     */
    private val viewModel by activityViewModels<EmoneyUnconfirmedNotificationViewModel>()
    private var binding by autoClearedWithBinding<EmoneyResultUnconfirmedNotificationBinding>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be assigned before the observers below are registered, because render
        // reads it.
        val b = EmoneyResultUnconfirmedNotificationBinding.bind(view)
        binding = b

        b.emoneyResultUnconfirmedNotificationConfirmButton.setOnClickListener { viewModel.requestCheckDeal() }

        viewModel.getLiveState().observe(viewLifecycleOwner) { render(it) }
        // Without distinctUntilChanged, every state emission with the same message would show its
        // dialog again. A null message closes any open dialog.
        viewModel.getLiveState().map { it.message }.distinctUntilChanged().observe(viewLifecycleOwner) { message ->
            if (message != null) showAsDialog(message, this) else closeMessageDialog(this)
        }
    }

    private fun render(uiState: EmoneyUnconfirmedNotificationUiState) {
        binding.emoneyResultUnconfirmedNotificationBrandIcon.setImageResource(uiState.brand.imageResId)
        binding.emoneyResultUnconfirmedNotificationBrandName.text = getString(
            if (uiState.isRefund)
                R.string.cy__emoney_result_unconfirmed_notification_refund_suffix
            else
                R.string.cy__emoney_result_unconfirmed_notification_payment_suffix,
            getString(uiState.brand.textResId)
        )
        // Only the ID brand gets its own warning text. Every other brand uses the transport text.
        binding.emoneyResultUnconfirmedNotificationWarningMessage.text = if (uiState.brand == EmoneyBrand.ID) {
            getString(R.string.cy__emoney_result_unconfirmed_notification_container_message_id)
        } else {
            getString(R.string.cy__emoney_result_unconfirmed_notification_container_message_transport)
        }
        // A null amount leaves the amount text empty.
        binding.emoneyResultUnconfirmedNotificationAmount.text = uiState.amount?.currencyValue()

        binding.emoneyResultUnconfirmedNotificationAmount.setTextColor(
            if (uiState.isRefund) {
                requireContext().getColor(R.color.st__danger)
            } else {
                requireContext().getColor(R.color.st__black)
            }
        )
        // The button keeps its layout space while hidden
        binding.emoneyResultUnconfirmedNotificationConfirmButton.isInvisible = uiState.requireCheckDeal.not()
        // The button can be visible but still disabled until the state reports that it is
        // initialized.
        binding.emoneyResultUnconfirmedNotificationConfirmButton.isEnabled = uiState.isInitialized
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    companion object {
        fun newInstance(): Fragment = EmoneyUnconfirmedNotificationFragment()
    }
}
