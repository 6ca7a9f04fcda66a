/*
 * Open unchecked base exception offering the four common RuntimeException constructors, so callers
 * need not declare it.
 */
package com.telvarix.android.core.exception

open class TelvarixException : RuntimeException {
    companion object {
        const val serialVersionUID = 0L
    }

    constructor() : super()

    constructor(message: String) : super(message)

    constructor(message: String, throwable: Throwable): super(message, throwable)

    constructor(throwable: Throwable) : super(throwable)
}
