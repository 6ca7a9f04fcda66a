/*
 * Checks that launchWebContent, called on a created host activity, starts an intent that opens
 * WebContentActivity with the given title in its action bar and the given URL loaded in its web
 * view.
 */
package com.telvarix.android.core.presentation

import android.view.View
import android.webkit.WebView
import com.telvarix.android.core.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J15: the in-app web page as BaseActivity.launchWebContent opens it. */
@RunWith(RobolectricTestRunner::class)
class WebContentActivityTest {

    @Test
    fun launchWebContentOpensThePageUnderItsTitle() {
        // The host is only created, since the test reads the started intent back from the host's
        // shadow rather than letting it run.
        val host = Robolectric.buildActivity(SessionInvalidatedWarningActivity::class.java).create().get()
        host.launchWebContent("https://help.shop.invalid/terms", "Terms", false)
        val intent = shadowOf(host).nextStartedActivity

        // setup() takes the activity through to resumed, so the title and the load call are done
        // before the asserts read them.
        val activity = Robolectric.buildActivity(WebContentActivity::class.java, intent).setup().get()
        assertEquals("Terms", activity.supportActionBar!!.title)
        // lastLoadedUrl records the URL handed to the web view, so the page is checked without any
        // network.
        assertEquals("https://help.shop.invalid/terms", shadowOf(activity.findViewById<WebView>(R.id.cy__web_view)!!).lastLoadedUrl)
    }
}
