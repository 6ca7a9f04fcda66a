/*
 * Settles an unconfirmed transport deal: the customer touches the same card again. The view
 * model's check result ends the screen through the shared UI delegate.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyTransportCheckUnconfirmedBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

/**
 * Hosts the check fragment, forwards back presses to the view model, and watches the view model's
 * result to decide how the screen ends.
 */
class EmoneyTransportCheckUnconfirmedActivity : BaseActivity() {

    companion object {
        // The keys the view model reads from its SavedStateHandle.
        fun createIntent(
            context: Context,
            brand: EmoneyBrand,
            thincaDealNumber: String,
            withoutCheckDeal: Boolean,
        ): Intent = Intent(context, EmoneyTransportCheckUnconfirmedActivity::class.java)
            .putExtra("emoney_brand", brand)
            .putExtra("thinca_deal_number", thincaDealNumber)
            .putExtra("without_check_deal", withoutCheckDeal)
    }

    /**
     * Injected in onCreate, before the view model is first created through toFactoryProducer.
     */
    @Inject
    lateinit var viewModelFactory: EmoneyTransportCheckUnconfirmedViewModel.Factory

    /**
     * Decides how a finished check leaves this screen.
     */
    @Inject
    lateinit var sharedUiDelegate: EmoneyCheckUnconfirmedDelegate

    private lateinit var binding: EmoneyTransportCheckUnconfirmedBinding

    // The fragment reads the same instance through activityViewModels.
    private val viewModel: EmoneyTransportCheckUnconfirmedViewModel by viewModels(
        factoryProducer = toFactoryProducer { viewModelFactory }
    )

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so the factory is in place if a fragment
        // restored there asks for the view model.
        CoreApplication.getSharedUiDelegateInjector(this)?.inject(this)
        super.onCreate(savedInstanceState)
        binding = EmoneyTransportCheckUnconfirmedBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarTitle(getString(R.string.cy__emoney_check_unconfirmed_deal_title))

        // Back does not finish the screen directly. The view model handles the cancel and the
        // screen ends when a result arrives.
        onBackPressedDispatcher.addCallback(this) { viewModel.onCancelClicked() }

        // Only changes in the result reach finishCheck, and a null result does nothing.
        viewModel.uiStateLiveData.map { it.checkDealResult }.distinctUntilChanged().observe(this) { result ->
            result?.let(::finishCheck)
        }

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.contentContainer.id, EmoneyTransportCheckUnconfirmedFragment.newInstance())
            }
        }
    }

    /**
     * Only Confirmed returns RESULT_OK. Every other result cancels, and carries the payment when
     * the result type has one.
     */
    private fun finishCheck(result: PaymentCheckResult) {
        when (result) {
            is PaymentCheckResult.Confirmed -> sharedUiDelegate.onFinish(Activity.RESULT_OK, result.emoneyPayments)
            is PaymentCheckResult.UpdateFailed -> sharedUiDelegate.onFinish(Activity.RESULT_CANCELED, result.emoneyPayments)
            is PaymentCheckResult.Retry -> sharedUiDelegate.onFinish(Activity.RESULT_CANCELED, result.emoneyPayments)
            is PaymentCheckResult.Unconfirmed -> sharedUiDelegate.onFinish(Activity.RESULT_CANCELED, result.emoneyPayments)
            // The incompatible-terminal screen is launched before this screen finishes with no
            // payment.
            PaymentCheckResult.Finished.Incompatible -> {
                EmoneyPaymentIncompatibleTerminalActivity.launch(this)
                sharedUiDelegate.onFinish(Activity.RESULT_CANCELED, null)
            }
            else -> sharedUiDelegate.onFinish(Activity.RESULT_CANCELED, null)
        }
    }
}
