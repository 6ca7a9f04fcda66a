/*
 * Shows the receipt once a payment is done. onCreate injects the user-scoped dependencies, creates
 * the view model and adds ReceiptFragment on first creation. After that the activity only watches
 * isFinished so it can close itself. The two startActivity overloads put either a Transaction or
 * an EmoneyPayments under separate keys, together with the printing flag.
 */
package com.telvarix.android.core.presentation.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.ReceiptBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

/**
 * Receipt of a completed card, QR or e-money payment. Hosts [ReceiptFragment], which shares this
 * activity's [ReceiptViewModel]; the view model reads the payment from the intent extras.
 */
class ReceiptActivity : BaseActivity() {

    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    @Inject
    internal lateinit var receiptViewModelFactory: ReceiptViewModel.Factory

    private lateinit var binding: ReceiptBinding

    /**
     * The factory comes through a lambda, so the lateinit field is not read when the delegate is
     * declared, only when the view model is built.
     */
    private val viewModel: ReceiptViewModel by viewModels(factoryProducer = toFactoryProducer { receiptViewModelFactory })

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the factory is set before a restored fragment
        // reaches the shared ViewModel.
        val userComponent = CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()
        // Without a user graph, super.onCreate still runs, as Android requires, and the screen
        // finishes at once.
        if (userComponent == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        userComponent.inject(this)
        super.onCreate(savedInstanceState)
        // This is a hard cast, so a decor view that is not a ViewGroup throws here.
        binding = ReceiptBinding.inflate(layoutInflater, window.decorView as ViewGroup, false)
        setContentView(binding.root)
        setToolbarActionBarTitle(getString(R.string.cy__activity_toolbar_title_receipt))
        setToolbarActionBarDisplayHomeAsUpEnabled(false)
        // Created here, with the injected factory, before the fragment asks for it. Finish, and
        // the auto-close countdown, end the screen.
        viewModel.uiStateLiveData.observe(this) { if (it.isFinished) finish() }
        // Only on first creation. After recreation the fragment manager restores ReceiptFragment,
        // and replacing it would drop its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.contentContainer.id, ReceiptFragment())
                .commit()
        }
    }

    companion object {
        /**
         * Each intent carries one of TRANSACTION_KEY or EMONEY_PAYMENT_KEY, never both, and always
         * IS_PRINTING_PERMITTED_KEY.
         */
        private const val TRANSACTION_KEY = "transaction"
        private const val EMONEY_PAYMENT_KEY = "emoney_payment"
        private const val IS_PRINTING_PERMITTED_KEY = "is_printing_permitted"

        /**
         * Used for a card or QR Transaction; the e-money overload below differs only in its
         * payment key.
         */
        fun startActivity(context: Context, transaction: Transaction, isPrintingPermitted: Boolean) {
            context.startActivity(
                Intent(context, ReceiptActivity::class.java)
                    .putExtra(TRANSACTION_KEY, transaction)
                    .putExtra(IS_PRINTING_PERMITTED_KEY, isPrintingPermitted)
            )
        }

        fun startActivity(context: Context, emoneyPayments: EmoneyPayments, isPrintingPermitted: Boolean) {
            context.startActivity(
                Intent(context, ReceiptActivity::class.java)
                    .putExtra(EMONEY_PAYMENT_KEY, emoneyPayments)
                    .putExtra(IS_PRINTING_PERMITTED_KEY, isPrintingPermitted)
            )
        }
    }
}
