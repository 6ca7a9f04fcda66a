/*
 * Maps activities and fragments to readable screen names. Screen views go to both the Firebase
 * analytics contract and the AnalyticsTracker, and activity closes go to the tracker only.
 * Activities are matched by type, so a subclass of a listed activity takes that entry's name,
 * while a fragment must be exactly a listed class. Screens without a name are skipped by every log
 * method.
 */
package com.telvarix.android.core.analytics

import android.app.Activity
import androidx.fragment.app.Fragment
import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalPracticeFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupFragment
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity
import com.telvarix.android.core.presentation.creditcardpayment.BasePaymentActivity
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionActivity
import com.telvarix.android.core.presentation.creditcardpayment.SignatureActivity
import com.telvarix.android.core.presentation.emoney.payment.BaseEmoneyPaymentActivity
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundActivity
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.BaseEmoneyTransportCheckBalanceActivity
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult.EmoneyTransportUnconfirmedResultActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusActivity
import com.telvarix.android.core.presentation.login.LoginActivity
import com.telvarix.android.core.presentation.qrcode.BaseQRCodePaymentActivity
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity
import com.telvarix.android.core.presentation.transaction.TransactionDetailsFragment
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsFragment
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CoreScreenTracker @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalyticsContract,
    private val mixpanelContract: AnalyticsTracker
) {

    /**
     * An activity matching no entry, such as one not derived from any listed class, logs nothing
     * to either backend.
     */
    fun logActivityScreen(activity: Activity) {
        findScreenName(activity)?.let { screenName ->
            firebaseAnalytics.logScreen(activity, screenName)
            mixpanelContract.trackEvent("ScreenView", mapOf("Screen Name" to screenName))
        }
    }

    /**
     * ScreenClose goes to the tracker alone and uses the same lookup, so it carries the same name
     * as the ScreenView sent by logActivityScreen.
     */
    fun logActivityClose(activity: Activity) {
        findScreenName(activity)?.let { screenName ->
            mixpanelContract.trackEvent("ScreenClose", mapOf("Screen Name" to screenName))
        }
    }

    /**
     * Walks the entries in declaration order, which mapOf keeps, and returns the first whose class
     * is the activity's class or one of its supertypes; an activity matching two entries gets the
     * earlier one. Example: an activity class extending BasePaymentActivity but not
     * BaseCheckoutActivity fails the first entry and returns "Credit Card Checkout".
     */
    private fun findScreenName(activity: Activity): String? {
        return activityScreenNames.entries.firstNotNullOfOrNull { (activityClass, name) ->
            if (activityClass.isAssignableFrom(activity::class.java)) {
                name
            } else {
                null
            }
        }
    }

    /**
     * Unlike activities, fragments are looked up by exact class, so a subclass of
     * TransactionDetailsFragment finds no name and is not logged.
     */
    fun logFragmentScreen(fragment: Fragment) {
        fragmentScreenNames[fragment::class.java]?.let { screenName ->
            firebaseAnalytics.logScreen(fragment, screenName)
            mixpanelContract.trackEvent("ScreenView", mapOf("Screen Name" to screenName))
        }
    }

    companion object {

        /**
         * Order matters: findScreenName returns the first assignable entry, so a general base
         * class placed above a subclass entry would take over that subclass's name.
         */
        private val activityScreenNames = mapOf<Class<*>, String>(
            BaseCheckoutActivity::class.java to "Payment Selection",

            BasePaymentActivity::class.java to "Credit Card Checkout",

            BaseEmoneyPaymentActivity::class.java to "Emoney Payment",
            EmoneyRefundActivity::class.java to "Emoney Refund",
            BaseEmoneyTransportCheckBalanceActivity::class.java to "Emoney Check Balance",
            EmoneyUnconfirmedNotificationActivity::class.java to "Emoney Unconfirmed Notification",
            EmoneyUnconfirmedStatusActivity::class.java to "Emoney Unconfirmed Status",
            EmoneyTransportCheckUnconfirmedActivity::class.java to "Emoney Check Unconfirmed",
            EmoneyTransportUnconfirmedResultActivity::class.java to "Emoney Unconfirmed Result",
            FinancingTypeSelectionActivity::class.java to "Financing Options",
            LoginActivity::class.java to "Login",
            ReceiptActivity::class.java to "Receipt",
            RefundConfirmationActivity::class.java to "Refund Confirmation",
            SignatureActivity::class.java to "Signature",
            BaseQRCodePaymentActivity::class.java to "WeChat Pay Checkout",
            SelectPaymentDeviceActivity::class.java to "Select Payment Device"
        )

        /**
         * Keyed by exact fragment class; TransactionDetailsFragment and
         * EmoneyPaymentsDetailsFragment both report as "Transaction Detail", so analytics cannot
         * tell the two apart.
         */
        private val fragmentScreenNames = mapOf<Class<*>, String>(
            TelvarixTerminalInformationFragment::class.java to "Terminal Information",
            TelvarixTerminalPracticeFragment::class.java to "Terminal Practice",
            TelvarixTerminalSetupFragment::class.java to "Terminal Setup",
            TransactionDetailsFragment::class.java to "Transaction Detail",
            EmoneyPaymentsDetailsFragment::class.java to "Transaction Detail"
        )
    }
}
