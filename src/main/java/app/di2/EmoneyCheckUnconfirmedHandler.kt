/*
 * Turns the result of an unconfirmed e-money check into the hosting activity's result and then
 * closes that activity. onFinish is the only entry point and picks one of three outcomes. A
 * RESULT_OK code with non-null payments whose status is SUCCESS gives RESULT_OK with a transaction
 * holder extra. Any other status gives RESULT_CANCELED with EMONEY_PAYMENT_ERROR, and anything
 * else gives RESULT_CANCELED with EMONEY_UNCONFIRMED.
 */
package app.di2

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyCheckUnconfirmedDelegate
import com.telvarix.android.storespaymentssdk.EmoneyTransaction
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.telvarix.android.storespaymentssdk.TransactionHolder
import javax.inject.Inject

/**
 * Class with callback for handling the result of the unconfirmed e-money check.
 */
class EmoneyCheckUnconfirmedHandler @Inject constructor(
    private val activity: Activity,
) : EmoneyCheckUnconfirmedDelegate {
    override fun onFinish(resultCode: Int, payments: EmoneyPayments?) {
        // Both conditions must hold; for example, RESULT_OK with null payments still falls to the
        // else branch and is reported as EMONEY_UNCONFIRMED.
        if (resultCode == RESULT_OK && payments != null) {
            when (payments.status) {
                EmoneyPayments.Status.SUCCESS -> {

                    // A holder is only created while a user session graph exists.
                    val holder = STORESPayments.userSessionObjectGraph
                        ?.let { TransactionHolder(EmoneyTransaction(payments)) }

                    // The holder is null when no user session graph exists, so the caller then
                    // gets RESULT_OK with no usable holder.
                    activity.setResult(
                        RESULT_OK,
                        Intent()
                            .putExtra("transaction_holder", holder),
                    )

                    // setResult must come before finish so that the result is in place when the
                    // activity closes.
                    activity.finish()
                }
                else -> {
                    // Any status other than SUCCESS is reported as a payment error, not as
                    // unconfirmed.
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
