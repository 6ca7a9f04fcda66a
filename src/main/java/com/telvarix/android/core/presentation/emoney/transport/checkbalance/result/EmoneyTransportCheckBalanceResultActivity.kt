/*
 * Hosts the balance-check result fragment and closes itself once the view model reports the result
 * as finished. onCreate injects the factory, builds the layout and toolbar, adds the fragment and
 * then starts observing state. createIntent packs the brand and balance as extras.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyTransportCheckBalanceResultBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

class EmoneyTransportCheckBalanceResultActivity : BaseActivity() {

    /**
     * Set in onCreate, so getToolBarId is only valid after that point.
     */
    private lateinit var binding: EmoneyTransportCheckBalanceResultBinding

    @Inject
    lateinit var viewModelFactory: EmoneyTransportCheckBalanceResultViewModel.Factory
    /**
     * The factory is read lazily on first access to viewModel, which happens at the observe call
     * after injection has run.
     */
    private val viewModel: EmoneyTransportCheckBalanceResultViewModel by viewModels(
        factoryProducer = toFactoryProducer { viewModelFactory },
    )

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the factory is ready. If any link in this
        // null-safe chain is null, nothing is injected.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
        super.onCreate(savedInstanceState)

        binding = EmoneyTransportCheckBalanceResultBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setToolbarActionBarTitle(getString(R.string.cy__emoney_check_balance_result_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(false)

        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.contentContainer.id, EmoneyTransportCheckBalanceResultFragment.newInstance())
                .commit()
        }

        // With the activity as lifecycle owner, updates arrive only while it is started.
        viewModel.stateLiveData.observe(this, ::onResultStateChanged)

        bindWindowInsets()
    }

    /**
     * States with isFinished false are ignored here.
     */
    private fun onResultStateChanged(state: EmoneyTransportCheckBalanceResultUiState) {
        if (state.isFinished) {
            finish()
        }
    }

    private fun bindWindowInsets() {
        // The toolbar takes the left, top and right insets of system bars plus cutout and keeps
        // its bottom padding, while the content takes the bottom inset; for top 24 and bottom 48,
        // the toolbar gets top padding 24 and the container bottom padding 48.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val systemBars = windowInsets
                .getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

            binding.toolbar.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                binding.toolbar.paddingBottom,
            )
            binding.contentContainer.setPadding(
                binding.contentContainer.paddingLeft,
                binding.contentContainer.paddingTop,
                binding.contentContainer.paddingRight,
                systemBars.bottom,
            )

            // Consuming stops the insets from reaching child views, so they are not padded a
            // second time.
            WindowInsetsCompat.CONSUMED
        }
    }

    companion object {
        /**
         * The receiving side must read the same "brand" and "balance" keys; balance travels as an
         * Int.
         */
        fun createIntent(context: Context, brand: EmoneyBrand, balance: Int): Intent =
            Intent(context, EmoneyTransportCheckBalanceResultActivity::class.java).apply {
                putExtra("brand", brand)
                putExtra("balance", balance)
            }
    }
}
