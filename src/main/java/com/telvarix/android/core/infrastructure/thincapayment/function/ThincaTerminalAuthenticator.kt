/*
 * Turns the callback-based terminal authentication of ThincaPayment2 into a suspending call that
 * resumes with the FINISH event mapped by ErrorEventMapper.
 */
package com.telvarix.android.core.infrastructure.thincapayment.function

import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentAuthenticator
import com.telvarix.android.core.infrastructure.thincapayment.event.FinishEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.mapper.ErrorEventMapper
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2EventListener
import com.briravel.android.payment.ThincaPayment2Value
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ThincaTerminalAuthenticator(
    private val thincaPayment: ThincaPayment2,
) : ThincaPaymentAuthenticator {

    override suspend fun authenticate(uniqueCode: String, password: String): FinishEvent =
        suspendCoroutine { continuation ->
            val event = ThincaPayment2.Event.FINISH
            val listener = object : ThincaPayment2EventListener {
                override fun handleEvent(result: MutableMap<String, ThincaPayment2Value>) {
                    // The listener unregisters itself on its first FINISH before resuming the
                    // continuation.
                    thincaPayment.removeEvent(event, this)
                    continuation.resume(ErrorEventMapper.map(result))
                }
            }
            // Registered before the request is sent, so a FINISH raised during
            // authenticateTerminal is not missed.
            thincaPayment.addEvent(event, listener)
            try {
                thincaPayment.authenticateTerminal(uniqueCode, password)
            } catch (e: Exception) {
                // On a synchronous failure the listener is removed and the exception is rethrown,
                // which propagates out of suspendCoroutine to the caller.
                thincaPayment.removeEvent(event, listener)
                throw e
            }
        }
}
