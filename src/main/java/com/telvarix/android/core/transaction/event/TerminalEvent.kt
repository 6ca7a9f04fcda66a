package com.telvarix.android.core.transaction.event

/**
 * Events fired when the terminal reports different situations independent from a transaction
 * lifecycle.
 */
sealed class TerminalEvent : TransactionEvent {
    /**
     * Event fired when the credit card is removed from the terminal.
     *
     * [willCharge] marks whether the next steps will perform a charge against the acquirer.
     */
    class CardRemoved(
        val willCharge: Boolean,
    ) : TerminalEvent() {
        /**
         * The text leaves out willCharge, so logs and duplicate reports cannot tell the two
         * variants apart.
         */
        override fun toString(): String = "TerminalEvent.CardRemoved"

        /**
         * Equality rests only on the flag, so two instances with the same flag count as one event
         * in TransactionManager's per-transaction set.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CardRemoved) return false

            return this.willCharge == other.willCharge
        }

        override fun hashCode(): Int = willCharge.hashCode()
    }

    /**
     * Event fired when the terminal disconnects during an ongoing transaction.
     *
     * [requireAbort] marks whether the ongoing transaction still has to be aborted.
     */
    class Disconnected(
        val requireAbort: Boolean,
    ) : TerminalEvent() {
        override fun toString(): String = "TerminalEvent.Disconnected"

        /**
         * Equality works the same way: a second disconnect with the same flag in one transaction
         * is reported as a duplicate.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Disconnected) return false

            return this.requireAbort == other.requireAbort
        }

        override fun hashCode(): Int = requireAbort.hashCode()
    }

    /**
     * Event fired when the ongoing transaction is aborted because no card was inserted.
     *
     * [requirePostAbort] marks whether the ongoing transaction still has to be aborted afterwards.
     */
    class CardNotInsertedAbort(
        val requirePostAbort: Boolean,
    ) : TerminalEvent() {
        /**
         * This text differs from the class name, so log searches need this exact string.
         */
        override fun toString(): String = "TerminalEvent.CardNotInsertedAbortTransaction"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CardNotInsertedAbort) return false

            return this.requirePostAbort == other.requirePostAbort
        }

        override fun hashCode(): Int = requirePostAbort.hashCode()
    }
}
