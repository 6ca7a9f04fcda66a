/*
 * Wraps a value for one-time delivery: the first read marks it handled and returns it, and later
 * reads get null.
 */
package com.telvarix.android.core.presentation

import androidx.core.util.Consumer

data class Event<T>(val content: T) {
    var handled = false

    inline fun handleContent(consumer: Consumer<T>) {
        val content = getContentIfNotHandled()
        // Null content of a nullable T is still marked handled, but the consumer is not called.
        if (content != null) {
            consumer.accept(content)
        }
    }

    fun getContentIfNotHandled(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }
}
