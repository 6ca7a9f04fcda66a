/*
 * Builds the concrete processors behind ProcessorFactory, passing each one the part of a single
 * dependency set that it needs. The nested Factory is the injected entry point: it holds the
 * application-wide dependencies and, on createProcessorFactory, adds the per-device values to form
 * a ProcessorFactoryImpl. All processors built by one instance receive the same device proxy,
 * listener, scope and one lazily built EmvUpdateNotifier, so any state held in those objects is
 * shared between them. Each create call constructs a new processor, and nothing here caches or
 * tracks the processors it returns.
 */
package com.telvarix.android.core.emv.processor.factory

import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase
import com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.device.ConfigurationVersionRegex
import com.telvarix.android.core.emv.device.EmvDeviceInfo
import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.emv.notification.EmvUpdateNotifier
import com.telvarix.android.core.emv.processor.EmvProcessor
import com.telvarix.android.core.emv.processor.EmvProcessorListener
import com.telvarix.android.core.emv.processor.FeliCaProcessor
import com.telvarix.android.core.emv.processor.InitialisationProcessor
import com.telvarix.android.core.emv.processor.RkiProcessor
import com.telvarix.android.core.emv.processor.TransactionProcessor
import com.telvarix.android.core.emv.processor.UpdateProcessor
import com.telvarix.android.core.emv.processor.analytics.MPIInitializationLogger
import com.telvarix.android.core.emv.update.EmvUpdateState
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.downloader.CoroutineDownloader
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

class ProcessorFactoryImpl(
    private val emvDeviceStatusProxy: EmvDeviceInfo,
    private val processorListener: EmvProcessorListener,
    private val fetchEmvTerminalSettingsUseCase: FetchEmvTerminalSettingsUseCase,
    private val fetchEmvTerminalFilesUseCase: FetchEmvTerminalFilesUseCase,
    private val requestEmvRkiUseCase: RequestEmvRkiUseCase,
    private val configurationVersionRegex: ConfigurationVersionRegex,
    private val deviceEventService: DeviceEventService,
    private val emvEventRepository: EmvEventRepository,
    private val emvBroadcastHelper: EmvBroadcastHelper,
    private val coroutineDownloader: CoroutineDownloader,
    @ForApplication private val coroutineScope: CoroutineScope,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val applicationPreferences: ApplicationPreferences,
    private val logger: MPIInitializationLogger,
    private val crashLogger: CrashLogger
) : ProcessorFactory {

    /**
     * Kept as a separate function so the lazy property below builds the notifier from the device
     * proxy and event service only on first use.
     */
    private fun createNotificationHelper() = EmvUpdateNotifier(
        emvDeviceStatusProxy = emvDeviceStatusProxy,
        deviceEventService = deviceEventService,
    )

    // Shared by all processors created by this factory
    private val notificationHelper: EmvUpdateNotifier by lazy { createNotificationHelper() }

    /**
     * This is the only processor given applicationPreferences. Like the RKI and update processors,
     * it receives the shared notifier under the name emvEventServiceHelper.
     */
    override fun createInitialisationProcessor(
        emvUpdateMethod: EmvUpdateState,
    ): EmvProcessor = InitialisationProcessor(
        emvDevice = emvDeviceStatusProxy,
        processorListener = processorListener,
        emvUpdateMethod = emvUpdateMethod,
        fetchEmvTerminalSettingsUseCase = fetchEmvTerminalSettingsUseCase,
        emvEventRepository = emvEventRepository,
        emvBroadcastHelper = emvBroadcastHelper,
        emvEventServiceHelper = notificationHelper,
        coroutineScope = coroutineScope,
        applicationPreferences = applicationPreferences,
        logger = logger,
        crashLogger = crashLogger
    )

    /**
     * remoteTerminalSettings and forceP2PEInitialisation come from the caller rather than the
     * factory, so each call can supply different settings and forcing.
     */
    override fun createRkiProcessor(
        remoteTerminalSettings: RemoteTerminalSettings,
        forceP2PEInitialisation: Boolean
    ): EmvProcessor = RkiProcessor(
        emvDevice = emvDeviceStatusProxy,
        processorListener = processorListener,
        requestEmvRkiUseCase = requestEmvRkiUseCase,
        emvBroadcastHelper = emvBroadcastHelper,
        emvEventRepository = emvEventRepository,
        emvEventServiceHelper = notificationHelper,
        coroutineScope = coroutineScope,
        logger = logger,
        forceP2PEInitialisation = forceP2PEInitialisation,
        remoteTerminalSettings = remoteTerminalSettings,
        crashLogger = crashLogger
    )

    /**
     * This is the only processor given the downloader, the files use case and the configuration
     * version regex. The terminal settings and update method come from the caller.
     */
    override fun createUpdateProcessor(
        remoteTerminalSettings: RemoteTerminalSettings,
        emvUpdateMethod: EmvUpdateState,
    ): EmvProcessor = UpdateProcessor(
        emvDevice = emvDeviceStatusProxy,
        processorListener = processorListener,
        fetchEmvTerminalFilesUseCase = fetchEmvTerminalFilesUseCase,
        coroutineDownloader = coroutineDownloader,
        emvBroadcastHelper = emvBroadcastHelper,
        emvEventRepository = emvEventRepository,
        remoteTerminalSettings = remoteTerminalSettings,
        emvUpdateMethod = emvUpdateMethod,
        configurationVersionRegex = configurationVersionRegex,
        emvEventServiceHelper = notificationHelper,
        coroutineScope = coroutineScope,
        logger = logger,
        crashLogger = crashLogger
    )

    /**
     * Receives no device proxy or coroutine scope. Instead it gets deviceEventService directly,
     * the notifier under the name notificationHelper, and emvCommandProxyFactory, which no other
     * processor here receives. Both booleans are passed through unchanged.
     */
    override fun createTransactionProcessor(
        emvUpdateMethod: EmvUpdateState,
        isFirmwareInstalled: Boolean,
        skipResetDisplay: Boolean,
    ): EmvProcessor = TransactionProcessor(
        processorListener = processorListener,
        emvUpdateMethod = emvUpdateMethod,
        deviceEventService = deviceEventService,
        emvBroadcastHelper = emvBroadcastHelper,
        notificationHelper = notificationHelper,
        emvEventRepository = emvEventRepository,
        isFirmwareInstalled = isFirmwareInstalled,
        skipResetDisplay = skipResetDisplay,
        emvCommandProxyFactory = emvCommandProxyFactory,
        logger = logger,
        crashLogger = crashLogger
    )

    /**
     * The idle processor is a FeliCaProcessor built from just the listener and broadcast helper.
     * It receives neither the notifier, the device proxy nor the coroutine scope.
     */
    override fun createIdleProcessor(): EmvProcessor = FeliCaProcessor(
        processorListener = processorListener,
        emvBroadcastHelper = emvBroadcastHelper,
    )

    /**
     * Holds the dependencies that do not vary by device and are injected once. The four per-device
     * values arrive through createProcessorFactory instead.
     */
    class Factory @Inject constructor(
        private val fetchEmvTerminalSettingsUseCase: FetchEmvTerminalSettingsUseCase,
        private val fetchEmvTerminalFilesUseCase: FetchEmvTerminalFilesUseCase,
        private val requestEmvRkiUseCase: RequestEmvRkiUseCase,
        private val deviceEventService: DeviceEventService,
        private val emvEventRepository: EmvEventRepository,
        private val coroutineDownloader: CoroutineDownloader,
        @ForApplication private val coroutineScope: CoroutineScope,
        private val emvCommandProxyFactory: EmvCommandProxyFactory,
        private val applicationPreferences: ApplicationPreferences,
        private val logger: MPIInitializationLogger,
        private val crashLogger: CrashLogger
    ) : ProcessorFactory.ProcessorFactoryCreator {
        // Each call yields a new ProcessorFactoryImpl and so a new lazy notifier. Processors from
        // different factories therefore never share a notifier, though they do share this
        // Factory's scope, logger, use cases and other injected instances.
        override fun createProcessorFactory(
            emvDeviceStatusProxy: EmvDeviceInfo,
            processorListener: EmvProcessorListener,
            emvBroadcastHelper: EmvBroadcastHelper,
            configurationVersionRegex: ConfigurationVersionRegex
        ): ProcessorFactory = ProcessorFactoryImpl(
            emvDeviceStatusProxy = emvDeviceStatusProxy,
            processorListener = processorListener,
            fetchEmvTerminalSettingsUseCase = fetchEmvTerminalSettingsUseCase,
            fetchEmvTerminalFilesUseCase = fetchEmvTerminalFilesUseCase,
            requestEmvRkiUseCase = requestEmvRkiUseCase,
            configurationVersionRegex = configurationVersionRegex,
            deviceEventService = deviceEventService,
            emvEventRepository = emvEventRepository,
            emvBroadcastHelper = emvBroadcastHelper,
            coroutineDownloader = coroutineDownloader,
            coroutineScope = coroutineScope,
            emvCommandProxyFactory = emvCommandProxyFactory,
            applicationPreferences = applicationPreferences,
            logger = logger,
            crashLogger = crashLogger
        )
    }
}
