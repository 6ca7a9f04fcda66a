/*
 * Implements the crash-reporting contract with all four methods returning Unit and doing nothing,
 * so calls through it have no effect.
 */
package com.telvarix.android.core.analytics

class EmptyFirebaseCrashlyticsContract : FirebaseCrashlyticsContract {

    override fun recordException(throwable: Throwable) = Unit

    override fun log(message: String) = Unit

    override fun setCustomKey(key: String, value: String) = Unit

    override fun setUserId(identifier: String) = Unit

}
