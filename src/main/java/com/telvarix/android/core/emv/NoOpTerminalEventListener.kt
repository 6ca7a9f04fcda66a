/*
 * Gives every terminal event callback an empty body, so a subclass of this open class can override
 * only the events it cares about.
 */
package com.telvarix.android.core.emv

import com.telvarix.android.core.emv.TelvarixTerminalEventSource.CardReadError
import com.telvarix.android.core.emv.TelvarixTerminalEventSource.CardSwipeError
import com.telvarix.android.core.emv.TelvarixTerminalEventSource.ProcessingError

/**
 * A no-op implementation of [TelvarixTerminalEventSource.TerminalEventListener].
 */
open class NoOpTerminalEventListener : TelvarixTerminalEventSource.TerminalEventListener {
    /**
     * Each handler discards its argument, so an instance used as-is ignores all card, error and
     * insertion events.
     */
    override fun onCardReadError(error: CardReadError) {}
    override fun onCardSwipeError(error: CardSwipeError) {}
    override fun onCardData(cardData: ByteArray, isIcCardMagstripe: Boolean) {}
    override fun onProcessingError(error: ProcessingError) {}
    override fun onCardInserted() {}
    override fun onEmvCompatibilityChecked(isEmvCompatible: Boolean) {}
    override fun onCardRemoved() {}
}
