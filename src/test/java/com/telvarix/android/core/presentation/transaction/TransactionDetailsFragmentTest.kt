/*
 * Robolectric tests of the SDK's transaction-details screen for a QR charge made through the
 * shared presentation test helpers. Each test opens TransactionDetailsActivity for that charge's
 * identifier and polls until the content has loaded. The first test checks the shown amount and
 * the hidden refund button. The second test builds the activity by hand so that it can attach
 * lifecycle callbacks that record screen views. It starts the activity as a restore, and then
 * checks that exactly one details view is reported.
 */
package com.telvarix.android.core.presentation.transaction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.di.CoreComponentImpl
import com.telvarix.android.core.R
import com.telvarix.android.core.analytics.CoreScreenTracker
import com.telvarix.android.core.analytics.FirebaseAnalyticsContract
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.application.CoreApplicationActivityLifecycleCallbacks
import com.telvarix.android.core.application.CoreApplicationFragmentLifecycleCallbacks
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.chargeQr
import com.telvarix.android.core.presentation.openSdkDetails
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.TransactionDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J8: the transaction details as STORESPayments.viewTransaction opens them (SDK host activity, by identifier). */
@RunWith(RobolectricTestRunner::class)
class TransactionDetailsFragmentTest {

    @Test
    fun showsTheChargedQrTransactionLoadedFromTheServer() {
        val transaction = chargeQr(2500)
        val activity = openSdkDetails(transaction.identifier)
        // Loading is asynchronous, so the test polls until the amount text is filled; asserting
        // earlier would read an empty or absent view.
        waitUntil { activity.findViewById<TextView>(R.id.cy__amount_text)?.text?.isNotEmpty() == true }

        // The expected string comes from StringUtils.currencyValue, so the assertion follows the
        // app's currency formatting instead of a hard-coded literal.
        assertEquals(StringUtils.currencyValue(2500), activity.findViewById<TextView>(R.id.cy__amount_text)!!.text.toString())
        // The SDK's details are read-only: no refund from here.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cy__refund_button)!!.visibility)
    }

    @Test
    fun aDetailsScreenRestoredBeforeItsTransactionLoadedReportsTheDetailsViewOnceItLoads() {
        val transaction = chargeQr(2500)
        val views = mutableListOf<String>()
        // The cast reaches the generated providers and throws ClassCastException if the base graph
        // is built as another component type.
        val base = CoreApplication.baseObjectGraph as CoreComponentImpl
        // The activity overload drops its calls and the fragment overload records them, so `views`
        // collects only fragment screen names.
        val tracker = CoreScreenTracker(object : FirebaseAnalyticsContract {
            override fun logScreen(activity: Activity, screenName: String) = Unit
            override fun logScreen(fragment: Fragment, screenName: String) { views += screenName }
        }, base.mixpanelAnalyticsTrackerProvider.get())
        // These are the app's activity callbacks, built from the base graph's own providers. The
        // only difference is the recording tracker, which both they and the fragment callbacks
        // share.
        val callbacks = CoreApplicationActivityLifecycleCallbacks(base.provideUserSessionManagerProvider.get(),
            base.locationServiceProvider.get(), base.telvarixNotificationManagerProvider.get(),
            base.provideTelvarixExoPlayerWrapperProvider.get(), base.firebaseRemoteConfigManagerProvider.get(),
            base.mixpanelAnalyticsTrackerProvider.get(), CoreApplicationFragmentLifecycleCallbacks(tracker), tracker)
        // The Intent is built here instead of through openSdkDetails, so callbacks can be attached
        // before the activity's lifecycle starts.
        val intent = Intent(appContext(), TransactionDetailsActivity::class.java).putExtra("transaction_identifier", transaction.identifier)
        val controller = Robolectric.buildActivity(TransactionDetailsActivity::class.java, intent)
        // Registering on the activity itself, before setup, means create, start and resume of this
        // one activity all reach the callbacks.
        controller.get().registerActivityLifecycleCallbacks(callbacks)
        // A non-null saved-state Bundle makes onCreate run as a restore, which happens before the
        // transaction has loaded.
        controller.setup(Bundle())
        // The fragment is attached into android.R.id.content only once the screen is up, so its
        // presence marks the point to check the report.
        waitUntil { controller.get().supportFragmentManager.findFragmentById(android.R.id.content) != null }

        // The list must hold exactly one entry: a missing report and a duplicated one both fail.
        assertEquals(listOf("Transaction Detail"), views)
    }
}
