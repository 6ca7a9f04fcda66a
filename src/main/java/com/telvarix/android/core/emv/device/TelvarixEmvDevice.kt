/*
 * The M010 terminal, built on EmvDeviceBase. The constructor hands every dependency to the base
 * class, in the order the base class expects, which differs from the parameter order here. The
 * subclass supplies only model-specific answers. matches recognises the reader by its Bluetooth
 * name. It also gives a fixed connection-ready flag and a fixed auto-connect flag, the DEFAULT
 * device model, and an OS version check.
 */
package com.telvarix.android.core.emv.device

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.TerminalConnection
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.processor.factory.ProcessorFactory
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import com.telvarix.android.core.utils.extensions.isVersionAtLeast

/**
 * The M010 card terminal, connected over Bluetooth SPP.
 */
class TelvarixEmvDevice(
    connector: TerminalConnection,
    context: Context,
    preferencesTerminalRepository: PreferencesTerminalRepository,
    processorFactoryFactory: ProcessorFactory.ProcessorFactoryCreator,
    emvFirmwareUpdateChecker: EmvFirmwareUpdateChecker,
    emvBroadcastHelper: EmvBroadcastHelper,
    emvEventRepository: EmvEventRepository,
    coroutineDispatchersProvider: DispatcherProvider,
    crashLogger: CrashLogger
) : EmvDeviceBase(
    connector,
    context,
    preferencesTerminalRepository,
    emvBroadcastHelper,
    emvEventRepository,
    processorFactoryFactory,
    coroutineDispatchersProvider,
    emvFirmwareUpdateChecker,
    crashLogger
) {
    companion object {
        /**
         * An M010-series reader advertises a Bluetooth name beginning with its model name "M010".
         * A null device or name never matches.
         */
        fun matches(device: BluetoothDevice?): Boolean =
            StringUtils.nullToEmpty(device?.name).startsWith("M010")
    }

    /** The M010 has no printer dock. */
    override val isConnectionReady: Boolean get() = false

    /**
     * Auto-connect is always on for this model.
     */
    override val isAutoConnectEnabled: Boolean get() = true

    /**
     * The M010 is reported as the DEFAULT device model.
     */
    override fun getDeviceModel(): EmvDeviceModel = EmvDeviceModel.DEFAULT

    /**
     * An unknown OS version (null) counts as below the minimum; otherwise isVersionAtLeast
     * compares the two version strings.
     */
    override fun isOsVersionAtLeast(currentOsVersion: String?, minimumOsVersion: String): Boolean =
        currentOsVersion != null && currentOsVersion.isVersionAtLeast(minimumOsVersion)
}
