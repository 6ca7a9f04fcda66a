/*
 * Runs CreditCardPracticeActivity against a linked CardTerminal. The test signs in, links the
 * terminal under its serial number and waits for the app to connect. It then opens the practice,
 * inserts a chip card and swipes a card, waiting after each for its status line to show the
 * success text. The complete button must stay hidden until both have succeeded. tearDown unlinks
 * the terminal after each test, so the next test starts without a linked reader.
 */
package com.telvarix.android.core.presentation.practice

import android.content.Intent
import android.widget.Button
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewAnimator
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.linkReader
import com.telvarix.android.core.presentation.unlinkReader
import com.telvarix.android.core.presentation.waitUntil
import devterminal.CardTerminal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreditCardPracticeActivityTest {

    /**
     * This serial number must match the one passed to linkReader below.
     */
    private val cardTerminal = CardTerminal { it.serialNumber("M010-PR0001") }

    @After
    fun tearDown() = unlinkReader(cardTerminal)

    /**
     * Reads the text of the TextSwitcher's current view, which is the one on screen; a switcher
     * holds more than one TextView.
     */
    private fun android.app.Activity.shown(id: Int) = (findViewById<TextSwitcher>(id)!!.currentView as TextView).text.toString()

    /**
     * J14: with the paired M010 stand-in linked and ready, the card practice opens on the practice itself; a chip
     * card and a swipe on the terminal are each marked good, and then the practice can be completed.
     */
    @Test
    fun practisesChipAndSwipeOnTheTerminalThenCompletes() {
        SignedIn.ensure()
        linkReader(cardTerminal, "00:11:22:33:44:AA", "M010-PR0001")
        // awaitConnected(0) yields the connected terminal or null. checkNotNull fails the test
        // with the message if the app never linked.
        val terminal = checkNotNull(cardTerminal.awaitConnected(0)) { "the app did not link to the terminal" }

        val activity = Robolectric.buildActivity(CreditCardPracticeActivity::class.java,
            Intent(appContext(), CreditCardPracticeActivity::class.java)).setup().get()
        assertEquals(activity.getString(R.string.cy__activity_credit_card_practice_title), activity.supportActionBar?.title)
        val content = activity.findViewById<ViewAnimator>(R.id.main_content)!!
        // Child 1 of main_content is the practice itself, shown once the terminal is ready.
        waitUntil { content.displayedChild == 1 }
        val complete = activity.findViewById<Button>(R.id.cy__credit_card_practice_complete)!!
        // The complete button is hidden until both the chip status and the swipe status read
        // success.
        assertTrue(!complete.isShown)

        val success = activity.getString(R.string.cy__credit_card_practice_success)
        terminal.insertCard(true)
        waitUntil { activity.shown(R.id.cy__practice_ic_status_text) == success }
        // The card is removed before the swipe, so the two checks run one after the other rather
        // than together.
        terminal.removeCard()
        terminal.swipeCard(";4111111111111111=29122011234567890?")
        waitUntil { activity.shown(R.id.cy__practice_magstripe_status_text) == success }

        assertTrue(complete.isShown)
        complete.performClick()
        assertTrue(activity.isFinishing)
    }
}
