package com.telvarix.android.core.presentation.coineyterminal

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
class TelvarixTerminalInformationActivityTest {

    @Before
    fun signIn() = SignedIn.ensure()

    /** J12: the payment menu opens the reader information. */
    @Test
    fun opensFromMenuIntentWithTheReaderInformation() {
        val activity = Robolectric.buildActivity(TelvarixTerminalInformationActivity::class.java,
            TelvarixTerminalInformationActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        idleUntil { composeTexts(activity.window.decorView).isNotEmpty() }
        // No reader is linked: it reads disconnected and offers to connect one.
        val texts = composeTexts(activity.window.decorView)
        assertTrue(texts.containsAll(listOf(activity.getString(R.string.cy__terminal_status_disconnected), activity.getString(R.string.cy__connect_terminal))))
        assertEquals(activity.getString(R.string.cy__terminal_information_title), activity.supportActionBar?.title)
    }
}
