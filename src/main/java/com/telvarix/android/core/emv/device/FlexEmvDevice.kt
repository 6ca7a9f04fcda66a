/*
 * Specialises EmvDeviceBase for the Flex model and passes every collaborator to the base
 * constructor. Readiness depends on the device's reported mpiVersion, auto-connect is always
 * enabled, and OS version checks always fail. The companion object offers static checks that
 * recognise a device by its Bluetooth name and test an MPI version string.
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

class FlexEmvDevice(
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
    companion object FlexDeviceMatcher {
        fun isStoresPt2Device(device: BluetoothDevice?): Boolean {
            // A null device or null name becomes an empty string, so the check returns false.
            // Otherwise, the name must begin with the exact, case-sensitive prefix.
            return StringUtils.nullToEmpty(device?.name).startsWith("STORES-PT2-")
        }

        fun isSupportedMpiVersion(mpiVersion: String?): Boolean {
            // A null version is unsupported. Otherwise, the comparison against 1-10 is delegated
            // to isVersionAtLeast.
            return mpiVersion != null && mpiVersion.isVersionAtLeast("1-10")
        }
    }

    private val model = EmvDeviceModel.Flex
    private val flexSupported = true

    /**
     * This getter is evaluated on every read, so readiness follows the current mpiVersion rather
     * than a value captured at construction.
     */
    override val isConnectionReady get() = isSupportedMpiVersion(mpiVersion)

    override fun getDeviceModel(): EmvDeviceModel = model

    override val isAutoConnectEnabled get() = flexSupported

    /**
     * Ignores both arguments and always reports false.
     */
    override fun isOsVersionAtLeast(currentOsVersion: String?, minimumOsVersion: String) = false
}
