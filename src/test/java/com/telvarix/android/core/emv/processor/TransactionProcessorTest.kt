package com.telvarix.android.core.emv.processor

import android.app.Application
import android.content.Context
import com.telvarix.android.core.analytics.AnalyticsTracker
import com.telvarix.android.core.analytics.FirebaseCrashlyticsContract
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.domain.model.emv.EmvState
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelperImpl
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.command.FlexEmvCommandProxyImpl
import com.telvarix.android.core.emv.command.M010EmvCommandProxyImpl
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.device.EmvDeviceInfo
import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.emv.notification.EmvUpdateNotifier
import com.telvarix.android.core.emv.processor.analytics.MPIInitializationLogger
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.emv.status.EmvStatus
import com.telvarix.android.core.emv.update.EmvUpdateState
import com.telvarix.android.core.emv.update.EmvUpdateType
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.factory.BroadcastManagerHolder
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapper
import com.telvarix.android.core.infrastructure.repository.emv.EmvEventRepositoryImpl
import com.telvarix.commonmpi.shadow.ShadowCMCommand
import com.telvarix.commonmpi.shadow.ShadowCMDisplayElement
import com.telvarix.commonmpi.shadow.ShadowCMResponse
import com.telvarix.commonmpi.shadow.ShadowCMTlv
import com.telvarix.devices.MpiTerminal
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.Calendar
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A contact card transaction on the terminal stand-in, turned into EMV events by
 * TransactionProcessor: TRM data, then the online request with the ARQC, then the approval (TC)
 * or the decline (AAC) according to the issuer answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowCMCommand::class, ShadowCMResponse::class, ShadowCMTlv::class, ShadowCMDisplayElement::class])
class TransactionProcessorTest {

    private lateinit var context: Context
    private lateinit var terminal: MpiTerminal
    private lateinit var processor: TransactionProcessor
    private val toTerminal = PipedOutputStream()
    private val terminalIn = PipedInputStream(toTerminal, 1 shl 16)
    private val toApp = PipedOutputStream()
    private val appIn = PipedInputStream(toApp, 1 shl 16)
    private lateinit var reader: Thread
    private val events = Collections.synchronizedList(mutableListOf<EmvState>())
    private val statuses = Collections.synchronizedList(mutableListOf<EmvStatus>())

    private val listener = object : EmvProcessorListener {
        override fun onStatusChanged(status: EmvStatus) { statuses += status }
        override fun onBatteryUpdate(chargePercentage: Int, batteryData: Byte) = Unit
        override fun onDeviceInfo(serialNumber: String, hasMulticoloredLEDs: Boolean) = Unit
        override fun onVersionsReported(osVersion: String, mpiVersion: String) = Unit
        override fun onConfigurationVersion(configurationVersion: String) = Unit
        override fun startRemoteUpdate(remoteTerminalSettings: RemoteTerminalSettings, emvUpdateMethod: EmvUpdateState) = Unit
        override fun onUpdateStarted(emvUpdateMethod: EmvUpdateState, updatedType: EmvUpdateType) = Unit
        override fun applyRemoteSettings(remoteTerminalSettings: RemoteTerminalSettings, forceP2PEInitialisation: Boolean) = Unit
        override fun onProcessingComplete() = Unit
        override fun sendCommand(emvCommand: EmvCommand) = emvCommand.commands.forEach { sendRawBytes(it) }
        override fun sendRawBytes(bytes: ByteArray) {
            toTerminal.write(bytes)
            toTerminal.flush()
        }
        override fun sendPrinterDockControl(command: EmvCommand.PrinterDockControl) = sendCommand(command)
    }

    private val tracker = object : AnalyticsTracker {
        override fun trackEvent(eventName: String) = Unit
        override fun trackEvent(eventName: String, properties: Map<String, Any?>?) = Unit
        override fun setUserProperty(propertyName: String, propertyValue: Any) = Unit
        override fun setUserPropertyOnce(propertyName: String, propertyValue: Any) = Unit
        override fun identify(shopIdentifier: String) = Unit
        override fun reset() = Unit
    }

    private val crashlytics = object : FirebaseCrashlyticsContract {
        override fun recordException(throwable: Throwable) = Unit
        override fun log(message: String) = Unit
        override fun setCustomKey(key: String, value: String) = Unit
        override fun setUserId(identifier: String) = Unit
    }

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        BroadcastManagerHolder.initialize(context)
        val preferences = ApplicationPreferences(
            SharedPreferencesWrapper(context.getSharedPreferences("test", Context.MODE_PRIVATE)), false
        )
        val deviceInfo = object : EmvDeviceInfo {
            override val manufacturer = "Miura"
            override val serialNumber: String? = "M010-TEST01"
            override val firmwareVersion = "M010F"
            override fun isCharging() = false
            override val isReady = true
        }
        val deviceEventService = DeviceEventService(
            context,
            EventBus.getDefault(),
            TelvarixTerminalMonitor(context, BroadcastManagerHolder.instance, PreferencesTerminalRepository(preferences)),
            tracker
        )
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = EmvEventRepositoryImpl()
        scope.launch { repository.emvEvents.collect { events += it } }
        processor = TransactionProcessor(
            processorListener = listener,
            emvUpdateMethod = EmvUpdateState.IdleState,
            deviceEventService = deviceEventService,
            emvBroadcastHelper = EmvBroadcastHelperImpl(),
            notificationHelper = EmvUpdateNotifier(deviceInfo, deviceEventService),
            emvEventRepository = repository,
            isFirmwareInstalled = false,
            skipResetDisplay = true,
            emvCommandProxyFactory = EmvCommandProxyFactory(M010EmvCommandProxyImpl(scope), FlexEmvCommandProxyImpl(scope)),
            logger = MPIInitializationLogger(tracker),
            crashLogger = CrashLogger(crashlytics)
        )
        terminal = MpiTerminal(terminalIn, toApp)
        reader = Thread {
            val buffer = EmvResponse.ResponseBuffer()
            val bytes = ByteArray(1024)
            while (!Thread.currentThread().isInterrupted) {
                val n = try { appIn.read(bytes) } catch (e: Exception) { -1 }
                if (n < 0) break
                buffer.append(bytes.copyOf(n)).drainResponses().forEach {
                    if (it.isSolicited) processor.handleErrorResponse(context, it)
                    else processor.handleResponse(context, it)
                }
            }
        }.apply { isDaemon = true; start() }
        terminal.start()
    }

    @After
    fun tearDown() {
        terminal.stop()
        reader.interrupt()
    }

    private inline fun <reified T : EmvState> awaitEvent(): T {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            synchronized(events) { events.filterIsInstance<T>().lastOrNull() }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no ${T::class.simpleName} in $events")
    }

    @Test
    fun approvedTransactionGoesFromTrmToArqcToTc() {
        processor.start(context)
        assertEquals(EmvStatus.ReadyForTransaction, statuses.last())
        awaitEvent<EmvState.ReadyForTransaction>()

        processor.processCommand(MiuraMpi.startTransaction(1500.0, Calendar.getInstance()))
        assertTrue(processor.isRunning)
        val trm = awaitEvent<EmvState.TrmRequired>()
        assertEquals(0xE2, trm.data[0].toInt() and 0xFF)

        processor.processCommand(MiuraMpi.continueTransaction(byteArrayOf(0x01, 0x02)))
        val online = awaitEvent<EmvState.OnlineAuthorisationRequired>()
        assertEquals(0xE4, online.arqcData[0].toInt() and 0xFF)
        assertFalse(online.isSignatureRequired)
        assertNull(online.mode)

        processor.processCommand(MiuraMpi.continueTransaction(byteArrayOf(0x8A.toByte(), 0x02, 0x30, 0x30)))
        val approved = awaitEvent<EmvState.TransactionApproved>()
        assertEquals(0xE3, approved.data[0].toInt() and 0xFF)
        assertFalse(processor.isRunning)
    }

    @Test
    fun offlineDeclineEndsWithTheAac() {
        processor.start(context)
        processor.processCommand(MiuraMpi.startTransaction(800.0, Calendar.getInstance()))
        awaitEvent<EmvState.TrmRequired>()
        processor.processCommand(MiuraMpi.continueTransaction(byteArrayOf(0x01)))
        awaitEvent<EmvState.OnlineAuthorisationRequired>()
        // The offline decline sent by continueTransactionOfflineDeclined: 8A 02 "Z3".
        processor.processCommand(MiuraMpi.continueTransaction(byteArrayOf(0x8A.toByte(), 0x02, 0x5A, 0x33)))
        val declined = awaitEvent<EmvState.TransactionDeclined>()
        assertEquals(0xE5, declined.aacData[0].toInt() and 0xFF)
        assertFalse(processor.isRunning)
    }
}
