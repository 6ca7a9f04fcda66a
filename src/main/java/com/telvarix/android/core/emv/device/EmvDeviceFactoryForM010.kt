/*
 * Builds TelvarixEmvDevice instances from a BluetoothDevice and holds the injected collaborators,
 * so callers only supply the device. Each createDevice call returns a new device. Every device
 * made by one factory instance receives the same dependency objects that are held in its
 * properties.
 */
package com.telvarix.android.core.emv.device

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.processor.factory.ProcessorFactory
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject

/**
 * A factory class that creates [TelvarixEmvDevice] instances, supplying their dependencies through
 * constructor dependency injection.
 */
@UserSessionScope
class EmvDeviceFactoryForM010 @Inject constructor(
    @ForApplication val context: Context,
    val preferencesTerminalRepository: PreferencesTerminalRepository,
    val processorFactoryFactory: ProcessorFactory.ProcessorFactoryCreator,
    val emvFirmwareUpdateChecker: EmvFirmwareUpdateChecker,
    val emvBroadcastHelper: EmvBroadcastHelper,
    val emvEventRepository: EmvEventRepository,
    val coroutineDispatchersProvider: DispatcherProvider,
    val crashLogger: CrashLogger
) {
    /**
     * The raw BluetoothDevice is wrapped in a fresh BluetoothDeviceConnector on each call, so two
     * calls with the same device yield two separate connectors and devices. The remaining
     * arguments follow TelvarixEmvDevice's constructor order.
     */
    fun createDevice(device: BluetoothDevice) =
        TelvarixEmvDevice(
            BluetoothDeviceConnector(device),
            context,
            preferencesTerminalRepository,
            processorFactoryFactory,
            emvFirmwareUpdateChecker,
            emvBroadcastHelper,
            emvEventRepository,
            coroutineDispatchersProvider,
            crashLogger
        )
}
