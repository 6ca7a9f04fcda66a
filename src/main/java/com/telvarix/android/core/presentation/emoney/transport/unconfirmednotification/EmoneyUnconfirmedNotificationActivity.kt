/*
 * Tells the user that an e-money deal ended unconfirmed and, unless opened only for the
 * permission, checks the deal with the centre. A confirmed deal ends the screen through the shared
 * UI delegate; a still unconfirmed one moves on to the unconfirmed status screen.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification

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
import com.telvarix.android.core.databinding.EmoneyUnconfirmedNotificationBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationUiState.CheckDealResult
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

class EmoneyUnconfirmedNotificationActivity : BaseActivity() {

    companion object {
        // The keys the view model reads from its SavedStateHandle. A screen opened only for the
        // permission does not check the deal.
        fun createIntent(
            context: Context,
            forPermission: Boolean,
            thincaDealNumber: String?,
            brand: EmoneyBrand,
        ): Intent = Intent(context, EmoneyUnconfirmedNotificationActivity::class.java)
            .putExtra("thinca_deal_number", thincaDealNumber)
            .putExtra("emoney_brand", brand)
            .putExtra("require_check_deal", !forPermission)
    }

    @Inject
    lateinit var viewModelFactory: EmoneyUnconfirmedNotificationViewModel.Factory

    @Inject
    lateinit var sharedUiDelegate: EmoneyUnconfirmedNotificationDelegate

    private lateinit var binding: EmoneyUnconfirmedNotificationBinding

    // The fragment reads the same instance through activityViewModels.
    private val viewModel: EmoneyUnconfirmedNotificationViewModel by viewModels(
        factoryProducer = toFactoryProducer { viewModelFactory }
    )

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        CoreApplication.getSharedUiDelegateInjector(this)?.inject(this)
        super.onCreate(savedInstanceState)
        binding = EmoneyUnconfirmedNotificationBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarTitle(getString(R.string.cy__emoney_result_unconfirmed_notification_title))

        // The deal must be settled first, so back is swallowed.
        onBackPressedDispatcher.addCallback(this) { }

        viewModel.getLiveState().map { it.checkDealResult }.distinctUntilChanged().observe(this) { result ->
            when (result) {
                is CheckDealResult.Confirmed -> sharedUiDelegate.onFinish(Activity.RESULT_OK, result.emoneyPayment)
                is CheckDealResult.Unconfirmed -> showUnconfirmedStatus(result.emoneyPayment, withoutCheckDeal = false)
                is CheckDealResult.UnconfirmedWithoutCheckDeal -> showUnconfirmedStatus(result.emoneyPayment, withoutCheckDeal = true)
                CheckDealResult.Idle, null -> Unit
            }
        }

        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.contentContainer.id, EmoneyUnconfirmedNotificationFragment.newInstance())
            }
        }
    }

    // The status screen's result goes to this screen's caller.
    private fun showUnconfirmedStatus(payment: EmoneyPayments, withoutCheckDeal: Boolean) {
        val isRefund = viewModel.state.value.isRefund
        startActivity(
            EmoneyUnconfirmedStatusActivity.createIntent(this, payment, withoutCheckDeal, isRefund)
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        )
        finish()
    }
}
