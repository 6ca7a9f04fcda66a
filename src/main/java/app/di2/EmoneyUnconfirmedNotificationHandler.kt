/*
 * Reports the outcome of the unconfirmed e-money notification back through the hosting activity,
 * then closes that activity. onFinish needs both a RESULT_OK code and non-null payments before it
 * looks at the payment status. A SUCCESS status returns RESULT_OK with a transaction holder extra,
 * and any other status returns RESULT_CANCELED with EMONEY_PAYMENT_ERROR. Every other case returns
 * RESULT_CANCELED with EMONEY_UNCONFIRMED.
 */
package app.di2

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationDelegate
import com.telvarix.android.storespaymentssdk.EmoneyTransaction
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.telvarix.android.storespaymentssdk.TransactionHolder
import javax.inject.Inject

/**
 * Class with callback for handling the result of the unconfirmed e-money notification.
 */
class EmoneyUnconfirmedNotificationHandler @Inject constructor(
    private val activity: Activity,
) : EmoneyUnconfirmedNotificationDelegate {
    override fun onFinish(resultCode: Int, payments: EmoneyPayments?) {
        // For example, a RESULT_CANCELED code with valid payments still goes to the else branch,
        // because the code is checked first.
        if (resultCode == RESULT_OK && payments != null) {
            when (payments.status) {
                EmoneyPayments.Status.SUCCESS -> {

                    // A holder is only created while a user session graph exists.
                    val holder = STORESPayments.userSessionObjectGraph
                        ?.let { TransactionHolder(EmoneyTransaction(payments)) }

                    // When no user session graph exists, holder is null, and the caller gets
                    // RESULT_OK without a usable holder.
                    activity.setResult(
                        RESULT_OK,
                        Intent()
                            .putExtra("transaction_holder", holder),
                    )

                    // Finishing after setResult means the caller receives the result just set.
                    activity.finish()
                }
                else -> {
                    // Covers every status that is not SUCCESS.
                    activity.setResult(
                        RESULT_CANCELED,
                        Intent()
                            .putExtra(
                                "stores-payments-error",
                                STORESPaymentsError.EMONEY_PAYMENT_ERROR,
                            ),
                    )

                    activity.finish()
                }
            }
        } else {
            // Reached when the code is not RESULT_OK or when payments is null.
            activity.setResult(
                RESULT_CANCELED,
                Intent()
                    .putExtra(
                        "stores-payments-error",
                        STORESPaymentsError.EMONEY_UNCONFIRMED,
                    ),
            )

            activity.finish()
        }
    }
}
