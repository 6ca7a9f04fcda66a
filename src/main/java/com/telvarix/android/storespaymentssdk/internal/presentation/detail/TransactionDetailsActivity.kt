package com.telvarix.android.storespaymentssdk.internal.presentation.detail

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.di.CoreUserComponent2
import com.telvarix.android.core.application.TelvarixActivity
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.sendreceipt.SendReceiptType
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity
import com.telvarix.android.core.presentation.transaction.TransactionDetailsFragment
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsFragment
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.TransactionHolder

/**
 * Shows one transaction for the SDK: it loads the transaction named by the "transaction_identifier"
 * extra and hosts the core details screen for it (card and QR code payments, or e-money). It
 * returns no result, and a failed load closes it. Refunding is not offered here.
 */
internal class TransactionDetailsActivity : BaseActivity(), TelvarixActivity,
    TransactionDetailsFragment.Listener, EmoneyPaymentsDetailsFragment.Listener {

    private lateinit var viewModelFactory: TransactionDetailViewModel2.TransactionDetailViewModelFactory

    private val viewModel by viewModels<TransactionDetailViewModel2>(
        factoryProducer = {
            viewModelFactory.create(checkNotNull(intent.getStringExtra("transaction_identifier")))
        }.toFactoryProducer()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a user session graph there is no loader to read the transaction with.
        val userComponent = STORESPayments.userSessionObjectGraph as CoreUserComponent2? ?: run {
            finish()
            return
        }
        viewModelFactory = DetailViewModelFactory(DetailTransactionFactory(userComponent.transactionLoaderFactoryProvider))

        viewModel.stateLiveData.observe(this) { state ->
            val transactionHolder = state.transactionHolder
            when {
                state.transactionLoadError != null -> finish()
                // After recreation the fragment manager has restored the details screen already.
                transactionHolder != null && supportFragmentManager.findFragmentById(android.R.id.content) == null -> {
                    supportFragmentManager.beginTransaction()
                        .replace(android.R.id.content, createDetailsFragment(transactionHolder))
                        .commit()
                }
            }
        }
    }

    private fun createDetailsFragment(transactionHolder: TransactionHolder): Fragment {
        val isReceiptPrintingPermitted = intent.getBooleanExtra("is_receipt_printing_permitted", false)
        val emoneyTransaction = transactionHolder.emoneyTransaction
        return if (emoneyTransaction != null) {
            EmoneyPaymentsDetailsFragment.newInstanceForSdk(emoneyTransaction.emoneyPayments, isReceiptPrintingPermitted)
        } else {
            // Card and QR code holders both wrap a core transaction.
            val transaction = transactionHolder.creditCardTransaction?.transaction
                ?: checkNotNull(transactionHolder.qrCodeTransaction).transaction
            TransactionDetailsFragment.createFragmentForSdk(transaction, isReceiptPrintingPermitted)
        }
    }

    override fun onSendReceiptClicked(transaction: Transaction) {
        val sendReceiptType = if (transaction.isCreditCardPayment) {
            SendReceiptType.Transaction(transaction.identifier)
        } else {
            SendReceiptType.QRCode(transaction.identifier)
        }
        startActivity(SendReceiptActivity.newIntentForSdk(this, sendReceiptType))
    }

    /**
     * The SDK details screens are created with refunding switched off, so no refund is started.
     */
    override fun onRefundTransactionClicked(transaction: Transaction) {
    }

    override fun onRefundTransactionClicked(emoneyPayments: EmoneyPayments) {
    }

    override fun onTransactionDataLoadFailed(error: Error) {
        finish()
    }

    companion object {
        /**
         * The screen is started without a request code, so no result reaches the caller.
         */
        const val NO_RESULT_CODE = -1
    }
}
