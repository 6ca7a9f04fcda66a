/*
 * Lets callers get main-thread and IO dispatchers without naming Dispatchers directly.
 */
package com.telvarix.android.core.utils.coroutines

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun main(): CoroutineDispatcher
    fun io(): CoroutineDispatcher
}
