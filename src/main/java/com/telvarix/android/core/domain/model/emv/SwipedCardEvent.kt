/*
 * An EMV state for a magstripe swipe whose equality, hash and string form all treat the raw byte
 * array by content.
 */
package com.telvarix.android.core.domain.model.emv

class SwipedCardEvent(
    val magstripeData: ByteArray,
    val isMagstripeForIcCard: Boolean,
    val canProcessTransactions: Boolean
) : EmvState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwipedCardEvent) return false

        // The magstripe data is compared by content.
        if (!magstripeData.contentEquals(other.magstripeData)) return false
        if (isMagstripeForIcCard != other.isMagstripeForIcCard) return false
        if (canProcessTransactions != other.canProcessTransactions) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode matches the contentEquals check, so equal swipes hash alike.
        var result = magstripeData.contentHashCode()
        result = 31 * result + isMagstripeForIcCard.hashCode()
        result = 31 * result + canProcessTransactions.hashCode()
        return result
    }

    /**
     * contentToString prints the bytes themselves, whereas a default array toString would show
     * only a type and an identity hash.
     */
    override fun toString(): String {
        return "Swiped(magstripeData=${magstripeData.contentToString()}, isMagstripeForIcCard=$isMagstripeForIcCard, canProcessTransactions=$canProcessTransactions)"
    }

}
