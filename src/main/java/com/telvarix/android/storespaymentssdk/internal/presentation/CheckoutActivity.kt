/*
 * Hosts the SDK checkout screen: it reads the amount, memo and receipt-printing flag from its
 * launch intent and builds launch intents that pass them on to the QR code, e-money and credit
 * card payment screens. The base activity starts those screens and hands each result back through
 * onCreditCardPaymentFinished or onEmoneyPaymentFinished. Those handlers either finish with the
 * child's result or stay open and record the child's error in lastError. Leaving by Back or Up
 * reports lastError to the caller. Two menu items follow flags in the view model's UI state.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity
import com.telvarix.android.core.presentation.checkout.CheckoutUiState
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionActivity
import com.telvarix.android.core.presentation.qrcode.BaseQRCodePaymentActivity
import com.telvarix.android.storespaymentssdk.EMoneyBrand
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError

internal class CheckoutActivity : BaseCheckoutActivity() {

    /**
     * Holds the error from the most recent child screen that did not end checkout. It is cleared
     * when a new payment screen or the balance check opens, saved across recreation, and reported
     * by finishWithLastError.
     */
    private var lastError: STORESPaymentsError? = null

    /**
     * checkNotNull throws IllegalStateException when the intent has no extras at all, and a
     * missing key reads as false.
     */
    val isReceiptPrintingPermitted: Boolean
        get() = checkNotNull(intent.extras).getBoolean("is_receipt_printing_permitted")

    override val amount: Int
        get() = checkNotNull(intent.extras).getInt("amount", 0)
    override val memo: String
        get() = checkNotNull(intent.extras).getString("memo") ?: ""
    override val isPractice: Boolean
        get() = false // no practice mode

    override fun getQrCodePaymentIntent(): Intent {
        // The receipt-printing flag is added here because this factory call does not take it as a
        // parameter.
        return BaseQRCodePaymentActivity.createIntent(
                this,
                QRCodePaymentActivity::class.java,
                amount,
                memo,
                R.string.cy__qr_code_scan_instructions,
        ).putExtra("is_receipt_printing_permitted", isReceiptPrintingPermitted)
    }

    override fun getEmoneyPaymentMethodSelectionIntent(): Intent {
        return EmoneyPaymentMethodSelectionActivity.createIntentForSDK(
                this,
                amount,
                memo,
                isPractice = false, // no e-money practice
                isReceiptPrintingPermitted = isReceiptPrintingPermitted,
        )
    }

    override fun getEmoneyPaymentIdIntent(): Intent {
        return EmoneyPaymentActivityForSDK.PaymentIntentFactory.createIntent(
                this, amount, memo, EmoneyBrand.ID, isReceiptPrintingPermitted
        )
    }

    override fun getEmoneyPaymentQUICPayIntent(): Intent {
        return EmoneyPaymentActivityForSDK.PaymentIntentFactory.createIntent(
                this, amount, memo, EmoneyBrand.QUICPAY, isReceiptPrintingPermitted
        )
    }

    override fun getEmoneyPaymentTransportIntent(): Intent {
        return EmoneyPaymentActivityForSDK.PaymentIntentFactory.createIntent(
                this, amount, memo, EmoneyBrand.TRANSPORT, isReceiptPrintingPermitted
        )
    }

    /**
     * Uses the same extra keys this activity reads, so the credit card screen gets identical
     * inputs.
     */
    override fun getCreditCardPaymentIntent(): Intent {
        return Intent(this, CreditCardPaymentActivity::class.java)
            .putExtra("amount", amount)
            .putExtra("memo", memo)
            .putExtra("is_receipt_printing_permitted", isReceiptPrintingPermitted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The opening activity must supply the amount, as zero values are allowed.
        require(intent.getIntExtra("amount", -1) >= 0) { "Amount not supplied or invalid." }

        super.onCreate(savedInstanceState)

        savedInstanceState?.apply {
            // API 33 and later use the typed overload, and older versions cast the result. An
            // absent key yields null in both cases.
            lastError = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSerializable("last_error", STORESPaymentsError::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable("last_error") as STORESPaymentsError?
            }
        }

        // Back always ends checkout as cancelled, with lastError or USER_CANCELLED as the error.
        onBackPressedDispatcher.addCallback(this) {
            finishWithLastError()
        }

        // distinctUntilChanged rebuilds the menu only when this flag actually flips, and
        // onPrepareOptionsMenu then reads the current state.
        checkoutViewModel.uiStateAsLiveData.map { it.showAvailableQRCodeConfirmationMenu }.distinctUntilChanged().observe(this) {
            invalidateOptionsMenu()
        }

        checkoutViewModel.uiStateAsLiveData.map { it.showCheckBalanceMenu }.distinctUntilChanged().observe(this) {
            invalidateOptionsMenu()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // lastError may be null, and onCreate then restores null.
        outState.putSerializable("last_error", lastError)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(com.telvarix.android.storespaymentssdk.R.menu.cy__menu_checkout, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val confirmQRCodeMenuItem = menu.findItem(com.telvarix.android.storespaymentssdk.R.id.cy__available_qr_code_confirmation)
        // The item is hidden while the UI state has no value yet.
        confirmQRCodeMenuItem.isVisible = checkoutViewModel.uiStateAsLiveData.value?.showAvailableQRCodeConfirmationMenu == true

        val checkBalanceMenuItem = menu.findItem(com.telvarix.android.storespaymentssdk.R.id.cy__show_check_balance)
        checkBalanceMenuItem.isVisible = checkoutViewModel.uiStateAsLiveData.value?.showCheckBalanceMenu == true

        return true
    }

    /**
     * A child result of 4449 finishes checkout as cancelled and forwards the child's data. Any
     * code other than 4449 or RESULT_OK keeps checkout open. For example, a RESULT_CANCELED whose
     * data carries an error stores that error in lastError, and a result without data sets
     * lastError to null.
     */
    override fun onCreditCardPaymentFinished(result: ActivityResult) {
        when (result.resultCode) {
            android.app.Activity.RESULT_OK -> {
                setResult(android.app.Activity.RESULT_OK, result.data)
                finish()
            }

            4449 -> {
                setResult(android.app.Activity.RESULT_CANCELED, result.data)
                finish()
            }

            else -> {
                lastError = result.data?.let { STORESPayments.getSTORESPaymentsError(it) }
            }
        }
    }

    override fun onEmoneyPaymentFinished(result: ActivityResult) {
        when (result.resultCode) {
            android.app.Activity.RESULT_OK -> {
                setResult(android.app.Activity.RESULT_OK, result.data)
                finish()
            }

            // Only EMONEY_PAYMENT_ERROR and EMONEY_UNCONFIRMED end checkout here, using the
            // child's own code and data. Any other cancellation keeps the user on checkout with
            // its error remembered.
            android.app.Activity.RESULT_CANCELED -> {
                val storesPaymentsError = result.data?.let { STORESPayments.getSTORESPaymentsError(it) }
                when {
                    storesPaymentsError == STORESPaymentsError.EMONEY_PAYMENT_ERROR
                            || storesPaymentsError == STORESPaymentsError.EMONEY_UNCONFIRMED -> {
                        setResult(result.resultCode, result.data)
                        finish()
                    }

                    else -> {
                        lastError = result.data?.let { STORESPayments.getSTORESPaymentsError(it) }
                    }
                }
            }

            // Raw codes 1001 and 1002 from the e-money screen finish checkout as cancelled and
            // forward the child's data.
            1001, 1002 -> {
                setResult(android.app.Activity.RESULT_CANCELED, result.data)
                finish()
            }

            else -> {
                lastError = result.data?.let { STORESPayments.getSTORESPaymentsError(it) }
            }
        }
    }

    override fun navigateToPaymentScreen(
        paymentMethod: CheckoutUiState.SelectedPaymentMethod,
        enabledEmoneyBrands: Set<EmoneyBrand>,
    ) {
        super.navigateToPaymentScreen(paymentMethod, enabledEmoneyBrands)
        // Clears lastError so an error from an earlier attempt is not reported after the user
        // starts a new payment.
        lastError = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routes Up through the dispatcher so the Back callback registered in onCreate
                // runs finishWithLastError.
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            com.telvarix.android.storespaymentssdk.R.id.cy__available_qr_code_confirmation -> {
                checkoutViewModel.onAvailableQRCodeConfirmationClicked()
                return true
            }

            com.telvarix.android.storespaymentssdk.R.id.cy__show_check_balance -> {
                val intent = EmoneyCheckBalanceActivityForSDK.CheckBalanceIntentFactory
                        .createIntent(this, EMoneyBrand.TRANSPORT)

                startActivity(intent)
                // Opening the balance check discards the pending error in the same way a new
                // payment does.
                lastError = null
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun finishWithLastError() {
        // For example, a user who presses Back with no recorded error returns RESULT_CANCELED with
        // USER_CANCELLED under the "stores-payments-error" extra.
        val storesPaymentsError = lastError ?: STORESPaymentsError.USER_CANCELLED
        setResult(android.app.Activity.RESULT_CANCELED, Intent().putExtra("stores-payments-error", storesPaymentsError))
        finish()
    }

    companion object {

        /**
         * 0 is the value of Activity.RESULT_CANCELED.
         */
        const val CANCELED_RESULT_CODE = 0
    }
}
