package com.telvarix.android.core.utils

import android.util.Log
import kotlin.jvm.JvmStatic

/**
 * Logger class.
 */
object Logger2 {
    
    /**
     * While false, every log call returns without logging anything.
     */
    private const val DEBUG = false
    
    @JvmStatic
    fun logDebug(message: String) {
        log(Log.DEBUG, "core", message)
    }
    
    @JvmStatic
    fun logInfo(message: String) {
        log(Log.INFO, "core", message)
    }
    
    @JvmStatic
    fun logVerbose(logTag: String, message: String) {
        log(Log.VERBOSE, logTag, message)
    }
    
    @JvmStatic
    fun logDebugTagged(logTag: String, message: String) {
        log(Log.DEBUG, logTag, message)
    }
    
    @JvmStatic
    fun logWarning(message: String, t: Throwable? = null) {
        log(Log.WARN, "core", message, t)
    }
    
    @JvmStatic
    fun logError(message: String, t: Throwable? = null) {
        log(Log.ERROR, "core", message, t)
    }
    
    private fun formatMessage(fullQualifiedClassName: String, message: String): String {
        // Keeps only the simple name: "a.b.Foo" gives "Foo".
        val className =
            fullQualifiedClassName.substring(fullQualifiedClassName.lastIndexOf('.') + 1)
        return String.format("%s | %s", className, message)
    }
    
    /**
     * Logs a message if the constant DEBUG is true.
     *
     * @param priority One of {@link android.util.Log#VERBOSE}, {@link android.util.Log#DEBUG},
     * {@link android.util.Log#INFO}, {@link android.util.Log#WARN},
     * {@link android.util.Log#ERROR}, {@link android.util.Log#ASSERT}.
     *
     * @param logTag  The tag to append to all log messages.
     * @param message The message to log.
     * @param throwable An exception to log.
     */
    private fun log(priority: Int, logTag: String, message: String, throwable: Throwable? = null) {
        if (DEBUG) {
            // Picks the stack frame of whoever called the public logging method. The depth differs
            // with and without a throwable, and any extra wrapper call shifts it.
            val stackPosition = if (throwable == null) 3 else 2
            val stackTrace = Throwable().stackTrace[stackPosition]
            val formattedMessage = formatMessage(stackTrace.className, message)
            // Priorities not listed here are dropped silently.
            when (priority) {
                Log.VERBOSE -> Log.v(logTag, formattedMessage)
                Log.DEBUG -> Log.d(logTag, formattedMessage)
                Log.INFO -> Log.i(logTag, formattedMessage)
                Log.WARN -> if (throwable == null) Log.w(logTag,
                    formattedMessage) else Log.w(logTag, formattedMessage, throwable)
                Log.ERROR -> if (throwable == null) Log.e(logTag,
                    formattedMessage) else Log.e(logTag, formattedMessage, throwable)
                Log.ASSERT -> Log.wtf(logTag, formattedMessage)
            }
        }
    }
    
}
