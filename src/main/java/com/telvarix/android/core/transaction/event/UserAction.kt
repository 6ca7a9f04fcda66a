package com.telvarix.android.core.transaction.event

/**
 * A [TransactionEvent] raised by, or waiting for, an action of the user (a signature, an abort).
 */
interface UserAction : TransactionEvent
