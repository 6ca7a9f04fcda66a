/*
 * Declares how each kind of EmvProcessor is built, plus a creator that binds a device, a listener,
 * a broadcast helper and a version regex into a factory. Callers first obtain a ProcessorFactory
 * from a ProcessorFactoryCreator and then ask it for processors. Every build method returns the
 * common EmvProcessor type, so callers never depend on concrete classes.
 */
package com.telvarix.android.core.emv.processor.factory

import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.device.ConfigurationVersionRegex
import com.telvarix.android.core.emv.device.EmvDeviceInfo
import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.emv.processor.EmvProcessor
import com.telvarix.android.core.emv.processor.EmvProcessorListener
import com.telvarix.android.core.emv.update.EmvUpdateState

interface ProcessorFactory {

    /**
     * As a fun interface, it can be implemented by a lambda.
     */
    fun interface ProcessorFactoryCreator {
        fun createProcessorFactory(
            emvDeviceStatusProxy: EmvDeviceInfo,
            processorListener: EmvProcessorListener,
            emvBroadcastHelper: EmvBroadcastHelper,
            configurationVersionRegex: ConfigurationVersionRegex
        ): ProcessorFactory
    }

    fun createIdleProcessor(): EmvProcessor

    fun createUpdateProcessor(
        remoteTerminalSettings: RemoteTerminalSettings,
        emvUpdateMethod: EmvUpdateState,
    ): EmvProcessor

    fun createRkiProcessor(
        remoteTerminalSettings: RemoteTerminalSettings,
        forceP2PEInitialisation: Boolean
    ): EmvProcessor

    fun createInitialisationProcessor(
        emvUpdateMethod: EmvUpdateState,
    ): EmvProcessor

    fun createTransactionProcessor(
        emvUpdateMethod: EmvUpdateState,
        isFirmwareInstalled: Boolean,
        skipResetDisplay: Boolean,
    ): EmvProcessor
}
