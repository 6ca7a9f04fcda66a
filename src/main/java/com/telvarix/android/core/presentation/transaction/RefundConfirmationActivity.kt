/*
 * Shows the refund confirmation screen for one transaction, lets the user confirm or back out, and
 * reports the outcome as a result code through the injected delegate. Intent extras feed a lazily
 * built view model, whose state LiveData is split into four slices, each observed separately.
 * Their handlers call setStatus, which drives the panels, the explanation text and the buttons.
 * The status field is shared: setStatus writes it and finishWithResult reads it to pick the result
 * code. A single runnable enables the confirm button after a delay, and it is cancelled on pause
 * and before every button update.
 */
package com.telvarix.android.core.presentation.transaction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.ActivityRefundConfirmationBinding
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.common.DialogMessage
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.model.transaction.RefundConfirmationStatus
import com.telvarix.android.core.presentation.model.transaction.TransactionPresenter
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.ThreadUtils
import javax.inject.Inject

class RefundConfirmationActivity : BaseActivity(), MessageDialogPresenter {

    /**
     * Receives the cancel, error and finish callbacks. In this class, results go to its onFinish
     * rather than through setResult or finish.
     */
    @Inject
    lateinit var sharedUiDelegate: RefundConfirmationDelegate

    @Inject
    lateinit var transactionRefundViewModelFactory: TransactionRefundViewModel.Factory

    /**
     * Built lazily on first access, which happens in observeViewModel after validateIntent has
     * checked the identifier. createViewModel reads the intent extras at that point.
     */
    private val viewModel: TransactionRefundViewModel by viewModels(
        factoryProducer = { createViewModel() }.toFactoryProducer(),
    )

    /**
     * Kept as one instance so removeMainThreadCallbacks can cancel exactly the pending delayed
     * enable.
     */
    private val enableRefundButtonRunnable = Runnable { enableRefundButton() }

    /**
     * Stays null until the first setStatus call; finishWithResult maps null to RESULT_CANCELED.
     */
    private var status: RefundConfirmationStatus? = null

    override fun getToolBarId(): Int = R.id.cy__toolbar

    private lateinit var binding: ActivityRefundConfirmationBinding
    /**
     * These getters re-read the intent on every access. paymentMethod is null unless the caller
     * passed one. transaction is only set by createIntentForSdk.
     */
    private val paymentMethod: PaymentMethod?
        get() = IntentCompat.getSerializableExtra(intent, "payment_method", PaymentMethod::class.java)
    private val transaction: Transaction?
        get() = IntentCompat.getParcelableExtra(intent, "transaction", Transaction::class.java)
    /**
     * checkNotNull throws IllegalStateException if the extra is missing, but onCreate's
     * validateIntent already rejects a null or empty identifier first.
     */
    private val transactionIdentifier: String
        get() = checkNotNull(intent.getStringExtra("transaction_identifier"))

    // ###
    // Lifecycle
    // ###

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate. If the injector is null, nothing is injected, and the first
        // use of a lateinit field throws UninitializedPropertyAccessException.
        CoreApplication.getSharedUiDelegateInjector(this)?.inject(this)

        super.onCreate(savedInstanceState)

        // Throws IllegalArgumentException before any view or view model work when the identifier
        // is null or empty.
        validateIntent(intent)

        // Back press tells the delegate the user cancelled, then still derives the code from
        // status. For example, after TRANSACTION_ALREADY_REFUNDED it returns RESULT_OK or
        // ACTIVITY_RESULT_ALREADY_REFUNDED, not RESULT_CANCELED.
        onBackPressedDispatcher.addCallback(this) {
            sharedUiDelegate.onUserCancelled()
            finishWithResult()
        }

        // The decor view is passed only as the parent for layout params; attachToRoot is false, so
        // setContentView does the attaching.
        binding = ActivityRefundConfirmationBinding.inflate(layoutInflater, window.decorView as ViewGroup?, false)
        setContentView(binding.root)

        setupClickListeners()

        setToolbarActionBarTitle(getString(R.string.cy__activity_title_refund_confirmation))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        // First access of viewModel, so createViewModel runs here.
        observeViewModel()
        setupWindowInsets()
    }

    /**
     * Dialog button presses are forwarded by message id; the view model decides what each one
     * does.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            // Unlike back press, Up does not call onUserCancelled.
            finishWithResult()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending delayed enable, so the button is only enabled again by a later
        // setButtonsState call.
        ThreadUtils.removeMainThreadCallbacks(enableRefundButtonRunnable)
    }

    // ###
    // Private methods
    // ###
    private fun createViewModel(): TransactionRefundViewModel = transactionRefundViewModelFactory.create(transaction, transactionIdentifier)

    private fun enableRefundButton() {
        binding.confirmButton.isEnabled = true
    }

    private fun setupWindowInsets() {
        // Side and top insets pad the toolbar, and the bottom inset pads the button container. The
        // other padding edges keep their current values. Returning CONSUMED stops the insets from
        // reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
            )

            binding.toolbar.setPadding(
                insets.left,
                insets.top,
                insets.right,
                binding.toolbar.paddingBottom,
            )

            binding.buttonContainer.setPadding(
                binding.buttonContainer.paddingLeft,
                binding.buttonContainer.paddingTop,
                binding.buttonContainer.paddingRight,
                insets.bottom,
            )

            return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupClickListeners() {
        // Cancel and finish both skip onUserCancelled; only back press calls it.
        binding.confirmButton.setOnClickListener { performRefund() }
        binding.cancelButton.setOnClickListener { finishWithResult() }
        binding.finishButton.setOnClickListener { finishWithResult() }
    }

    private fun observeViewModel() {
        // Each slice is mapped and passed through distinctUntilChanged, so a handler runs only
        // when its own slice changes. For example, a new dialog message does not re-run
        // applyTransactionState.
        viewModel.state.map { it.downloadTransactionResult }.distinctUntilChanged().observe(this) { transactionState ->
            applyTransactionState(transactionState)
        }

        viewModel.state.map { it.refundStateEvents }.distinctUntilChanged().observe(this) { viewModelEvents ->
            handleViewModelEvents(viewModelEvents)
        }

        viewModel.state.map { it.message }.distinctUntilChanged().observe(this) { dialogMessage ->
            showDialogMessage(dialogMessage)
        }

        viewModel.state.map { it.events }.distinctUntilChanged().observe(this) { refundEvents ->
            handleRefundActions(refundEvents)
        }
    }

    /**
     * Example: status REFUND_COMPLETE gives RESULT_OK. TRANSACTION_ALREADY_REFUNDED gives
     * RESULT_FIRST_USER + 2 (that is 3) only when the configuration flag is on, otherwise
     * RESULT_OK. Every other status gives RESULT_CANCELED.
     */
    private fun finishWithResult() {
        val result = when (status) {
            null -> Activity.RESULT_CANCELED
            RefundConfirmationStatus.REFUND_COMPLETE -> Activity.RESULT_OK
            RefundConfirmationStatus.TRANSACTION_ALREADY_REFUNDED -> if (Configuration.isAlreadyRefundedResultEnabled()) {
                ACTIVITY_RESULT_ALREADY_REFUNDED
            } else {
                Activity.RESULT_OK
            }

            else -> Activity.RESULT_CANCELED
        }

        sharedUiDelegate.onFinish(result)
    }

    private fun performRefund() {
        // The payment method is forwarded only when one was supplied; refund is requested either
        // way.
        paymentMethod?.let {
            viewModel.setPaymentMethod(it)
        }
        viewModel.refund()
    }

    private fun showOtherRefundError() {
        // Moves to the immediate variant, so the refund button reappears enabled without the
        // one-second delay.
        setStatus(RefundConfirmationStatus.REFUND_PERMITTED_IMMEDIATELY)
        sharedUiDelegate.onOtherRefundError()
    }

    private fun applyTransactionState(result: DownloadTransactionResult) {
        // The local status shadows the field; setStatus is what writes the field. A transaction
        // without a refund takes the delayed-enable path. A result can carry both a transaction
        // and an error, and then both branches run.
        result.transaction?.let { transaction ->
            val presenter = TransactionPresenter(transaction)
            val amountText = presenter.formatAmount()
            val status = if (presenter.hasRefund()) {
                RefundConfirmationStatus.TRANSACTION_ALREADY_REFUNDED
            } else {
                RefundConfirmationStatus.REFUND_PERMITTED_AFTER_DELAY
            }

            setAmountText(amountText)
            setStatus(status)
        }
        if (result.error != null) {
            dismissTelvarixDialog()
        }
    }

    private fun handleViewModelEvents(events: List<Resource<*>>) {
        // Only the first entry is handled per emission. It is then passed to removeRefundStateEvent so
        // the same entry is not handled twice.
        events.firstOrNull()?.let { result ->
            when (result) {
                is Resource.Success<*> -> {
                    // REFUND_COMPLETE makes setStatus call finishWithResult, so a success ends the
                    // screen with RESULT_OK.
                    dismissProgressDialog()
                    setStatus(RefundConfirmationStatus.REFUND_COMPLETE)
                }

                is Resource.Failure<*> -> {
                    // Failure only closes the progress dialog and leaves status at
                    // REFUND_IN_PROGRESS, so the refund button stays disabled.
                    dismissProgressDialog()
                }

                else -> {
                    // Any other resource kind is treated as in progress: the refund button is
                    // disabled and the progress dialog is shown.
                    setStatus(RefundConfirmationStatus.REFUND_IN_PROGRESS)
                    showProgressDialog()
                }
            }
            viewModel.removeRefundStateEvent(result)
        }
    }

    /**
     * Unlike handleViewModelEvents, every non-null event in one emission is handled and then
     * removed. The finishing branches call onFinish directly with fixed codes and ignore status.
     * Examples: Unauthorized gives 2, a not-found event or TransactionNone gives 4, and
     * ErrorUnrecoverable gives RESULT_CANCELED.
     */
    private fun handleRefundActions(events: List<TransactionEvent?>) {
        // Null entries are skipped and never passed to removeEvent.
        events.filterNotNull().forEach { event ->
            when (event) {
                TransactionEvent.Unauthorized -> sharedUiDelegate.onFinish(ACTIVITY_RESULT_UNAUTHORISED_USER)
                TransactionEvent.Timeout, TransactionEvent.ErrorRecoverable -> showOtherRefundError()
                TransactionEvent.ErrorUnrecoverable -> sharedUiDelegate.onFinish(RESULT_CANCELED)
                TransactionNotFound -> sharedUiDelegate.onFinish(ACTIVITY_RESULT_TRANSACTION_NOT_FOUND)
                RetryRequested -> viewModel.refreshTransaction()
                TransactionEvent.TransactionNone -> sharedUiDelegate.onFinish(ACTIVITY_RESULT_TRANSACTION_NOT_FOUND)
                TransactionEvent.Success -> Unit
            }
            viewModel.removeEvent(event)
        }
    }

    private fun showDialogMessage(message: DialogMessage?) {
        // A null message shows nothing, and the success id is suppressed because the refund result
        // already ends the screen.
        when (message?.id) {
            "TransactionRefundViewModel_success" -> {
                // do not show anything
            }

            else -> {
                message?.let { showAsDialog(it, this) }
            }
        }
    }

    private fun dismissProgressDialog() {
        dismissTelvarixProgressDialog()
    }

    private fun showProgressDialog() {
        showTelvarixProgressProcessingDialog()
    }

    private fun setAmountText(amountText: String) {
        binding.refundAmount.text = amountText
    }

    /**
     * The field is assigned before the branches, because REFUND_COMPLETE calls finishWithResult,
     * which reads it. LOADING_DATA shows only the loading panel. Statuses without a branch just
     * show the details panel unchanged.
     */
    private fun setStatus(status: RefundConfirmationStatus) {
        this.status = status
        if (status == RefundConfirmationStatus.LOADING_DATA) {
            binding.loadingDataPanel.root.visibility = View.VISIBLE
            binding.refundDetailsPanel.visibility = View.GONE
        } else {
            binding.loadingDataPanel.root.visibility = View.GONE
            binding.refundDetailsPanel.visibility = View.VISIBLE

            when (status) {
                RefundConfirmationStatus.REFUND_PERMITTED_IMMEDIATELY -> {
                    showExplanation(
                        R.string.cy__be_careful,
                        R.string.cy__refund_confirmation_explanation,
                    )
                    setButtonsState(
                        refundButton = true,
                        cancelButton = true,
                        closeButton = false,
                        refundButtonEnabled = true,
                        delayEnablingRefundButton = false,
                    )
                }

                RefundConfirmationStatus.REFUND_PERMITTED_AFTER_DELAY -> {
                    showExplanation(
                        R.string.cy__be_careful,
                        R.string.cy__refund_confirmation_explanation,
                    )
                    setButtonsState(
                        refundButton = true,
                        cancelButton = true,
                        closeButton = false,
                        refundButtonEnabled = true,
                        delayEnablingRefundButton = true,
                    )
                }

                RefundConfirmationStatus.REFUND_IN_PROGRESS -> {
                    showExplanation(
                        R.string.cy__be_careful,
                        R.string.cy__refund_confirmation_explanation,
                    )
                    setButtonsState(
                        refundButton = true,
                        cancelButton = true,
                        closeButton = false,
                        refundButtonEnabled = false,
                        delayEnablingRefundButton = false,
                    )
                }

                RefundConfirmationStatus.REFUND_COMPLETE -> {
                    finishWithResult()
                }

                RefundConfirmationStatus.TRANSACTION_ALREADY_REFUNDED -> {
                    showExplanation(
                        R.string.cy__refund_already_refunded_title,
                        R.string.cy__refund_already_refunded_description,
                    )
                    setButtonsState(
                        refundButton = false,
                        cancelButton = false,
                        closeButton = true,
                        refundButtonEnabled = false,
                        delayEnablingRefundButton = false,
                    )
                }

                else -> Unit
            }
        }
    }

    private fun showExplanation(explanationTitle: Int, explanationDescription: Int) {
        binding.refundExplanationTitle.setText(explanationTitle)
        binding.refundExplanationDescription.setText(explanationDescription)
    }

    /**
     * The three booleans set visibility only. refundButtonEnabled and delayEnablingRefundButton
     * together decide whether the confirm button is enabled at once or after the delay.
     */
    private fun setButtonsState(
        refundButton: Boolean,
        cancelButton: Boolean,
        closeButton: Boolean,
        refundButtonEnabled: Boolean,
        delayEnablingRefundButton: Boolean,
    ) {
        binding.confirmButton.visibility = if (refundButton) View.VISIBLE else View.GONE
        binding.cancelButton.visibility = if (cancelButton) View.VISIBLE else View.GONE
        binding.finishButton.visibility = if (closeButton) View.VISIBLE else View.GONE

        // Cancels any earlier post first, so a stale delayed enable cannot re-enable the button
        // after a move to, say, REFUND_IN_PROGRESS.
        ThreadUtils.removeMainThreadCallbacks(enableRefundButtonRunnable)
        // if the refund button should be enabled after a delay and is still disabled, mark it activated
        // and enable it after 1 second has passed
        if (refundButtonEnabled && delayEnablingRefundButton) {
            // An already enabled button stays enabled. A disabled one is marked activated and
            // enabled 1000 ms later unless onPause or another setButtonsState cancels it.
            if (!binding.confirmButton.isEnabled) {
                binding.confirmButton.isActivated = true
                ThreadUtils.postOnMainThread(
                    1000L,
                    enableRefundButtonRunnable,
                )
            }
        } else {
            binding.confirmButton.isEnabled = refundButtonEnabled
        }
    }

    companion object {
        /**
         * The payment method extra may be null, in which case paymentMethod reads back null.
         */
        fun createIntent(
            activity: Activity,
            transactionIdentifier: String,
            paymentMethod: PaymentMethod? = null,
        ) = Intent(activity, RefundConfirmationActivity::class.java)
            .putExtra("transaction_identifier", transactionIdentifier)
            .putExtra("payment_method", paymentMethod)

        /**
         * Adds the full transaction parcel on top of the identifier, so the view model factory
         * receives a non-null transaction.
         */
        fun createIntentForSdk(
            activity: Activity,
            transaction: Transaction,
        ) = createIntent(
            activity,
            transactionIdentifier = transaction.identifier,
        ).putExtra("transaction", transaction)

        /**
         * Rejects both a missing and an empty identifier.
         */
        private fun validateIntent(intent: Intent) {
            if (StringUtils.isNullOrEmpty(intent.getStringExtra("transaction_identifier"))) {
                throw IllegalArgumentException("Transaction identifier not provided.")
            }
        }

        /**
         * RESULT_FIRST_USER is 1, so these codes are 2, 3 and 4 and do not clash with RESULT_OK or
         * RESULT_CANCELED.
         */
        @Suppress("unused")
        const val ACTIVITY_RESULT_UNAUTHORISED_USER = Activity.RESULT_FIRST_USER + 1

        @Suppress("unused")
        const val ACTIVITY_RESULT_ALREADY_REFUNDED = Activity.RESULT_FIRST_USER + 2

        @Suppress("unused")
        const val ACTIVITY_RESULT_TRANSACTION_NOT_FOUND = Activity.RESULT_FIRST_USER + 3
    }
}
