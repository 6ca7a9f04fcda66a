package com.telvarix.android.core.emv.processor

import android.content.Context
import com.telvarix.android.core.emv.command.FelicaCardDataCommand
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.event.MPIInitializationProcessEvent

/**
 * Abstract base class implementing [EmvProcessor] as no-op defaults.
 *
 * Subclass only the callbacks you care about.
 *
 * Also exposes a nested [EmvResponseHandler] base class.
 */
abstract class EmvCallbackAdapter : EmvProcessor {
    // ─── Lifecycle ────────────────────────────────────────────────────────────

    override fun initialize() = Unit
    /**
     * Connection events are dropped unless overridden. There is no base behaviour to call through
     * to with super.
     */
    override fun onConnected() = Unit
    override fun onDisconnected() = Unit
    override fun startPolling() = Unit
    override fun stopPolling() = Unit
    override fun reset() = Unit
    override fun stop() = Unit
    override fun pause() = Unit
    override fun onStop(context: Context) = Unit
    override fun resume() = Unit
    /**
     * This always reports false. A subclass that really runs must override it, or callers will
     * treat it as stopped.
     */
    override val isRunning: Boolean get() = false
    override fun release() = Unit
    /**
     * close and release are separate no-ops, so overriding one does not change what the other
     * does.
     */
    override fun close() = Unit

    // ─── FeliCa ───────────────────────────────────────────────────────────────

    override fun felicaCancelCommand() = Unit
    override fun felicaResetCancelCommand() = Unit
    /**
     * FeliCa commands are dropped silently unless a subclass overrides this.
     */
    override fun processFeliCaCommand(feliCaCommand: FelicaCardDataCommand) = Unit
    override fun handleFeliCaResponse(context: Context, response: EmvResponse) = Unit

    // ─── EMV response ─────────────────────────────────────────────────────────

    override fun handleResponse(context: Context, response: EmvResponse) = Unit
    /**
     * Reader error responses are ignored by default, so a subclass must override this to notice
     * failures.
     */
    override fun handleErrorResponse(context: Context, response: EmvResponse) = Unit
    /**
     * FeliCa is off by default. A subclass that overrides the FeliCa hooks must also return true
     * here.
     */
    override fun isFelicaSupported(): Boolean = false

    // ─── EmvResponseHandler ───────────────────────────────────────────────────

    /**
     * Abstract handler for one step of a flow.
     *
     * Holds an [isActive] flag; the response hooks do nothing unless overridden.
     */
    abstract class EmvResponseHandler {
        /** Whether this handler is active: an active step is skipped, not failed, on an error status. */
        open val isActive: Boolean = false

        /** The [MPIInitializationProcessEvent.Step] this handler represents. */
        abstract val step: MPIInitializationProcessEvent.Step

        /**
         * Runs this handler's work.
         *
         * @param context Activity or fragment context.
         */
        abstract fun onContext(context: Context)

        /**
         * Hook for inbound response frames; does nothing by default.
         *
         * @param context Activity or fragment context.
         * @param response Raw response from the reader.
         */
        @Suppress("UNUSED_PARAMETER")
        open fun onResponse(context: Context, response: EmvResponse) = Unit

        /**
         * Hook for reader error frames; does nothing by default.
         *
         * @param context Activity or fragment context.
         * @param response Error response from the reader.
         */
        @Suppress("UNUSED_PARAMETER")
        open fun onError(context: Context, response: EmvResponse) = Unit
    }
}
