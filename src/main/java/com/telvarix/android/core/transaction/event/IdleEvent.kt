package com.telvarix.android.core.transaction.event

/**
 * This event is to be used in the [TransactionManager] as the initial state.
 */
object IdleEvent : TransactionEvent
