package com.telvarix.android.core.presentation.creditcardpayment

import android.content.Intent
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.linkReader
import com.telvarix.android.core.presentation.locationOn
import com.telvarix.android.core.presentation.logIn
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.core.presentation.unlinkReader
import com.wt.jp_cashier_cashier.start.HostEnvironment
import devterminal.CardTerminal
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A card payment up to the signature request, as the program runs it: signed in, the host's location on, the M010
 * stand-in (whose contactless card asks for a signature, CVM code 1E) linked over Bluetooth SPP, and the payment
 * screen opened from its own Intent.
 */
class SignedCardPayment(serial: String, address: String) {
    val cardTerminal = CardTerminal { it.serialNumber(serial).cvmResults(byteArrayOf(0x1E, 0x00, 0x02)) }
    val server = HostEnvironment.server()
    lateinit var payment: ActivityController<CreditCardPaymentActivity>
    lateinit var signatureIntent: Intent

    init {
        server.setTerminalSettings(serial, "1-2", "1-10", "1", 1)
        logIn()
        locationOn()
        linkReader(cardTerminal, address, serial)
    }

    /** Opens the payment screen; once it has the location fix its contactless read takes the card, which asks for a signature. */
    fun untilSignatureRequested(amount: Int) {
        payment = Robolectric.buildActivity(CreditCardPaymentActivity::class.java,
            CreditCardPaymentActivity.createIntent(appContext(), amount, "memo", false)).setup()
        runUntil(15_000) { shadowOf(payment.get()).peekNextStartedActivityForResult() != null }
        signatureIntent = shadowOf(payment.get()).nextStartedActivityForResult.intent
        assertEquals(SignatureActivity::class.java.name, signatureIntent.component?.className)
        payment.pause().stop()
    }

    /** The signature screen's result reaches the payment screen as it comes back. */
    fun returnToPayment(resultCode: Int, data: Intent?) {
        shadowOf(payment.get()).receiveResult(signatureIntent, resultCode, data)
        payment.restart().start()
    }

    fun close() = unlinkReader(cardTerminal)
}

