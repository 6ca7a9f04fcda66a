/*
 * Treats closing the unconfirmed-status screen as a cancel. onFinish sets RESULT_CANCELED with an
 * EMONEY_UNCONFIRMED error extra and then closes the hosting activity.
 */
package app.di2

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.content.Intent
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusDelegate
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import javax.inject.Inject

/**
 * Class with callback for handling the result of the unconfirmed e-money status screen.
 */
class EmoneyUnconfirmedStatusHandler @Inject constructor(
    private val activity: Activity,
) : EmoneyUnconfirmedStatusDelegate {
    override fun onFinish() {
        activity.setResult(
            RESULT_CANCELED,
            Intent()
                .putExtra(
                    "stores-payments-error",
                    STORESPaymentsError.EMONEY_UNCONFIRMED,
                ),
        )

        // Called after setResult so that the cancel and its error reach the caller.
        activity.finish()
    }
}
