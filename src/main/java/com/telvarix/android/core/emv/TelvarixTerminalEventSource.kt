/*
 * Once start registers its receiver, each terminal broadcast is turned into calls on every
 * listener added through addListener, and a broadcast that arrives before start is never seen. A
 * card insertion gives two calls, the insertion and then the compatibility result. A swipe gives
 * the card data. An error broadcast is sorted by dispatchError into a swipe, card-read or
 * processing error. A Bluetooth connection broadcast reaches listeners only when it reports a
 * connected EMV device. A broadcast that lacks its required extra is dropped without telling
 * anyone.
 */
package com.telvarix.android.core.emv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.emv.broadcast.EmvBroadcast.ErrorType
import com.telvarix.android.core.factory.BroadcastManagerHolder.BroadcastRegistry
import com.telvarix.android.core.service.ExternalDeviceService
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Turns the terminal's card and error broadcasts ("com.telvarix.core.emv.*") and the terminal's
 * Bluetooth connection into [TerminalEventListener] calls.
 */
@Singleton
class TelvarixTerminalEventSource @Inject constructor(
    private val broadcastManager: BroadcastRegistry
) {
    /**
     * Holds an error type that dispatchError files as a card-read failure; CardSwipeError and
     * ProcessingError hold the swipe and processing groups.
     */
    data class CardReadError(val errorType: ErrorType)

    data class CardSwipeError(val errorType: ErrorType)

    data class ProcessingError(val errorType: ErrorType)

    /**
     * onTerminalConnected has an empty default body, so listeners that have no use for connections
     * need not override it.
     */
    interface TerminalEventListener {
        fun onCardReadError(error: CardReadError)
        fun onCardSwipeError(error: CardSwipeError)
        fun onCardData(cardData: ByteArray, isIcCardMagstripe: Boolean)
        fun onProcessingError(error: ProcessingError)
        fun onCardInserted()
        fun onEmvCompatibilityChecked(isEmvCompatible: Boolean)
        fun onCardRemoved()
        fun onTerminalConnected() = Unit
    }

    /**
     * A copy-on-write set ignores a duplicate add, and each forEach runs over a snapshot, so a
     * listener added or removed during a dispatch does not change who hears the current event.
     */
    private val listeners = CopyOnWriteArraySet<TerminalEventListener>()

    private val receiver = object : BroadcastReceiver() {
        @Suppress("DEPRECATION")
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.telvarix.core.emv.card_inserted" -> listeners.forEach {
                    it.onCardInserted()
                    it.onEmvCompatibilityChecked(intent.getBooleanExtra("com.telvarix.core.emv.extra.emv_compatible_card", false))
                }
                "com.telvarix.core.emv.card_removed" -> listeners.forEach { it.onCardRemoved() }
                "com.telvarix.core.emv.card_swiped" -> {
                    // A swipe broadcast without card data returns here, so no listener hears about
                    // that swipe.
                    val data = intent.getByteArrayExtra("com.telvarix.core.emv.extra.data") ?: return
                    val isIcCard = intent.getBooleanExtra("com.telvarix.core.emv.extra.is_ic_card_magstripe", false)
                    listeners.forEach { it.onCardData(data, isIcCard) }
                }
                "com.telvarix.core.emv.error" -> {
                    // getSerializableExtra(String) is deprecated, hence the suppression above; a
                    // missing extra or one that is not an ErrorType ends the handling.
                    val errorType = intent.getSerializableExtra("com.telvarix.core.emv.extra.error_type") as? ErrorType ?: return
                    dispatchError(errorType)
                }
                "com.telvarix.core.bluetooth.connection" -> {
                    // Disconnections and connections of other device types fall through without
                    // any call.
                    if (intent.getSerializableExtra("device_type") == ExternalDevice.DeviceType.EMV &&
                        intent.getSerializableExtra("connection_state") == ExternalDeviceService.ConnectionState.CONNECTED
                    ) {
                        listeners.forEach { it.onTerminalConnected() }
                    }
                }
            }
        }
    }

    /**
     * The filter lists the five actions that onReceive handles; any other action would never reach
     * it.
     */
    fun start() {
        broadcastManager.register(
            receiver,
            IntentFilter().apply {
                addAction("com.telvarix.core.emv.card_inserted")
                addAction("com.telvarix.core.emv.card_removed")
                addAction("com.telvarix.core.emv.card_swiped")
                addAction("com.telvarix.core.emv.error")
                addAction("com.telvarix.core.bluetooth.connection")
            }
        )
    }

    fun addListener(listener: TerminalEventListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: TerminalEventListener) {
        listeners.remove(listener)
    }

    /**
     * Example: CARD_SWIPE_FAILED goes to onCardSwipeError and ICC_READ_ERROR to onCardReadError,
     * while every type not named here, such as UPDATE_TIMEOUT, goes to onProcessingError.
     */
    private fun dispatchError(errorType: ErrorType) {
        when (errorType) {
            ErrorType.CARD_SWIPE_FAILED, ErrorType.ICC_PRESENT_DURING_SWIPE ->
                listeners.forEach { it.onCardSwipeError(CardSwipeError(errorType)) }
            ErrorType.ICC_READ_ERROR, ErrorType.INVALID_CARD, ErrorType.UNSUPPORTED_CARD,
            ErrorType.CARD_NOT_INSERTED, ErrorType.CARD_ASKED_FOR_CHIP_INTERFACE ->
                listeners.forEach { it.onCardReadError(CardReadError(errorType)) }
            else -> listeners.forEach { it.onProcessingError(ProcessingError(errorType)) }
        }
    }
}
