/*
 * Runs the signature step of a card payment. It adds SignatureFragment, hands the signature
 * request from its intent to the activity-scoped SignatureViewModel, and shows that view model's
 * messages as dialogs. It finishes with a result once a charge result or a clear action appears in
 * the state. The view model also receives the activity's lifecycle state. Injection has to succeed
 * first; without a user component the activity closes at once.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.SignatureActivityBinding
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.transaction.event.SignatureEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hosts [SignatureFragment]. Ends with [RESULT_TRANSACTION] and the signed transaction, or with
 * [RESULT_CANCELLED] when the signature is cancelled or the charge fails.
 */
class SignatureActivity : BaseActivity(), MessageDialogPresenter {

    @Inject
    internal lateinit var signatureViewModelFactory: SignatureViewModel.Factory

    @Inject
    lateinit var userEventService: UserEventService

    private lateinit var binding: SignatureActivityBinding

    /**
     * The same activity-scoped instance the fragment uses.
     */
    private val viewModel: SignatureViewModel by viewModels(
        factoryProducer = { signatureViewModelFactory.create() }.toFactoryProducer()
    )

    /**
     * Falls back to 0 when the inflated layout has no toolbar.
     */
    override fun getToolBarId(): Int = binding.toolbar?.id ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the user graph or its builder is missing, super.onCreate is still called as the
        // platform requires, and the activity then closes without setting a result.
        val userComponent = CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()
        if (userComponent == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // Injection comes before super.onCreate and before viewModel is first read, because the
        // factory producer reads signatureViewModelFactory.
        userComponent.inject(this)
        super.onCreate(savedInstanceState)
        binding = SignatureActivityBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setToolbarActionBarTitle(getString(R.string.cy__activity_credit_card_payment_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(false)
        // The VM takes card events only while the screen is started.
        lifecycleScope.launch { lifecycle.currentStateFlow.collect(viewModel::setLifecycleState) }
        // Only on first creation, so that a rotation neither adds a second fragment nor passes the
        // request to the view model a second time.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.contentContainer.id, SignatureFragment.newInstance())
                .commit()
            // The request's data goes on to authorisation while the customer signs.
            when (val event = IntentCompat.getParcelableExtra(intent, EXTRA_SIGNATURE_EVENT, SignatureEvent::class.java)) {
                is SignatureEvent.RequestWithArqc -> viewModel.authoriseArqc(event.tlvData)
                is SignatureEvent.RequestWithTc -> viewModel.authoriseSignature(event.tlvData)
                is SignatureEvent.RequestWithMagstripe -> viewModel.submitSignature(event.tlvData)
                // Without the extra, no authorisation or submission is started.
                null -> Unit
            }
        }
        // The VM's dialogs (declines, failed charges) are shown here; their buttons go back to it.
        viewModel.liveState.map { it.message }.distinctUntilChanged().observe(this) { message ->
            if (message != null) showAsDialog(message, this) else closeMessageDialog(this)
        }
        // Only the last event and the last user action count. A ChargeTransactionSuccess finishes
        // with the transaction; any other event, or ClearAction as the last action, finishes
        // cancelled. For example, no event plus ClearAction gives RESULT_CANCELLED with no data.
        viewModel.liveState.observe(this) { state ->
            val result = state.events.lastOrNull()
            when {
                result is ChargeTransactionResult.ChargeTransactionSuccess -> finishWith(
                    RESULT_TRANSACTION, Intent().putExtra(EXTRA_TRANSACTION, result.transaction)
                )
                result != null || state.userActions.lastOrNull() == UserAction.ClearAction ->
                    finishWith(RESULT_CANCELLED, null)
            }
        }
    }

    /**
     * The message id goes back with the button, so the view model can match the tap to the message
     * it asked for.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) =
        viewModel.onMessageAction(messageId, buttonType)

    private fun finishWith(resultCode: Int, data: Intent?) {
        // The state observer can fire again before the activity is gone, so the first result is
        // kept and no second setResult happens.
        if (isFinishing) return
        setResult(resultCode, data)
        finish()
    }

    companion object {
        /**
         * Both codes lie above Activity.RESULT_FIRST_USER, so they differ from RESULT_OK and
         * RESULT_CANCELED.
         */
        const val RESULT_TRANSACTION = 4444
        const val RESULT_CANCELLED = 4446
        private const val EXTRA_TRANSACTION = "transaction"
        private const val EXTRA_SIGNATURE_EVENT = "signature_event"
        private const val EXTRA_IS_RECEIPT_PRINTING_PERMITTED = "is_receipt_printing_permitted"

        /**
         * The event travels as a Parcelable extra that onCreate reads back with IntentCompat.
         */
        fun createIntent(activity: Activity, event: SignatureEvent, isReceiptPrintingPermitted: Boolean): Intent =
            Intent(activity, SignatureActivity::class.java)
                .putExtra(EXTRA_SIGNATURE_EVENT, event)
                .putExtra(EXTRA_IS_RECEIPT_PRINTING_PERMITTED, isReceiptPrintingPermitted)
    }
}
