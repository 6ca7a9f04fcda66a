/*
 * Supplies the standard kotlinx main and IO dispatchers through DispatcherProvider. main() returns
 * the narrower MainCoroutineDispatcher type.
 */
package com.telvarix.android.core.utils.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class DefaultDispatcherProvider : DispatcherProvider {
    override fun main(): MainCoroutineDispatcher {
        return Dispatchers.Main
    }

    override fun io(): CoroutineDispatcher {
        return Dispatchers.IO
    }
}
