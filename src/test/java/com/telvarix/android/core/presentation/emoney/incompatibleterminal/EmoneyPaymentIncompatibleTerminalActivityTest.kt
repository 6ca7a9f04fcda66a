/*
 * Puts a terminal purchase address into the server's shop record, signs in, and opens the
 * incompatible-terminal screen. It then checks the title and clicks the purchase button. The
 * button is expected to start an ACTION_VIEW Intent whose data is exactly that address.
 */
package com.telvarix.android.core.presentation.emoney.incompatibleterminal

import android.content.Intent
import android.view.View
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.waitUntil
import com.wt.jp_cashier_cashier.start.HostEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmoneyPaymentIncompatibleTerminalActivityTest {

    /** J4: the e-money screens open this page for a terminal that can't take e-money; its button opens the shop's terminal purchase page in the browser. */
    @Test
    fun buttonOpensTheTerminalPurchasePageInTheBrowser() {
        val url = "https://help.shop.invalid/terminals"
        // shop() returns untyped values, so the nested map is cast to write into it.
        @Suppress("UNCHECKED_CAST")
        (HostEnvironment.server().shop()["support_information"] as MutableMap<String, Any?>)["terminal_purchase_url"] = url
        SignedIn.ensure()
        val activity = Robolectric.buildActivity(EmoneyPaymentIncompatibleTerminalActivity::class.java,
            EmoneyPaymentIncompatibleTerminalActivity.createIntent(appContext())).setup().get()
        assertEquals(activity.getString(R.string.cy__emoney_incompatible_terminal_title), activity.supportActionBar?.title)

        val button = activity.findViewById<View>(R.id.cy__emoney_incompatible_terminal_purchase)!!
        button.performClick()
        // The Intent may start after the click returns, so the test waits for it;
        // nextStartedActivity then takes it off the queue.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(url, browser.dataString)
    }
}
