package com.telvarix.android.core.transaction.event

/**
 * The base interface for a TransactionEvent.
 */
interface TransactionEvent
