/*
 * Provides the two EMV device factories, one for M010 and one for Flex, inside the user-session
 * graph. Both providers take the same eight dependencies and pass them straight to the constructor
 * in the same order, so the two factories are built from the same shared services. With
 * @UserSessionScope, each factory is created once per user-session component and is dropped along
 * with that component.
 */
package com.telvarix.android.core.application

import android.content.Context
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForFlex
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForM010
import com.telvarix.android.core.emv.processor.factory.ProcessorFactory
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import dagger.Module
import dagger.Provides

@Module
class CoreEmvDeviceFactoryModule {

    /**
     * The return type is the concrete M010 factory class rather than an interface, so consumers,
     * including the accessor on CoreUserComponent, inject EmvDeviceFactoryForM010 directly.
     */
    @UserSessionScope
    @Provides
    fun provideEmvDeviceFactory(
        @ForApplication context: Context,
        preferencesTerminalRepository: PreferencesTerminalRepository,
        processorFactoryFactory: ProcessorFactory.ProcessorFactoryCreator,
        emvFirmwareUpdateChecker: EmvFirmwareUpdateChecker,
        emvBroadcastHelper: EmvBroadcastHelper,
        emvEventRepository: EmvEventRepository,
        coroutineDispatchersProvider: DispatcherProvider,
        crashLogger: CrashLogger
    ): EmvDeviceFactoryForM010 {
        return EmvDeviceFactoryForM010(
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

    /**
     * This mirrors the M010 provider. The two bindings differ only in return type, so no qualifier
     * is needed to tell them apart.
     */
    @UserSessionScope
    @Provides
    fun provideEmvDeviceFactoryForFlex(
        @ForApplication context: Context,
        preferencesTerminalRepository: PreferencesTerminalRepository,
        processorFactoryFactory: ProcessorFactory.ProcessorFactoryCreator,
        emvFirmwareUpdateChecker: EmvFirmwareUpdateChecker,
        emvBroadcastHelper: EmvBroadcastHelper,
        emvEventRepository: EmvEventRepository,
        coroutineDispatchersProvider: DispatcherProvider,
        crashLogger: CrashLogger
    ): EmvDeviceFactoryForFlex {
        // It uses the same argument list as the M010 factory, so a change to the shared
        // dependencies usually needs the matching edit in both providers.
        return EmvDeviceFactoryForFlex(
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
}
