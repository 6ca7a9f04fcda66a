package com.telvarix.android.core.presentation.emoney.transport.checkbalance

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.emoney.EmoneyTerminal
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiState.CheckBalanceResult
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.result.EmoneyTransportCheckBalanceResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J6: the app's balance screen, opened with the Intent its caller builds, runs the balance inquiry of its ViewModel on the
 * M010 terminal stand-in with the e-money card on its reader.
 */
@RunWith(RobolectricTestRunner::class)
class EmoneyTransportCheckBalanceActivityTest {

    @Before
    fun setUp() = EmoneyTerminal.ready()

    private fun open(): EmoneyTransportCheckBalanceActivity {
        val intent = BaseEmoneyTransportCheckBalanceActivity.createArgsIntent(EmoneyBrand.TRANSPORT)
            .setClass(RuntimeEnvironment.getApplication(), EmoneyTransportCheckBalanceActivity::class.java)
        return Robolectric.buildActivity(EmoneyTransportCheckBalanceActivity::class.java, intent).setup().get()
    }

    /** The touched card's balance ends the screen OK and opens the result, which shows it and closes once the reader is free. */
    @Test
    fun readsTheTouchedCardAndShowsItsBalance() {
        EmoneyTerminal.place(4321)
        val check = open()
        runUntil { check.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
        val shown = shadowOf(check).nextStartedActivity
        assertEquals(EmoneyTransportCheckBalanceResultActivity::class.java.name, shown.component!!.className)

        val result = Robolectric.buildActivity(EmoneyTransportCheckBalanceResultActivity::class.java, shown).setup().get()
        assertTrue(result.findViewById<TextView>(R.id.cy__check_balance_result_balance)!!.text.contains("4,321"))
        val close = result.findViewById<Button>(R.id.cy__check_balance_result_finish)!!
        runUntil { close.isEnabled }
        close.performClick()
        runUntil { result.isFinishing }
    }

    /** Back while the reader waits for a card cancels the inquiry: the screen ends cancelled and opens no result. */
    @Test
    fun backWhileWaitingForACardCancelsTheInquiry() {
        EmoneyTerminal.place(null)
        val check = open()
        val viewModel = ViewModelProvider(check)[EmoneyTransportCheckBalanceViewModel::class.java]
        runUntil { viewModel.state.value?.led != null }
        check.onBackPressedDispatcher.onBackPressed()
        runUntil { check.isFinishing }
        assertEquals(CheckBalanceResult.Idle, viewModel.state.value?.checkBalanceResult)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).resultCode)
        assertNull(shadowOf(check).nextStartedActivity)
    }
}
