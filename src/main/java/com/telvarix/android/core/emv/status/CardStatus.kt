package com.telvarix.android.core.emv.status

/**
 * Card slot state reported by the terminal's card status change messages.
 */
data class CardStatus(
    val state: State,
    val isEmvCompatible: Boolean = false,
    val handlesFelica: Boolean = false
) {
    enum class State {
        INSERTED,
        REMOVED
    }

    val isInserted: Boolean
        get() = state == State.INSERTED

    companion object {
        fun initial() = CardStatus(State.REMOVED)

        fun empty() = CardStatus(State.REMOVED)
    }
}
