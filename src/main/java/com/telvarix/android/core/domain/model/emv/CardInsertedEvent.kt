/*
 * An EMV state reporting a card insertion with two capability flags, given value semantics by
 * hand.
 */
package com.telvarix.android.core.domain.model.emv

class CardInsertedEvent(
    val canProcessTransactions: Boolean,
    val isCardEmvCompatible: Boolean
) : EmvState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardInsertedEvent) return false

        if (canProcessTransactions != other.canProcessTransactions) return false
        if (isCardEmvCompatible != other.isCardEmvCompatible) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two flags with the usual multiplier of 31, over the same fields that equals
        // compares.
        var result = canProcessTransactions.hashCode()
        result = 31 * result + isCardEmvCompatible.hashCode()
        return result
    }

    /**
     * Uses the short label Inserted rather than the class name.
     */
    override fun toString(): String {
        return "Inserted(canProcessTransactions=$canProcessTransactions, isCardEmvCompatible=$isCardEmvCompatible)"
    }
}
