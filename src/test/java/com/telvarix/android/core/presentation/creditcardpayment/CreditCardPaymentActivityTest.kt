package com.telvarix.android.core.presentation.creditcardpayment

import android.app.Activity
import android.widget.Button
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.logIn
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.core.presentation.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * J3: a card payment from the payment screen's own Intent with the M010 and server stand-ins. The card asks for a
 * signature, so the screen opens the signature screen from its request; the signed result leads to the receipt
 * and the payment's RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the signature's length is measured on real paths
class CreditCardPaymentActivityTest {

    private val linkedHost = lazy { SignedCardPayment("M010-CP0001", "00:11:22:33:44:77") }
    private val host by linkedHost

    @After
    fun tearDown() { if (linkedHost.isInitialized()) host.close() }

    @Test
    fun signedCardPaymentIsChargedAndEndsWithTheReceipt() {
        host.untilSignatureRequested(5120)
        val signature = Robolectric.buildActivity(SignatureActivity::class.java, host.signatureIntent).setup().get()
        val viewModel = ViewModelProvider(signature)[SignatureViewModel::class.java]
        // Authorised while the customer signs: the card's TC arrives and signing is allowed.
        waitUntil { viewModel.stateFlow.value.isAllowedSignTransactionState }
        viewModel.startStroke(10f, 10f)
        listOf(400f to 40f, 20f to 300f, 500f to 320f, 60f to 600f).forEach { (x, y) -> viewModel.continueStroke(x, y) }
        val send = signature.findViewById<Button>(R.id.cy__signature_send)!!
        runUntil(15_000) { send.isEnabled }
        send.performClick()

        waitUntil { signature.isFinishing }
        assertEquals(SignatureActivity.RESULT_TRANSACTION, shadowOf(signature).resultCode)
        val signed = IntentCompat.getParcelableExtra(shadowOf(signature).resultIntent, "transaction", Transaction::class.java)!!
        val tx = host.server.transaction(signed.identifier)
        assertEquals("charged", tx["status"])
        assertEquals(5120L, tx["amount"])
        assertEquals(true, tx["signature_received"])

        host.returnToPayment(SignatureActivity.RESULT_TRANSACTION, shadowOf(signature).resultIntent)
        val activity = host.payment.get()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), ReceiptActivity::class.java.name in started)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(signed.identifier, IntentCompat.getParcelableExtra(shadowOf(activity).resultIntent, "transaction", Transaction::class.java)!!.identifier)
    }

    @Test
    fun withNoOneSignedInTheScreenFinishesAtOnce() {
        logIn()
        CoreApplication.baseObjectGraph.logoutUseCase().execute()
        waitUntil { CoreApplication.userObjectGraph == null }
        // A screen that finishes in onCreate goes straight to onDestroy, as Android runs it.
        val payment = Robolectric.buildActivity(CreditCardPaymentActivity::class.java,
            CreditCardPaymentActivity.createIntent(appContext(), 5120, "memo", false)).create()
        assertTrue(payment.get().isFinishing)
        assertEquals(Lifecycle.State.CREATED, payment.get().lifecycle.currentState)
        payment.destroy()
    }
}
