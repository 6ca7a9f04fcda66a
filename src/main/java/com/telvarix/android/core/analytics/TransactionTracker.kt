/*
 * Keeps a count of completed transactions in application preferences, readable at any time and
 * raised by one on each increment.
 */
package com.telvarix.android.core.analytics

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import javax.inject.Inject
import javax.inject.Singleton
import net.jcip.annotations.ThreadSafe

@Singleton
@ThreadSafe
class TransactionTracker @Inject constructor(
    private val preferences: ApplicationPreferences
) {

    val completedTransactionCount: Int
        get() = preferences.completedTransactionCount

    /**
     * Synchronized so two concurrent increments cannot both read 4 and save 5; one saves 5 and the
     * other 6, and each returns its own new value.
     */
    @Synchronized
    fun incrementTransactionCount(): Int {
        val currentCount = completedTransactionCount
        val newCount = currentCount + 1
        preferences.saveCompletedTransactionCount(newCount)
        return newCount
    }

}
