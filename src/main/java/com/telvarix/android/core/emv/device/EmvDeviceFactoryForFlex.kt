/*
 * Builds FlexEmvDevice instances for a given TerminalConnection and holds the injected
 * collaborators, so callers only supply the connection. Each createDevice call returns a new
 * device. Every device made by one factory instance receives the same dependency objects that are
 * held in its properties. The factory does no work of its own beyond passing arguments through.
 */
package com.telvarix.android.core.emv.device

import android.content.Context
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.emv.TerminalConnection
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.processor.factory.ProcessorFactory
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject

/**
 * A factory class that creates [FlexEmvDevice] instances, supplying their dependencies through
 * constructor dependency injection.
 */
@UserSessionScope
class EmvDeviceFactoryForFlex @Inject constructor(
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
     * The connector is handed over unchanged. The other arguments follow FlexEmvDevice's
     * constructor order, which differs from the order of this factory's properties.
     */
    fun createDevice(connector: TerminalConnection) =
        FlexEmvDevice(
            connector,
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
