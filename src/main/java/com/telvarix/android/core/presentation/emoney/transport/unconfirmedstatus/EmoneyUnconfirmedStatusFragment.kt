/*
 * Shows an e-money payment or refund whose result is unconfirmed, rendered entirely from a view
 * model shared at activity scope. onViewCreated assigns the binding first, then subscribes to
 * separate slices of uiStateLiveData. Most slices are mapped and passed through
 * distinctUntilChanged, so each part of the screen redraws only when its own value changes. The
 * check-balance button is re-evaluated from the EMV connection on resume, after payment content is
 * drawn, and when printing ends. Button clicks go to the view model, and a printable state
 * launches SendReceiptActivity and then asks the view model to dismiss its dialog.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.databinding.EmoneyUnconfirmedStatusBinding
import com.telvarix.android.core.domain.model.sendreceipt.SendReceiptType
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.model.transaction.EmoneyPaymentPresenter
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

class EmoneyUnconfirmedStatusFragment:
    BaseFragment(R.layout.cy__fragment_emoney_unconfirmed_status),
    MessageDialogPresenter {

    /**
     * Filled by injection in onAttach.
     */
    @Inject lateinit var applicationPreferences: ApplicationPreferences

    /**
     * activityViewModels gives every fragment of the hosting activity the same instance, so the
     * state observed here can be set from outside this fragment.
     */
    private val viewModel: EmoneyUnconfirmedStatusViewModel by activityViewModels()
    private val bindingDelegate = autoClearedWithBinding<EmoneyUnconfirmedStatusBinding>()
    /**
     * Assigned in onViewCreated, and every helper that touches it runs after that point in the
     * lifecycle.
     */
    private var binding: EmoneyUnconfirmedStatusBinding by bindingDelegate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the user object graph is null, the safe-call chain skips injection and the lateinit
        // field stays unassigned, so reading it would throw UninitializedPropertyAccessException.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
    }

    /**
     * Passes the dialog's message id and pressed button to the view model unchanged.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    /**
     * Calls the MessageDialogPresenter default.
     */
    override fun closeMessageDialog(fragment: Fragment) {
        super.closeMessageDialog(fragment)
    }

    /**
     * Calls the MessageDialogPresenter default.
     */
    override fun showAsDialog(message: Message2, fragment: Fragment) {
        super.showAsDialog(message, fragment)
    }

    /**
     * Sets the disabled title as well as the enabled flag, so the label explains why the button
     * cannot be pressed.
     */
    private fun disableCheckBalanceButton() {
        binding.checkBalanceButton.isEnabled = false
        binding.checkBalanceButton.text = getString(R.string.cy__emoney_unconfirmed_status_check_balance_disable_button_title)
    }

    private fun enableCheckBalanceButton() {
        // With no aggregate loaded this returns without touching the button, so it does not
        // disable it, and an earlier disabled state is kept.
        viewModel.uiStateLiveData.value?.emoneyPaymentsAggregate ?: return

        binding.checkBalanceButton.isEnabled = true
        binding.checkBalanceButton.text = getString(R.string.cy__emoney_unconfirmed_status_check_balance_enable_button_title)
    }

    override fun onResume() {
        super.onResume()
        // Connection state is queried again on each resume, so a device connected or lost while
        // the fragment was paused is reflected here.
        if (ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) {
            enableCheckBalanceButton()
        } else {
            disableCheckBalanceButton()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = EmoneyUnconfirmedStatusBinding.bind(view)

        // Pairing the aggregate with the refund flag means a change in either one redraws the
        // payment content, while changes elsewhere in the state, such as the message, do not.
        viewModel.uiStateLiveData
            .map { Pair(it.emoneyPaymentsAggregate, it.isRefund) }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, Observer {
                val (emoneyPaymentsAggregate, isRefund) = it

                // A null aggregate leaves whatever content is already drawn in place.
                emoneyPaymentsAggregate ?: return@Observer
                setPaymentContent(EmoneyPaymentPresenter(requireContext(), emoneyPaymentsAggregate), isRefund = isRefund)
            })

        // Message Dialog
        viewModel.uiStateLiveData
            .map { it.message }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, Observer {
                // A null message closes any open dialog, so clearing the message in state is how
                // the dialog is dismissed.
                if (it != null) {
                    showAsDialog(it, this)
                } else {
                    closeMessageDialog(this)
                }
            })

        viewModel.uiStateLiveData
            .map { it.printing }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, Observer {
                // The button stays disabled during printing. When printing ends it is re-enabled
                // only if an EMV device is connected.
                if (!it && ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) {
                    enableCheckBalanceButton()
                } else {
                    disableCheckBalanceButton()
                }
            })

        // This observer has no distinctUntilChanged, so it runs on every state emission and opens
        // a receipt each time the state is printable. The refund flag chooses the payments-based
        // receipt over the identifier-based one.
        viewModel.uiStateLiveData
            .observe(viewLifecycleOwner, Observer { uiState ->
                if (uiState.isPrintable) {
                    if (uiState.isRefund) {
                        openRefundReceipt(uiState.emoneyPaymentsAggregate?.emoneyPayments)
                    } else {
                        openReceipt(uiState.emoneyPaymentsAggregate?.transactionIdentifier)
                    }
                }
            })

        viewModel.uiStateLiveData
            .map { it.printerStatus }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, Observer {
                // statusText is resolved against the current context to produce the displayed
                // string.
                val name = it.statusText.resolve(requireContext())

                binding.printerName.text = name
            })

        viewModel.uiStateLiveData
            .map { it.terminalConnected }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, Observer {
                // Printing is allowed only while the terminal reports a connection.
                binding.printReceiptButton.isEnabled = it
            })

        binding.printReceiptButton.setOnClickListener {
            viewModel.onPrintReceiptClicked()
        }

        binding.checkBalanceButton.setOnClickListener {
            viewModel.showPaymentDetail()
        }

        binding.finishButton.setOnClickListener {
            viewModel.onCancelClicked()
        }
    }

    /**
     * The brand drives several branches. ID shows the ID warning, the ID sprwid label, the
     * customer-copy print title and the send-mail button. TRANSPORT shows the balance area and the
     * check-balance button. Any other brand gets the transport warning and sprwid label and hides
     * both the balance area and send-mail.
     */
    private fun setPaymentContent(paymentPresenter: EmoneyPaymentPresenter, isRefund: Boolean) {

        binding.warningMessage.text = if (paymentPresenter.formatBrand() == EmoneyBrand.ID) {
            getString(R.string.cy__emoney_unconfirmed_status_container_message_id)
        } else {
            getString(R.string.cy__emoney_unconfirmed_status_container_message_transport)
        }

        binding.brandIcon.setImageResource(paymentPresenter.formatBrandImageResId())
        // The format argument takes the brand text, so a refund reads as the brand plus the refund
        // suffix.
        val suffixStringId = if (isRefund) {
            R.string.cy__emoney_unconfirmed_status_refund_suffix
        } else {
            R.string.cy__emoney_unconfirmed_status_payment_suffix
        }
        binding.brandName.text = getString(suffixStringId, paymentPresenter.formatBrandText())

        binding.amount.text = paymentPresenter.formatAmount()

        // Refund amounts use the danger colour, and payment amounts use black.
        binding.amount.setTextColor(if (isRefund) { requireContext().getColor(R.color.st__danger) } else { requireContext().getColor(R.color.st__black) })

        val emoneyBalanceVisibility = if (paymentPresenter.formatBrand() == EmoneyBrand.TRANSPORT) View.VISIBLE else View.GONE
        binding.balancePatternContainer.visibility = emoneyBalanceVisibility
        binding.checkBalanceButton.visibility = emoneyBalanceVisibility

        // The final balance and the initial card balance are shown side by side for the success
        // and failure outcomes.
        binding.unconfirmedSuccessBalance.text = paymentPresenter.formatFinalBalance()
        binding.unconfirmedFailureBalance.text = paymentPresenter.formatInitialCardBalance()
        // This is re-checked here because an aggregate has just arrived, which is what allows
        // enableCheckBalanceButton to act.
        if (ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) {
            enableCheckBalanceButton()
        } else {
            disableCheckBalanceButton()
        }

        binding.emoneyCardLogo.setImageResource(paymentPresenter.formatBrandImageResId())
        binding.emoneyCardNumber.text = paymentPresenter.formatCardNumberForSalesclerk()
        binding.emoneyCardBrand.text = paymentPresenter.formatBrandText()

        binding.memo.text = paymentPresenter.formatMemo()

        // Transaction information
        binding.shortIdentifier.text = paymentPresenter.formatAggregateId()

        binding.sprwidName.text = if (paymentPresenter.formatBrand() == EmoneyBrand.ID) {
            getString(R.string.cy__transaction_quicpay_and_id_sprwid)
        } else {
            getString(R.string.cy__transaction_emoney_sprwid)
        }

        binding.emoneySprwid.text = paymentPresenter.formatSprwid()

        binding.thincaDealNumber.text = paymentPresenter.formatDealNumber()

        // Payment time
        binding.paymentDate.text = paymentPresenter.formatSucceededDate { paymentPresenter.formatUnconfirmedDate() }
        binding.paymentTime.text = paymentPresenter.formatSucceededTime { paymentPresenter.formatUnconfirmedTime() }

        // Unconfirmed
        binding.unconfirmedDate.text = paymentPresenter.formatUnconfirmedDate()
        binding.unconfirmedTime.text = paymentPresenter.formatUnconfirmedTime()
        binding.paymentHandledBy.text = paymentPresenter.formatUserName()
        // The finish button is enabled once content has been drawn.
        binding.finishButton.isEnabled = true

        binding.printReceiptButton.text = if (paymentPresenter.formatBrand() == EmoneyBrand.ID) getString(R.string.cy__print_receipt_customer_copy) else getString(R.string.cy__print_receipt_shop_copy)

        binding.sendMailButton.visibility = if (paymentPresenter.formatBrand() != EmoneyBrand.ID) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The listener is reassigned on every redraw, replacing the previous one.
        binding.sendMailButton.setOnClickListener {
            viewModel.showLoading()
        }
    }

    /**
     * With a null identifier nothing happens, including the call to dismissDialog.
     */
    private fun openReceipt(transactionIdentifier: String?) {
        transactionIdentifier?.let {
            startActivity(SendReceiptActivity.createIntent(requireContext(), SendReceiptType.Emoney(it), false))
            viewModel.dismissDialog()
        }
    }

    /**
     * A refund receipt is built from the payments object rather than from a transaction
     * identifier.
     */
    private fun openRefundReceipt(emoneyPayments: EmoneyPayments?) {
        emoneyPayments?.let {
            startActivity(SendReceiptActivity.createIntent(requireContext(), SendReceiptType.RefundAlarm(it), false))
            viewModel.dismissDialog()
        }
    }

    companion object {
        /**
         * Takes no arguments, because all displayed data comes from the shared view model.
         */
        fun newInstance(): Fragment {
            return EmoneyUnconfirmedStatusFragment()
        }

    }
}
