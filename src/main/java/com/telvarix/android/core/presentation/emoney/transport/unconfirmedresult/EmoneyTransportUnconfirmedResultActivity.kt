/*
 * Hosts a result screen for an electronic money payment, setting a toolbar title for success or
 * failure and closing itself when its view model reports it is done. Callers launch it through
 * start, which packs the payment into the Intent. Injection supplies the view model factory, and
 * the view model's uiState LiveData drives both the title and the finish. The visible content sits
 * in a fragment placed in the content container, and system-bar insets are split between the
 * toolbar and that container.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.commit
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyTransportUnconfirmedResultBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.model.transaction.EmoneyPaymentPresenter
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

class EmoneyTransportUnconfirmedResultActivity :
    BaseActivity() {

    companion object {
        private const val KEY_ITEM = "emoney_payment"

        /**
         * Puts the payment into the Intent under KEY_ITEM, so callers never build this Intent by
         * hand.
         */
        fun start(context: Context, emoneyPayment: EmoneyPayments) {
            context.startActivity(Intent(context, EmoneyTransportUnconfirmedResultActivity::class.java).putExtra(KEY_ITEM, emoneyPayment))
        }
    }

    private lateinit var binding: EmoneyTransportUnconfirmedResultBinding

    /**
     * Reads binding, so this is only valid once onCreate has inflated it.
     */
    override fun getToolBarId(): Int = binding.toolbar.id

    @Inject
    lateinit var viewModelFactory: EmoneyTransportUnconfirmedResultViewModel.Factory

    private val viewModel: EmoneyTransportUnconfirmedResultViewModel by viewModels(
        factoryProducer = toFactoryProducer { viewModelFactory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before anything,
        // including restored fragments, can reach the lazily created viewModel.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
        super.onCreate(savedInstanceState)
        binding = EmoneyTransportUnconfirmedResultBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Back presses are swallowed on this screen
        onBackPressedDispatcher.addCallback(owner = this) {}

        // There is no distinctUntilChanged here, so every uiState emission with finished set to
        // true calls finish again.
        viewModel.uiState
            .map {
                it.isFinished
            }
            .observe(this) { finished ->
                if (finished) {
                    finish()
                }
            }
        // distinctUntilChanged keeps the title from being rebuilt when unrelated uiState fields
        // change. A null aggregate leaves the current title as it is.
        viewModel.uiState
            .map { it.emoneyPaymentsAggregate }
            .distinctUntilChanged()
            .observe(this) { emoneyPaymentsAggregate ->
                if (emoneyPaymentsAggregate != null) {
                    if (EmoneyPaymentPresenter(this, emoneyPaymentsAggregate).isSucceeded()) {
                        setToolbarActionBarTitle(getString(R.string.cy__emoney_unconfirmed_result_succeeded_title))
                    } else {
                        setToolbarActionBarTitle(getString(R.string.cy__emoney_unconfirmed_result_failed_title))
                    }
                }
            }
        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would throw away the restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.contentContainer.id, EmoneyTransportUnconfirmedResultFragment.newInstance())
            }
        }
        setupWindowInsets()
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

            // Handle top and horizontal inset in the toolbar
            binding.toolbar.updatePadding(
                left = insets.left,
                top = insets.top,
                right = insets.right
            )

            binding.contentContainer.updatePadding(
                bottom = insets.bottom
            )

            // Consuming the insets stops child views from applying the same insets a second time
            // as extra padding.
            WindowInsetsCompat.CONSUMED
        }
    }

}
