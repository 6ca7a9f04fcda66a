/*
 * Shows the receipt for a completed payment by observing the CheckoutState LiveData of a
 * ReceiptViewModel that the host activity shares. Each emission goes to render, which either
 * launches the send-receipt screen or fills the total, logo, completion message and print area for
 * the payment type. Separate projections filtered with distinctUntilChanged update the finish
 * button, printer text, print-button enabled state and message dialog only when their own slice
 * changes. Taps and dialog button results go back to the view model, so the fragment itself keeps
 * no payment state.
 */
package com.telvarix.android.core.presentation.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.ReceiptFragmentBinding
import com.telvarix.android.core.domain.model.sendreceipt.SendReceiptType
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

/**
 * Receipt screen. It renders CheckoutState and forwards button taps and dialog actions to the
 * activity-scoped view model.
 */
class ReceiptFragment : BaseFragment(), MessageDialogPresenter {

    /**
     * The view model is scoped to the host activity, so it outlives this fragment's view and is
     * shared with other fragments of that activity.
     */
    private val viewModel: ReceiptViewModel by activityViewModels()

    /**
     * The inject call in onCreate fills this. If the graph is missing, that call is skipped and
     * reading this field throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userEventService: UserEventService

    var binding by autoClearedWithBinding<ReceiptFragmentBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each safe call ends the chain on null, and nothing is injected in that case.
        CoreApplication.userObjectGraph
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ReceiptFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The message id travels with the button type so the view model can tell which dialog was
     * answered.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.printReceiptButton.setOnClickListener { confirmDone() }
        binding.receiptFinish.setOnClickListener { proceed() }
        binding.sendReceiptButton.setOnClickListener {
            viewModel.onSendReceiptClicked()
        }

        // Every emission redraws the whole screen, even when only one field changed.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) {
            render(it)
        }

        // distinctUntilChanged compares with equals. For example, two emissions with an equal
        // FinishButtonState update the button only once.
        viewModel.uiStateLiveData.map { it.finishButtonState }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                updateFinishButton(it)
            }

        viewModel.uiStateLiveData.map { it.printerState.message }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                showButtonText(it)
            }

        viewModel.uiStateLiveData.map { it.isFinishable }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                setButtonEnabled(it)
            }

        // A non-null message shows a dialog with this fragment as presenter, and null closes any
        // open dialog. Dropping repeats stops an unrelated state change from reopening the same
        // dialog.
        viewModel.uiStateLiveData.map { it.message }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                it?.let {
                    showAsDialog(it, this)
                } ?: run {
                    closeMessageDialog(this)
                }
            }
    }

    private fun confirmDone() {
        viewModel.onPrintReceiptClicked()
    }

    private fun proceed() {
        viewModel.onReceiptFinishClicked()
    }

    private fun render(uiState: CheckoutState) {
        // When this flag is set, the emission draws nothing and only starts the send-receipt
        // screen.
        if (uiState.sendReceiptEmail) {
            startSendReceipt(uiState.sendReceiptType)
            return
        }
        // This only hides the button; nothing in this fragment sets it back to visible.
        if (uiState.isAutoCloseEnabled) {
            binding.sendReceiptButton.visibility = View.GONE
        }
        // Every branch sets the total, logo, completion message and print area, plus the rows that
        // belong to its type.
        when (uiState) {
            is CheckoutState.CreditCardState -> showCompletedState(uiState)
            is CheckoutState.EmoneyState -> showEmoneyCompletedState(uiState)
            is CheckoutState.WeChatPayState -> showErrorState(uiState)
            is CheckoutState.QrCodeState -> showPaymentState(uiState)
        }
    }

    private fun startSendReceipt(sendReceiptType: SendReceiptType) {
        val intent = SendReceiptActivity.createIntent(
            requireContext(),
            sendReceiptType,
            true
        )

        startActivity(intent)
        // Without this reset, every later emission with sendReceiptEmail still set would start
        // another SendReceiptActivity.
        viewModel.resetReceiptState()
    }

    private fun updateFinishButton(finishButtonState: CheckoutState.FinishButtonState) {
        // The text and the enabled flag come from one FinishButtonState, so they always change
        // together.
        binding.receiptFinish.text = finishButtonState.message.resolve(requireContext())
        binding.receiptFinish.isEnabled = finishButtonState.enabled
    }

    /**
     * This writes to printerName, not to a button, using the printer state's message.
     */
    fun showButtonText(text: StringResource) {
        binding.printerName.text = text.resolve(requireContext())
    }

    /**
     * This is driven by isFinishable, yet it enables the print button; the finish button's enabled
     * state comes from FinishButtonState instead.
     */
    private fun setButtonEnabled(isEnabled: Boolean) {
        binding.printReceiptButton.isEnabled = isEnabled
    }

    private fun showCompletedState(uiState: CheckoutState.CreditCardState) {
        val isReceiptPrintPermitted = uiState.receiptPrintPermitted
        binding.receiptTotal.text = StringUtils.currencyValue(uiState.amount)
        binding.receiptBrandLogo.setImageResource(uiState.issuerIconResId)
        binding.receiptEmoneyBalance.visibility = View.GONE
        val financingType = uiState.getPaymentInformation(requireContext())
        // Null and empty both hide the row, so an empty string never leaves a blank visible line.
        if (!financingType.isNullOrEmpty()) {
            binding.receiptFinancingType.visibility = View.VISIBLE
            binding.receiptFinancingType.text = financingType
        } else {
            binding.receiptFinancingType.visibility = View.GONE
        }

        // With printing permitted, the message uses the completed-and-send-receipt string;
        // otherwise it uses the plain completed string. The brand name is the format argument in
        // both cases.
        val messageId = if (isReceiptPrintPermitted) {
            R.string.cy__receipt_payment_completed_and_send_receipt
        } else {
            R.string.cy__receipt_payment_completed
        }
        binding.paymentCompletedMessage.text = getString(messageId, uiState.cardBrand.brandName)
        binding.receiptPrintContainer.visibility =
            if (isReceiptPrintPermitted) View.VISIBLE else View.GONE
    }

    private fun showEmoneyCompletedState(uiState: CheckoutState.EmoneyState) {
        val isReceiptPrintPermitted = uiState.receiptPrintPermitted
        binding.receiptTotal.text = StringUtils.currencyValue(uiState.amount)
        binding.receiptBrandLogo.setImageResource(uiState.imageResId)
        binding.receiptFinancingType.visibility = View.GONE
        // Only the TRANSPORT brand sets the balance row here, showing the final card balance as
        // currency.
        if (uiState.emoneyBrand == EmoneyBrand.TRANSPORT) {
            binding.receiptEmoneyBalance.visibility = View.VISIBLE
            val balance = getString(
                R.string.cy__receipt_emoney_balance_format,
                StringUtils.currencyValue(uiState.finalCardBalance)
            )
            binding.receiptEmoneyBalance.text = balance
        }

        val messageId = if (isReceiptPrintPermitted) {
            R.string.cy__receipt_payment_completed_and_send_receipt
        } else {
            R.string.cy__receipt_payment_completed
        }
        // Here the brand name is resolved from a string resource, unlike the card case, which
        // passes cardBrand.brandName directly.
        binding.paymentCompletedMessage.text =
            getString(messageId, getString(uiState.brandNameResId))
        binding.receiptPrintContainer.visibility =
            if (isReceiptPrintPermitted) View.VISIBLE else View.GONE
    }

    /**
     * Fills the completed-payment layout for WeChatPayState and hides both the financing row and
     * the balance row.
     */
    private fun showErrorState(uiState: CheckoutState.WeChatPayState) {
        binding.receiptTotal.text = StringUtils.currencyValue(uiState.amount)
        binding.receiptBrandLogo.setImageResource(uiState.imageResId)
        binding.receiptFinancingType.visibility = View.GONE
        binding.receiptEmoneyBalance.visibility = View.GONE

        val isReceiptPrintPermitted = uiState.receiptPrintPermitted
        val messageId = if (isReceiptPrintPermitted) {
            R.string.cy__receipt_payment_completed_and_send_receipt
        } else {
            R.string.cy__receipt_payment_completed
        }

        binding.paymentCompletedMessage.text = getString(messageId, getString(uiState.nameResId))
        binding.receiptPrintContainer.setVisibility(if (isReceiptPrintPermitted) View.VISIBLE else View.GONE)
    }

    /**
     * For QrCodeState, the large logo is used and the brand text comes from getOfficialName with
     * the current context.
     */
    private fun showPaymentState(uiState: CheckoutState.QrCodeState) {
        binding.receiptTotal.text = StringUtils.currencyValue(uiState.amount)
        binding.receiptBrandLogo.setImageResource(uiState.imageResIdLarge)
        binding.receiptFinancingType.visibility = View.GONE
        binding.receiptEmoneyBalance.visibility = View.GONE

        val isReceiptPrintPermitted = uiState.receiptPrintPermitted
        val messageId = if (isReceiptPrintPermitted) {
            R.string.cy__receipt_payment_completed_and_send_receipt
        } else {
            R.string.cy__receipt_payment_completed
        }

        binding.paymentCompletedMessage.text = getString(messageId, uiState.getOfficialName(requireContext()))
        binding.receiptPrintContainer.setVisibility(if (isReceiptPrintPermitted) View.VISIBLE else View.GONE)
    }

    companion object {
        /**
         * No arguments are needed because all data comes from the shared view model.
         */
        fun newInstance(): ReceiptFragment {
            return ReceiptFragment()
        }
    }
}
