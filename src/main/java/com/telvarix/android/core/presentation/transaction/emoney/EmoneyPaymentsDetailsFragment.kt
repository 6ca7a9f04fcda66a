/*
 * Shows the details of one e-money payment and lets the clerk refund it, send a receipt or print
 * one. The arguments bundle carries the identifier, the payment parcel and two flags;
 * newInstanceForSdk fills it, and validateArguments checks it before anything reads it. The view
 * model, built from the identifier and the parcel, exposes one uiStateLiveData, which
 * observeViewModel splits into per-field streams so each widget changes only when its own field
 * does. Refund clicks go to the host through Listener, which onAttach requires the context to
 * implement. When printing is on, a BLUETOOTH_CONNECT permission flow runs on Android 12 and later
 * and starts ExternalDeviceService once the permission is granted.
 */
package com.telvarix.android.core.presentation.transaction.emoney

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyTransactionDetailBinding
import com.telvarix.android.core.domain.model.sendreceipt.SendReceiptType
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.common.DialogMessage
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.model.transaction.EmoneyPaymentPresenter
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoCleared
import com.telvarix.android.core.utils.hasPermission
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import com.telvarix.android.core.view.dialog.MessageDialogFragment
import javax.inject.Inject

/**
 * Implements MessageDialogPresenter and TelvarixDialogListener so that view model messages and the
 * permission dialogs it shows as child fragments report their button results back to this
 * fragment.
 */
class EmoneyPaymentsDetailsFragment : BaseFragment(R.layout.cy__fragment_emoney_payments_details), MessageDialogPresenter, TelvarixDialogListener {

    /**
     * The hosting activity must implement this; onAttach casts the context to it, and that cast
     * throws ClassCastException for any other host.
     */
    interface Listener {
        fun onRefundTransactionClicked(emoneyPayments: EmoneyPayments)
    }

    companion object {
        /**
         * Swipe-to-refresh is always off on this path. The identifier is stored as its own string
         * because validateArguments and transactionIdentifier read only that key, not the parcel.
         */
        fun newInstanceForSdk(
            emoneyPayments: EmoneyPayments,
            isReceiptPrinting: Boolean,
        ): Fragment {
            val fragment = EmoneyPaymentsDetailsFragment()
            val args = Bundle()
            args.putString("transaction_identifier", emoneyPayments.identifier)
            args.putParcelable("emoney_payments", emoneyPayments)
            args.putBoolean("is_receipt_printing", isReceiptPrinting)
            args.putBoolean("is_swipe_to_refresh", false)

            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Assigned in onViewCreated; the observers read it only when LiveData delivers, which happens
     * once the view lifecycle is started, after the assignment.
     */
    var binding: EmoneyTransactionDetailBinding by autoCleared()

    @Inject
    internal lateinit var viewModelFactory: EmoneyPaymentsDetailsViewModel.Factory

    /**
     * Created lazily on first access in observeViewModel, when the arguments and the injected
     * factory are in place. BundleCompat returns null for the payment if the bundle has no
     * "emoney_payments" entry.
     */
    val viewModel: EmoneyPaymentsDetailsViewModel by viewModels(
        factoryProducer = {
            viewModelFactory.create(
                transactionIdentifier,
                BundleCompat.getParcelable(requireArguments(), "emoney_payments", EmoneyPayments::class.java),
            )
        }.toFactoryProducer(),
    )

    private lateinit var listener: Listener

    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    /**
     * The non-null assertion relies on validateArguments having already rejected a missing or
     * empty identifier.
     */
    private val transactionIdentifier: String by lazy {
        requireArguments().getString("transaction_identifier")!!
    }

    val isReceiptPrinting: Boolean by lazy {
        requireArguments().getBoolean("is_receipt_printing")
    }

    val isSwipeToRefresh: Boolean by lazy {
        requireArguments().getBoolean("is_swipe_to_refresh")
    }

    /**
     * Registered at construction time, because activity-result launchers must be registered before
     * the fragment is started. A grant starts the device service; a denial shows an alert with
     * request code 2 and a single OK button, which onDialogResult does not act on.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
        if (result) {
            ExternalDeviceService.startService()
        } else {
            MessageDialogFragment.newInstance(
                2,
                R.drawable.st__dialog_icon_alert,
                getString(R.string.cy__receipt_printer_bluetooth_permission_denied_title),
                getString(R.string.cy__receipt_printer_bluetooth_permission_denied_message),
                getString(R.string.cy__label_ok),
                false,
            )
                .show(childFragmentManager, "dialog")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set before injection so the refund click always has a target once the view exists.
        listener = context as Listener
        // The safe calls mean that with no user graph nothing is injected, and the lateinit fields
        // stay unset.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only the rationale dialog (request code 1) confirmed with RESULT_OK on API 31 or
            // higher launches the permission request; every other result is ignored.
            requestCode == 1 && resultCode == android.app.Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // Button presses are forwarded with the message id so the view model can tell which
        // message was answered.
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before observeViewModel, which creates the view model; the factory reads
        // transactionIdentifier, whose assertion would otherwise fail with a bare
        // NullPointerException instead of this clearer error.
        validateArguments(arguments)

        observeViewModel()

        binding = EmoneyTransactionDetailBinding.bind(view)

        binding.refundButton.setOnClickListener {
            // The refund uses the payment from the current UI state and fails loudly if no payment
            // has been loaded yet.
            val emoneyPayments = viewModel.uiStateLiveData.value?.payments ?: error("Required value was null.")
            listener.onRefundTransactionClicked(emoneyPayments)
        }

        // Stays disabled until renderPayments sees a succeeded, refunded or ID unconfirmed
        // payment.
        binding.sendReceiptButton.isEnabled = false

        binding.sendReceiptButton.setOnClickListener {
            startSendReceipt()
        }

        // The printing field of the UI state decides when this becomes enabled.
        binding.printReceiptButton.isEnabled = false

        if (isReceiptPrinting) {
            binding.sendReceiptButton.visibility = View.VISIBLE

            binding.printReceiptButton.setOnClickListener {
                viewModel.printReceipt()
            }
        } else {
            // Without receipt printing the whole print area is removed, so the printer status and
            // print button are never seen.
            binding.receiptPrintContainer.visibility = View.GONE
        }

        if (isSwipeToRefresh) {
            binding.swipeRefreshLayout.isEnabled = true
            binding.swipeRefreshLayout.setOnRefreshListener {
                viewModel.refreshEmoneyPayments()
            }
        } else {
            binding.swipeRefreshLayout.isEnabled = false
        }

        // Runs on every view creation, so the permission check repeats after rotation or a return
        // to this screen.
        if (isPrinterAvailable) {
            requestBluetoothPermission()
        }
    }

    /**
     * The context check keeps the later requireContext call from throwing when the fragment is
     * detached.
     */
    private val isPrinterAvailable: Boolean
        get() = isReceiptPrinting && context != null && applicationPreferences.printerEnabled

    private fun requestBluetoothPermission() {
        // Before Android 12 (API 31) Bluetooth connect is not a runtime permission, so there is
        // nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return

        if (!requireContext().hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
            // When no rationale is needed the system prompt opens directly. Otherwise a rationale
            // dialog with OK and "not just yet" buttons is shown first, and confirming it leads to
            // the launch in onDialogResult.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
                permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                // The "dialog" tag check keeps a second rationale from stacking on one already
                // showing, for example after recreation; the denial alert uses the same tag, so it
                // also blocks this.
                if (childFragmentManager.findFragmentByTag("dialog") == null) {
                    MessageDialogFragment.newInstance(
                        1,
                        R.drawable.st__dialog_icon_circle_ng,
                        getString(R.string.cy__receipt_printer_bluetooth_permission_rationale_title),
                        getString(R.string.cy__receipt_printer_bluetooth_permission_rationale_message),
                        getString(R.string.cy__label_ok),
                        getString(R.string.cy__label_not_just_yet),
                        false,
                    )
                        .show(childFragmentManager, "dialog")
                }
            }
        }
    }

    /**
     * Throws IllegalStateException for a missing bundle or a null or empty identifier; the parcel
     * and flags are not checked.
     */
    fun validateArguments(arguments: Bundle?) {
        if (arguments == null) {
            throw IllegalStateException("Arguments were not set.")
        }

        if (StringUtils.isNullOrEmpty(arguments.getString("transaction_identifier"))) {
            throw IllegalStateException("Transaction identifier is null or not set.")
        }
    }

    /**
     * Each subscription maps the state to one field and drops repeats. For example, a state change
     * that only flips loading from false to true updates the refresh spinner and leaves payments,
     * the buttons and the dialogs alone.
     */
    private fun observeViewModel() {
        viewModel.uiStateLiveData
            .map(EmoneyPaymentDetailsUiState::payments)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { payments ->
                payments?.let(::renderPayments)
            }

        viewModel.uiStateLiveData
            .map(EmoneyPaymentDetailsUiState::loading)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { loading ->
                binding.swipeRefreshLayout.isRefreshing = loading
            }

        viewModel.uiStateLiveData
            .map(EmoneyPaymentDetailsUiState::printing)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { printing ->
                binding.printReceiptButton.isEnabled = printing
            }

        viewModel.uiStateLiveData
            .map(EmoneyPaymentDetailsUiState::message)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { message ->
                if (message != null) {
                    // The dialog's presence follows the state: a non-null message shows it, and
                    // null closes any open one.
                    showAsDialog(message, this)
                } else {
                    closeMessageDialog(this)
                }
            }

        viewModel.uiStateLiveData
            .map(EmoneyPaymentDetailsUiState::refundState)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, ::updateRefundButton)

        viewModel.uiStateLiveData
            .map(EmoneyPaymentDetailsUiState::invalidate)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { invalidate ->
                if (invalidate) {
                    // An invalidated payment leaves the screen through the activity's back
                    // dispatcher, as if the user had pressed back.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

        viewModel.uiStateLiveData
            .map(EmoneyPaymentDetailsUiState::printerStatus)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { printerStatus ->
                binding.printerStatus.text = printerStatus.label.resolve(requireContext())
            }
    }

    /**
     * Refundable shows the button with the enabled flag from the state; AlreadyRefunded shows it
     * disabled with different text; NotRefundableBrand hides it.
     */
    private fun updateRefundButton(refundState: EmoneyPaymentDetailsUiState.RefundableState) {
        when (refundState) {
            is EmoneyPaymentDetailsUiState.RefundableState.Refundable -> {
                binding.refundButton.isVisible = true
                binding.refundButton.isEnabled = refundState.enabled
                binding.refundButton.setText(R.string.cy__refund_transaction)
            }
            is EmoneyPaymentDetailsUiState.RefundableState.AlreadyRefunded -> {
                binding.refundButton.isVisible = true
                binding.refundButton.isEnabled = false
                binding.refundButton.setText(R.string.cy__transaction_already_refunded)
            }
            is EmoneyPaymentDetailsUiState.RefundableState.NotRefundableBrand -> {
                binding.refundButton.isVisible = false
            }
        }
    }

    fun renderPayments(emoneyPayments: EmoneyPayments) {
        // The aggregate is built from the payment's own identifier and the single payment.
        val presenter = EmoneyPaymentPresenter(
            requireContext(),
            EmoneyPaymentsAggregate(
                emoneyPayments.identifier,
                emoneyPayments,
            ),
        )

        // The payment can arrive when no view exists; returning here keeps the binding from being
        // touched then.
        if (view == null) {
            return
        }

        // amount
        binding.emoneyAmount.text = presenter.formatAmount()

        // memo
        binding.memo.text = presenter.formatMemo()

        // card
        binding.emoneyCardLogo.setImageResource(presenter.formatBrandImageResId())
        binding.emoneyCardNumber.text = presenter.formatCardNumberForSalesclerk()
        binding.emoneyCardBrand.text = presenter.formatBrandText()

        // Transaction short ID
        binding.shortIdentifier.text = presenter.formatAggregateId()

        // Transaction SPRWID
        binding.transactionEmoneySprwidTitle.setText(when (emoneyPayments.brand) {
            // TRANSPORT gets its own title; QUICPAY, ID and any other brand all share the same
            // title.
            EmoneyBrand.TRANSPORT -> R.string.cy__transaction_emoney_sprwid
            EmoneyBrand.QUICPAY -> R.string.cy__transaction_quicpay_and_id_sprwid
            EmoneyBrand.ID -> R.string.cy__transaction_quicpay_and_id_sprwid
            else -> R.string.cy__transaction_quicpay_and_id_sprwid
        })
        binding.emoneySprwid.text = presenter.formatSprwid()

        // Deal number
        binding.emoneyThincaDealNumber.text = presenter.formatDealNumber()

        // User name
        binding.emoneyPaymentClassification.text = presenter.formatUserName()

        // unconfirmed date
        if (presenter.hasUnconfirmedDate()) {
            // The unconfirmed row is only shown here, never hidden again, so it stays visible
            // after a later state loses the unconfirmed date.
            binding.emoneyUnconfirmedRow.visibility = View.VISIBLE
            binding.emoneyUnconfirmedDate.text = presenter.formatUnconfirmedDate()
            binding.emoneyUnconfirmedTime.text = presenter.formatUnconfirmedTime()
        }

        when {
            // Succeeded and refunded payments show the completion time and brand extras;
            // unconfirmed ones show the pending time. Any other status leaves these fields as they
            // were.
            presenter.isSucceeded() || presenter.isRefunded() -> {
                binding.transactionDate.text = presenter.formatSucceededDate()
                binding.transactionTime.text = presenter.formatSucceededTime()

                when (emoneyPayments.brand) {
                    EmoneyBrand.TRANSPORT -> {
                        // Only TRANSPORT shows the card balance after payment.
                        binding.emoneyBalanceContainer.isVisible = true
                        binding.emoneyBalanceTitle.text = getString(R.string.cy__transaction_emoney_balance)
                        binding.emoneyBalance.text = presenter.formatFinalBalance()
                    }
                    EmoneyBrand.QUICPAY -> {
                        // The fee text is set even when hasFee is false; it is just hidden.
                        binding.emoneyMerchantFeeContainer.isVisible = presenter.hasFee()
                        binding.emoneyMerchantFee.text = presenter.formatFee()
                        binding.approvalCodeContainer.isVisible = true
                        binding.approvalCode.text = presenter.formatApprovalCode()
                    }
                    EmoneyBrand.ID -> {
                        binding.emoneyMerchantFeeContainer.isVisible = presenter.hasFee()
                        binding.emoneyMerchantFee.text = presenter.formatFee()

                        // ID approval codes are optional, unlike QUICPAY, where the row is always
                        // shown.
                        if (presenter.hasApprovalCode()) {
                            binding.approvalCodeContainer.isVisible = true
                            binding.approvalCode.text = presenter.formatApprovalCode()
                        }
                    }
                    else -> {}
                }
                binding.printReceiptButton.text = getString(R.string.cy__print_receipt)
                // Completed payments can now be mailed as receipts.
                binding.sendReceiptButton.isEnabled = true
            }
            presenter.isUnconfirmed() -> {
                binding.transactionDate.text = presenter.formatUnconfirmedDate()
                binding.transactionTime.text = presenter.formatUnconfirmedTime()
                binding.emoneyBalanceTitle.text = getString(R.string.cy__transaction_emoney_initial_balance)
                binding.emoneyBalance.text = presenter.formatInitialBalance()

                // ID unconfirmed payments offer the customer copy and mail sending. Other brands
                // print the shop copy, hide mail sending and show both possible outcomes.
                if (emoneyPayments.brand == EmoneyBrand.ID) {
                    binding.emoneyIdUnconfirmedContainer.visibility = View.VISIBLE

                    binding.emoneyUnconfirmedMessageContainer.visibility = View.VISIBLE
                    binding.emoneyUnconfirmedMessage.text = getString(R.string.cy__transaction_emoney_id_unconfirmed_message)
                    binding.emoneyUnconfirmedPatternContainer.visibility = View.GONE

                    binding.printReceiptButton.text = getString(R.string.cy__print_receipt_customer_copy)
                    binding.sendReceiptButton.visibility = View.VISIBLE
                    binding.sendReceiptButton.isEnabled = true
                    binding.sendReceiptButton.text = getString(R.string.cy__receipt_for_customer_send_mail)
                } else {
                    binding.emoneyUnconfirmedMessageContainer.visibility = View.VISIBLE
                    binding.emoneyUnconfirmedMessage.text = getString(R.string.cy__transaction_emoney_unconfirmed_message)
                    binding.emoneyUnconfirmedPatternContainer.visibility = View.VISIBLE
                    // The success line shows the final balance and the failure line the initial
                    // balance, so the clerk sees the card balance either way.
                    binding.emoneyUnconfirmedSuccessAmount.text = presenter.formatFinalBalance()
                    binding.emoneyUnconfirmedFailureAmount.text = presenter.formatInitialBalance()
                    binding.printReceiptButton.text = getString(R.string.cy__print_receipt_shop_copy)
                    binding.sendReceiptButton.visibility = View.GONE
                    binding.sendReceiptButton.isEnabled = false
                    binding.sendReceiptButton.text = getString(R.string.cy__receipt_mail_hint)
                }
            }
        }

        // Refund details are added on top of the completed view. The refund approval code is
        // always shown for QUICPAY, shown for ID only when present, and otherwise hidden.
        if (presenter.isRefunded()) {
            binding.refundAmountRow.isVisible = true
            binding.refundAmount.text = presenter.formatRefundAmount()
            binding.refundDetailsContainer.isVisible = true
            when (emoneyPayments.brand) {
                EmoneyBrand.QUICPAY -> {
                    binding.refundedApprovalCode.text = presenter.formatRefundedApprovalCode()
                }
                EmoneyBrand.ID -> {
                    if (presenter.hasRefundedApprovalCode()) {
                        binding.refundedApprovalCode.text = presenter.formatRefundedApprovalCode()
                    } else {
                        binding.refundedApprovalCodeContainer.isVisible = false
                    }
                }
                else -> {}
            }
            // The deal number, refund date, time and handler are filled for every brand,
            // regardless of the branch above.
            binding.refundedDealNumber.text = presenter.formatRefundedDealNumber()
            binding.refundDate.text = presenter.formatRefundedDate()
            binding.refundTime.text = presenter.formatRefundedTime()
            binding.refundHandledBy.text = presenter.formatRefundUserName()
        }
    }

    override fun closeMessageDialog(fragment: Fragment) {
        // This delegates explicitly to the interface's default implementation of
        // MessageDialogPresenter.
        super<MessageDialogPresenter>.closeMessageDialog(fragment)
    }

    override fun showAsDialog(message: DialogMessage, fragment: Fragment) {
        // Like closeMessageDialog, this delegates explicitly to the MessageDialogPresenter
        // default.
        super<MessageDialogPresenter>.showAsDialog(message, fragment)
    }

    fun startSendReceipt() {
        // Only the transaction identifier is passed, wrapped as the e-money receipt type, not the
        // loaded payment.
        startActivity(SendReceiptActivity.createIntent(requireContext(), SendReceiptType.Emoney(transactionIdentifier)))
    }
}
