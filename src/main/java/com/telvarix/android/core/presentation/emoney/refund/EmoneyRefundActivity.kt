/*
 * Refunds one e-money payment: first the confirmation, then the status screen while the card is
 * touched. The view model's queued events drive the screen changes and the end, which the shared
 * UI delegate turns into the activity result.
 */
package com.telvarix.android.core.presentation.emoney.refund

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyRefundBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

/**
 * Starts on the confirmation fragment and ends through sharedUiDelegate, with a result code taken
 * from the refund event.
 */
class EmoneyRefundActivity : BaseActivity() {

    companion object {
        // The key the view model reads the payment from.
        private const val REFUNDING_PAYMENT_KEY = "refunding_payment"

        /**
         * Puts the payment under the key the view model reads it from.
         */
        fun createIntent(context: Context, emoneyPayments: EmoneyPayments): Intent =
            Intent(context, EmoneyRefundActivity::class.java)
                .putExtra(REFUNDING_PAYMENT_KEY, emoneyPayments)
    }

    /**
     * Both lateinit fields are filled only by the injector in onCreate, and must be set before
     * viewModel is first used.
     */
    @Inject
    internal lateinit var viewModelFactory: EmoneyRefundViewModel.Factory

    @Inject
    lateinit var sharedUiDelegate: EmoneyRefundDelegate

    private lateinit var binding: EmoneyRefundBinding

    // The fragments read the same instance through activityViewModels.
    private val viewModel: EmoneyRefundViewModel by viewModels(
        factoryProducer = toFactoryProducer { viewModelFactory }
    )

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so the factory exists before any restored fragment can
        // reach the shared view model.
        CoreApplication.getSharedUiDelegateInjector(this)?.inject(this)
        super.onCreate(savedInstanceState)
        // The decor view is passed only as parent for layout parameters; setContentView attaches
        // the root.
        binding = EmoneyRefundBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarTitle(getString(R.string.cy__activity_title_refund_confirmation))

        // Back presses always go to the view model, which decides whether and how the screen ends.
        onBackPressedDispatcher.addCallback(this) { viewModel.onBackPressed() }

        // Only on first creation; after recreation, the fragment manager restores the current
        // fragment.
        if (savedInstanceState == null) {
            showFragment(EmoneyRefundConfirmationFragment.createFragment())
        }

        // Each event in the emitted state is passed to onEmoneyEvent before it is handled here.
        viewModel.liveState.observe(this) { state ->
            state.events.forEach { event ->
                viewModel.onEmoneyEvent(event)
                handleEvent(event)
            }
        }
    }

    private fun handleEvent(event: RefundEvent) {
        when (event) {
            RefundEvent.NavigateToConfirmation -> showFragment(EmoneyRefundConfirmationFragment.createFragment())
            RefundEvent.NavigateToRefunding -> showFragment(EmoneyRefundStatusFragment())
            RefundEvent.NavigateToIncompatibleTerminal -> EmoneyPaymentIncompatibleTerminalActivity.launch(this)
            is RefundEvent.NavigateToUnconfirmedNotice -> {
                // The notice is started first; the refund then ends with RESULT_CANCELED.
                startActivity(EmoneyUnconfirmedStatusActivity.createIntent(this, event.emoneyPayments, false, true))
                sharedUiDelegate.onFinish(Activity.RESULT_CANCELED)
            }
            RefundEvent.RefundResult.Success -> sharedUiDelegate.onFinish(Activity.RESULT_OK)
            RefundEvent.RefundResult.Cancelled -> sharedUiDelegate.onFinish(Activity.RESULT_CANCELED)
            is RefundEvent.RefundResult.WithError -> sharedUiDelegate.onFinish(event.errorType.resultCode)
            // Needs no action in this activity.
            RefundEvent.FlexConnectionRequired -> Unit
        }
    }

    private fun showFragment(fragment: Fragment) {
        // replace keeps only one fragment in the container at a time.
        supportFragmentManager.commit {
            replace(binding.contentContainer.id, fragment)
        }
    }
}
