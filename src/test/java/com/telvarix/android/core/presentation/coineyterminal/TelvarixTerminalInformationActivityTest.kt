/*
 * Checks the reader information screen, collecting its shown texts with composeTexts from the
 * window's decor view. The first test opens it with no reader linked and expects the disconnected
 * status and the offer to connect one. The second links a simulated reader reporting 64% battery
 * and waits for that figure. It then lowers the reader to 40% and pauses and resumes the screen so
 * it asks again.
 */
package com.telvarix.android.core.presentation.coineyterminal

import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.emoney.composeTexts
import com.telvarix.android.core.presentation.emoney.idleUntil
import com.telvarix.android.core.presentation.linkReader
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.core.presentation.unlinkReader
import com.wt.jp_cashier_cashier.start.HostEnvironment
import devterminal.CardTerminal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TelvarixTerminalInformationActivityTest {

    /**
     * Runs before each test so neither screen is opened without a signed-in user.
     */
    @Before
    fun signIn() = SignedIn.ensure()

    /** J12: the payment menu opens the reader information. */
    @Test
    fun opensFromMenuIntentWithTheReaderInformation() {
        val activity = Robolectric.buildActivity(TelvarixTerminalInformationActivity::class.java,
            TelvarixTerminalInformationActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The content is composed after setup returns, so the test idles until any text appears
        // before reading it.
        idleUntil { composeTexts(activity.window.decorView).isNotEmpty() }
        // No reader is linked: it reads disconnected and offers to connect one.
        val texts = composeTexts(activity.window.decorView)
        assertTrue(texts.containsAll(listOf(activity.getString(R.string.cy__terminal_status_disconnected), activity.getString(R.string.cy__connect_terminal))))
        assertEquals(activity.getString(R.string.cy__terminal_information_title), activity.supportActionBar?.title)
    }

    /** A reader linked before the screen opens shows the battery it reports, and a later level once the screen asks again. */
    @Test
    fun showsTheBatteryTheReaderReports() {
        // The simulated reader reports a battery of 64 from the moment it is linked.
        val reader = CardTerminal { it.serialNumber("M010-INFO0001").battery(64, 1) }
        HostEnvironment.server().setTerminalSettings("M010-INFO0001", "1-2", "1-10", "1", 1)
        // The finally unlinks the reader even when an assertion fails, so a later test does not
        // inherit the connection.
        try {
            linkReader(reader, "00:11:22:33:44:71", "M010-INFO0001")
            val screen = Robolectric.buildActivity(TelvarixTerminalInformationActivity::class.java,
                TelvarixTerminalInformationActivity.createIntent(RuntimeEnvironment.getApplication())).setup()
            // Up to ten seconds for the screen to connect, read the battery and show 64%.
            runUntil(10_000) { "64%" in composeTexts(screen.get().window.decorView) }
            // awaitConnected(0) yields the connected reader or null, which checkNotNull turns into
            // a failure. The reader's battery is then lowered to 40.
            checkNotNull(reader.awaitConnected(0)).battery(40, 1)
            // The pause and resume make the screen ask the reader again. Without it the 40% the
            // next line waits for would not be requested.
            screen.pause().resume()
            runUntil(10_000) { "40%" in composeTexts(screen.get().window.decorView) }
        } finally {
            unlinkReader(reader)
        }
    }
}
