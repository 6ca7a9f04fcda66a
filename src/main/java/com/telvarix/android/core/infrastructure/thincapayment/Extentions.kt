package com.telvarix.android.core.infrastructure.thincapayment

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.mapper.EventMapper
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2EventListener
import com.briravel.android.payment.ThincaPayment2Exception
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.produceIn

/**
 * Turns the listener-based API into a flow: one listener per mapped event, all removed when
 * collection stops, and every value then goes through addDelayBeforeResult. The listeners are
 * added at once (unconfined producer), so events raised before collection starts wait in the buffer.
 */
fun <T : ThincaPaymentEvent> ThincaPayment2.resultAsFlow(
    mappers: Map<ThincaPayment2.Event, EventMapper<out T>>
): Flow<T> = callbackFlow {
    val valuesMapper: MutableMap<ThincaPayment2.Event, ThincaPayment2EventListener> =
        mutableMapOf()
    for ((event, mapper) in mappers) {
        val listener =
            ThincaPayment2EventListener { values -> trySend(mapper.map(values)) }
        this@resultAsFlow.addEvent(event, listener)
        // The same listener instances are kept so awaitClose can remove exactly what was added.
        valuesMapper[event] = listener
    }

    awaitClose {
        // Failures while unregistering the listeners are ignored
        try {
            for ((event, listener) in valuesMapper) {
                this@resultAsFlow.removeEvent(event, listener)
            }
        } catch (ignore: Exception) {
        }
    }
}.produceIn(CoroutineScope(Dispatchers.Unconfined)).consumeAsFlow().addDelayBeforeResult()

/**
 * Both failed and timed-out network calls count, matched by error code.
 */
fun ThincaPayment2Error.isNetworkError(): Boolean =
    code == ThincaPayment2Error.NETWORK_FAILED.code || code == ThincaPayment2Error.NETWORK_TIMEOUT.code

fun ThincaPayment2Exception.isNetworkException(): Boolean =
    error.isNetworkError()

// Result events are emitted only after a 500 ms delay; all others pass through at once
fun <T : ThincaPaymentEvent> Flow<T>.addDelayBeforeResult(): Flow<T> = flow {
    collect {
        when (it) {
            is ThincaPaymentEvent.DealEvent.ResponseDataEvent,
            is ThincaPaymentEvent.AmountEvent.InquiryResult,
            is ThincaPaymentEvent.ConnectionEvent.ConnectedEvent,
            is ThincaPaymentEvent.ButtonEvent.CardReadEvent -> {
                // Collection is sequential, so every event queued behind a result event waits out
                // this delay too.
                delay(500)
                emit(it)
            }

            else -> {
                emit(it)
            }
        }
    }
}
