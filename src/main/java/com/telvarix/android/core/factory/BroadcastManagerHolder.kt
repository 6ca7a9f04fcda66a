/*
 * Wraps one LocalBroadcastManager behind a small interface, so in-process broadcasts are
 * registered, sent and unregistered through a single shared registry. The registry is kept in a
 * lateinit property, and reading it before initialize runs throws
 * UninitializedPropertyAccessException.
 */
package com.telvarix.android.core.factory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Process-wide holder of the broadcast registry, backed by [LocalBroadcastManager].
 * [initialize] must be called before [instance] is read.
 */
object BroadcastManagerHolder {

    interface BroadcastRegistry {
        fun unregister(receiver: BroadcastReceiver)

        fun register(receiver: BroadcastReceiver, filter: IntentFilter)

        fun send(intent: Intent)
    }

    class LocalBroadcastRegistry(context: Context) : BroadcastRegistry {
        private val manager = LocalBroadcastManager.getInstance(context)

        override fun register(receiver: BroadcastReceiver, filter: IntentFilter) =
            manager.registerReceiver(receiver, filter)

        override fun send(intent: Intent) {
            manager.sendBroadcast(intent)
        }

        override fun unregister(receiver: BroadcastReceiver) =
            manager.unregisterReceiver(receiver)
    }

    @get:JvmStatic
    lateinit var instance: BroadcastRegistry
        private set

    @Synchronized
    fun initialize(context: Context) {
        // Prefers the application context so that a short-lived context is not retained, and falls
        // back to the given context when that is null; each repeat call replaces the instance.
        instance = LocalBroadcastRegistry(context.applicationContext ?: context)
    }
}
