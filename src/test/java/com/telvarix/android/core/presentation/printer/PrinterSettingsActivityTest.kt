/*
 * Opens PrinterSettingsActivity while signed in, with no printer registered. The test waits until
 * the Compose content has produced any text, then expects the not-connected message among those
 * texts and the settings title in the action bar.
 */
package com.telvarix.android.core.presentation.printer

import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.emoney.composeTexts
import com.telvarix.android.core.presentation.emoney.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrinterSettingsActivityTest {

    @Before
    fun signIn() = SignedIn.ensure()

    /** J13: the payment menus open the printer settings; it shows no printer connected. */
    @Test
    fun opensFromMenuIntentWithThePrinterList() {
        val activity = Robolectric.buildActivity(PrinterSettingsActivity::class.java,
            PrinterSettingsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // Compose content is drawn after setup, so an empty text list at first only means nothing
        // has been drawn yet.
        idleUntil { composeTexts(activity.window.decorView).isNotEmpty() }
        // No printer is registered yet.
        assertTrue(composeTexts(activity.window.decorView).contains(activity.getString(R.string.cy__printer_settings_printer_not_connected)))
        assertEquals(activity.getString(R.string.cy__printer_settings_screen_title), activity.supportActionBar?.title)
    }
}
