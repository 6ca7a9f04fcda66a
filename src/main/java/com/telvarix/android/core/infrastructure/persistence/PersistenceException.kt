/*
 * Exception for persistence failures, built from a message or a cause.
 */
package com.telvarix.android.core.infrastructure.persistence

class PersistenceException : Exception {

    constructor(message: String): super(message)

    constructor(cause: Throwable): super(cause)
}
