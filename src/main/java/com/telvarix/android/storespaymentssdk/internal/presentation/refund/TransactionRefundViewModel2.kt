/*
 * Turns one transaction identifier into a refund decision. It starts loading at construction with
 * itself as the callback and writes the outcome into state, which starts as null for undecided. A
 * load error becomes LoadFailedRefund, and a loaded transaction is classified by type into a
 * refund target or NonRefundableRefund.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation.refund

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.storespaymentssdk.EMoneyBrand
import com.telvarix.android.storespaymentssdk.TransactionHolder
import com.telvarix.android.storespaymentssdk.TransactionLoadCallback
import com.telvarix.android.storespaymentssdk.TransactionLoadError
import com.telvarix.android.storespaymentssdk.internal.transaction.TransactionLoader
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow

internal class TransactionRefundViewModel2 @AssistedInject constructor(
    @Assisted transactionIdentifier: String,
    transactionLoader: TransactionLoader
) : ViewModel(), TransactionLoadCallback {

    @AssistedFactory
    interface TransactionRefundViewModelFactory {
        fun create(transactionIdentifier: String): TransactionRefundViewModel2
    }

    /**
     * Public and mutable so the activity can reset it to null after acting on a value; declared
     * before init so it exists if the loader calls back during construction.
     */
    val state = MutableStateFlow<RefundState?>(null)
    val stateLiveData = state.asLiveData(viewModelScope.coroutineContext)

    init {
        transactionLoader.loadTransaction(transactionIdentifier, this)
    }

    override fun onTelvarixTransactionLoadFailed(
        transactionIdentifier: String,
        error: TransactionLoadError
    ) {
        state.value = RefundState.RefundFailure.LoadFailedRefund(error)
    }

    override fun onTelvarixTransactionLoaded(
        transactionIdentifier: String,
        transactionHolder: TransactionHolder
    ) {
        // Checks run in order with credit card first, so a holder flagged as more than one type
        // takes the first matching branch.
        state.value = when {
            transactionHolder.isCreditCardTransaction -> {
                // A holder flagged as credit card but without a transaction throws
                // IllegalStateException here.
                RefundState.RefundTarget.CreditCardRefund(checkNotNull(transactionHolder.creditCardTransaction?.transaction))
            }

            transactionHolder.isQRCodeTransaction -> {
                RefundState.RefundTarget.QRCodeRefund(checkNotNull(transactionHolder.qrCodeTransaction?.transaction))
            }

            transactionHolder.isEmoneyTransaction -> {
                // Only ID and QUICPay payments become refund targets; any other brand, or a null
                // brand, yields NonRefundableRefund.
                when(transactionHolder.emoneyTransaction?.brand) {
                    EMoneyBrand.ID,
                    EMoneyBrand.QUICPay -> {
                        // The brand matched, so emoneyTransaction is non-null at this point, but
                        // missing payments still throw IllegalStateException.
                        RefundState.RefundTarget.EmoneyRefund(checkNotNull(transactionHolder.emoneyTransaction!!.emoneyPayments))
                    }

                    else -> {
                        RefundState.RefundFailure.NonRefundableRefund
                    }
                }
            }

            else -> {
                RefundState.RefundFailure.NonRefundableRefund
            }
        }
    }
}
