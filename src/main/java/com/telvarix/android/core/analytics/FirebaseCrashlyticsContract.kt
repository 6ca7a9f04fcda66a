/*
 * Declares the crash-reporting calls: record exceptions, add log lines, set keys and the user ID.
 */
package com.telvarix.android.core.analytics

interface FirebaseCrashlyticsContract {

    fun recordException(throwable: Throwable)

    fun log(message: String)

    fun setCustomKey(key: String, value: String)

    fun setUserId(identifier: String)

}
