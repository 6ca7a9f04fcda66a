/*
 * Tests for the web-account login. One builds STORESAccountLoginActivity, checks that its WebView
 * loads the environment's webBaseUrl, and checks that the logout button finishes it with
 * RESULT_CANCELED. The other calls OidcRedirectParser directly; its result depends on the
 * process-wide CookieManager, so it changes once cookies exist for the redirect host.
 */
package com.telvarix.android.core.presentation.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.login.OidcRedirectParser.RedirectResult
import com.telvarix.android.core.presentation.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1: the web-account login as LoginActivity opens it: the environment's web login page, and its cancel. */
@RunWith(RobolectricTestRunner::class)
class STORESAccountLoginActivityTest {

    @Test
    fun loadsTheWebLoginPageAndCancelReturnsCanceled() {
        val activity = Robolectric.buildActivity(STORESAccountLoginActivity::class.java, Intent(appContext(), STORESAccountLoginActivity::class.java)).setup().get()
        val webView = activity.findViewById<WebView>(R.id.cy__web_view)!!
        // The page is loaded after setup, so the test waits until the shadow has recorded a URL
        // before comparing it.
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        assertEquals(CoreApplication.baseObjectGraph.applicationPreferences().getEnvironment().webBaseUrl, shadowOf(webView).lastLoadedUrl)

        activity.findViewById<View>(R.id.cy__logout_button)!!.performClick()
        assertEquals(true, activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun theOidcCallbackWaitsForTheApfsCookieAndFindsItAfterAnother() {
        // redirectHost is set to cb.invalid so that the callback URI below matches the redirect
        // host.
        val parser = OidcRedirectParser().apply { redirectHost = "cb.invalid" }
        val callback = Uri.parse("https://cb.invalid/cb?code=c&scope=s&state=t")
        // With no apfs cookie for the host yet, the callback is left to the WebView, with opening
        // a browser not permitted.
        assertEquals(RedirectResult.WebView(permitOpenBrowser = false), parser.parseRedirect(callback))

        // An unrelated cookie is set first, so the parser must pick out apfs among the host's
        // cookies. The expected result keeps the pair as it was set, "apfs=v".
        CookieManager.getInstance().setCookie("https://cb.invalid", "other=1")
        CookieManager.getInstance().setCookie("https://cb.invalid", "apfs=v")
        // code, scope and state are taken from the query parameters c, s and t, in that order.
        assertEquals(RedirectResult.InterceptOidcCallback("c", "s", "t", "apfs=v"), parser.parseRedirect(callback))
    }
}
