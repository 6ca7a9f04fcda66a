/*
 * Hosts the e-money practice: the customer touches a card for the chosen brand and no money
 * moves. The view model's result ends the screen.
 */
package com.telvarix.android.core.presentation.practice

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
import com.telvarix.android.core.databinding.EmoneyPracticeBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalActivity
import com.telvarix.android.core.presentation.practice.EmoneyPracticeUiState.PracticeResult
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

class EmoneyPracticeActivity : BaseActivity() {

    companion object {
        // The keys the view model reads from its SavedStateHandle.
        private const val ARG_BRAND = "brand"
        private const val ARG_AMOUNT = "amount"

        /**
         * The launching intent's extras serve as the default arguments of the view model's
         * SavedStateHandle, which is how amount and brand reach it.
         */
        fun createIntent(context: Context, amount: Int, emoneyBrand: EmoneyBrand): Intent =
            Intent(context, EmoneyPracticeActivity::class.java)
                .putExtra(ARG_AMOUNT, amount)
                .putExtra(ARG_BRAND, emoneyBrand)
    }

    @Inject
    lateinit var viewModelFactory: EmoneyPracticeViewModel.Factory

    private lateinit var binding: EmoneyPracticeBinding

    // The fragment reads the same instance through activityViewModels.
    private val viewModel: EmoneyPracticeViewModel by viewModels(
        factoryProducer = toFactoryProducer { viewModelFactory }
    )

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection needs userObjectGraph. It runs ahead of super.onCreate, so viewModelFactory is
        // set before a restored fragment can ask for the shared view model.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
        super.onCreate(savedInstanceState)
        binding = EmoneyPracticeBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarTitle(getString(R.string.cy__activity_emoney_transaction_practice))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        // Back does not finish the screen directly. It asks the view model to cancel, and the
        // screen closes only once a result arrives.
        onBackPressedDispatcher.addCallback(this) { viewModel.requestCancel() }

        // distinctUntilChanged stops finishPractice from running again for the same result when
        // other fields of the state change; a null result is ignored.
        viewModel.uiState.map { it.result }.distinctUntilChanged().observe(this) { result ->
            result?.let(::finishPractice)
        }

        // After recreation the fragment manager restores the fragment, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.contentContainer.id, EmoneyPracticeFragment())
            }
        }
    }

    /**
     * The up arrow takes the same path as back. Returning true marks the navigation as handled
     * without finishing here.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.requestCancel()
        return true
    }

    /**
     * IncompatibleTerminal opens its own screen before this one finishes. Every result other than
     * Completed, including that one, ends with RESULT_CANCELED.
     */
    private fun finishPractice(result: PracticeResult) {
        if (result == PracticeResult.IncompatibleTerminal) {
            EmoneyPaymentIncompatibleTerminalActivity.launch(this)
        }
        setResult(if (result == PracticeResult.Completed) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
