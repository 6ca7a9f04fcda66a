/*
 * Checks what CreditCardPracticeActivity does when its terminal goes away. After signing in,
 * linking and waiting for the practice child of main_content, the test detaches every Bluetooth
 * serial link and stops the terminal. It then waits for main_content to go back to child 0.
 * Exactly one MessageDialogFragment must remain, carrying the disconnect title, and the action bar
 * must still show the practice title.
 */
package com.telvarix.android.core.presentation.practice

import android.content.Intent
import android.widget.ViewAnimator
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.linkReader
import com.telvarix.android.core.presentation.unlinkReader
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.view.dialog.MessageDialogFragment
import com.wt.jp_cashier_cashier.start.BluetoothSpp
import devterminal.CardTerminal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreditCardPracticeDisconnectTest {

    private val cardTerminal = CardTerminal { it.serialNumber("M010-PR0002") }

    @After
    fun tearDown() = unlinkReader(cardTerminal)

    /** The terminal goes away during the practice: the screen says so in a dialog and goes back to the connection status. */
    @Test
    fun losingTheTerminalShowsTheDisconnect() {
        SignedIn.ensure()
        linkReader(cardTerminal, "00:11:22:33:44:AB", "M010-PR0002")
        val activity = Robolectric.buildActivity(CreditCardPracticeActivity::class.java,
            Intent(appContext(), CreditCardPracticeActivity::class.java)).setup().get()
        val content = activity.findViewById<ViewAnimator>(R.id.main_content)!!
        waitUntil { content.displayedChild == 1 }

        // Both steps are taken: the serial attachments are removed, and the terminal itself is
        // stopped.
        BluetoothSpp.detachAll()
        cardTerminal.stop()
        waitUntil { content.displayedChild == 0 }
        // Collects the title argument of every message dialog, so a second dialog or a different
        // title fails the list comparison.
        val titles = activity.supportFragmentManager.fragments.filterIsInstance<MessageDialogFragment>().map { it.requireArguments().getString("title") }
        assertEquals(listOf(activity.getString(R.string.cy__dialog_emv_disconnect_title)), titles)
        assertEquals(activity.getString(R.string.cy__activity_credit_card_practice_title), activity.supportActionBar?.title)
    }
}
