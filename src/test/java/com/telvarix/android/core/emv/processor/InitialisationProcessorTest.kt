/*
 * Drives InitialisationProcessor against an MpiTerminal over two in-memory pipes: the listener
 * writes each command's frames into one, the terminal reads them and writes replies into the
 * other, and a daemon reader thread cuts those replies into responses and hands them to the
 * processor. Listener callbacks record the first statuses, battery level, serial number and remote
 * settings in fields. startRemoteUpdate releases a latch that the test waits on for up to ten
 * seconds before it checks those fields and the terminal's clock and received frames. The terminal
 * is built in setUp and stopped in tearDown; analytics and crash reporting go to objects that do
 * nothing.
 */
package com.telvarix.android.core.emv.processor

import android.app.Application
import android.content.Context
import com.telvarix.android.core.analytics.AnalyticsTracker
import com.telvarix.android.core.analytics.FirebaseCrashlyticsContract
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelperImpl
import com.telvarix.android.core.emv.command.EmvCommand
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Terminal initialisation (card status, battery, device info, clock, remote settings, clock set,
 * hard reset) run by InitialisationProcessor against the terminal stand-in, through the
 * native-mpi stand-in's real frames.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowCMCommand::class, ShadowCMResponse::class, ShadowCMTlv::class, ShadowCMDisplayElement::class])
class InitialisationProcessorTest {

    private lateinit var context: Context
    private lateinit var terminal: MpiTerminal
    /**
     * Carries the app's commands to the terminal; each pipe can hold 1 shl 16 = 65536 bytes before
     * its writer blocks.
     */
    private val toTerminal = PipedOutputStream()
    private val terminalIn = PipedInputStream(toTerminal, 1 shl 16)
    /**
     * Carries the terminal's replies back to the app; the reader thread is its only reader.
     */
    private val toApp = PipedOutputStream()
    private val appIn = PipedInputStream(toApp, 1 shl 16)
    /**
     * lateinit, and created only inside the test, so tearDown checks whether it was set before
     * interrupting it.
     */
    private lateinit var reader: Thread

    /**
     * The only settings the fetch use case returns; their systemDate and systemTime together give
     * "260102093000", the clock text checked at the end.
     */
    private val settings = RemoteTerminalSettings(
        bdkIndex = 1,
        configurationVersion = "1",
        mpiVersion = "1-10",
        osVersion = "1-2",
        systemDate = "260102",
        systemTime = "093000"
    )

    private val statuses = mutableListOf<EmvStatus>()
    private var serialNumber: String? = null
    private var batteryLevel = -1
    private var remoteSettings: RemoteTerminalSettings? = null
    /**
     * One count, released by startRemoteUpdate, so the test knows initialisation got as far as
     * asking for the update.
     */
    private val finished = CountDownLatch(1)

    /**
     * Records what the processor reports, and turns every command it sends into bytes on the
     * terminal's pipe.
     */
    private val listener = object : EmvProcessorListener {
        override fun onStatusChanged(status: EmvStatus) { statuses += status }
        // batteryLevel starts at -1, so the check for 80 fails if this callback never runs.
        override fun onBatteryUpdate(chargePercentage: Int, batteryData: Byte) { batteryLevel = chargePercentage }
        // The qualified this is needed because the parameter has the same name as the field.
        override fun onDeviceInfo(serialNumber: String, hasMulticoloredLEDs: Boolean) { this@InitialisationProcessorTest.serialNumber = serialNumber }
        override fun onVersionsReported(osVersion: String, mpiVersion: String) = Unit
        override fun onConfigurationVersion(configurationVersion: String) = Unit
        override fun startRemoteUpdate(remoteTerminalSettings: RemoteTerminalSettings, emvUpdateMethod: EmvUpdateState) {
            remoteSettings = remoteTerminalSettings
            finished.countDown()
        }
        override fun onUpdateStarted(emvUpdateMethod: EmvUpdateState, updatedType: EmvUpdateType) = Unit
        override fun applyRemoteSettings(remoteTerminalSettings: RemoteTerminalSettings, forceP2PEInitialisation: Boolean) = Unit
        override fun onProcessingComplete() = Unit
        // A command may consist of several frames; they are written in order.
        override fun sendCommand(emvCommand: EmvCommand) = emvCommand.commands.forEach { sendRawBytes(it) }
        override fun sendRawBytes(bytes: ByteArray) {
            toTerminal.write(bytes)
            // Flushing after each write lets the terminal read the frame without waiting for more
            // bytes.
            toTerminal.flush()
        }
        override fun sendPrinterDockControl(command: EmvCommand.PrinterDockControl) = sendCommand(command)
    }

    /**
     * Every method does nothing, so tracking cannot change the outcome.
     */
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
        // The terminal reads what the app writes and writes replies the app reads. Its clock
        // starts at 26-01-01 09:00:00, a different date from the settings' "260102".
        terminal = MpiTerminal(terminalIn, toApp)
            .serialNumber("M010-TEST01")
            .battery(80, 0x01)
            .clock(26, 1, 1, 9, 0, 0)
    }

    @After
    fun tearDown() {
        // Stopping the terminal ends its side of the pipes; the reader is a daemon, so it does not
        // keep the JVM alive even if it stays blocked.
        terminal.stop()
        if (::reader.isInitialized) reader.interrupt()
    }

    @Test
    fun initialisesTheTerminalAndAsksForTheRemoteUpdate() {
        val preferences = ApplicationPreferences(
            SharedPreferencesWrapper(context.getSharedPreferences("test", Context.MODE_PRIVATE)), false
        )
        val deviceInfo = object : EmvDeviceInfo {
            override val manufacturer = "Miura"
            // Null until onDeviceInfo stores the serial the terminal reported, so the processor
            // sees the terminal's own serial.
            override val serialNumber: String? get() = this@InitialisationProcessorTest.serialNumber
            override val firmwareVersion = "M010F"
            override fun isCharging() = false
            override val isReady = true
        }
        // Ignores manufacturer, model and serial and returns the same settings on every call.
        val fetchSettings = object : FetchEmvTerminalSettingsUseCase {
            override suspend fun fetchSettings(manufacturer: String, model: String, serial: String) =
                Result.Success(settings)
        }
        val deviceEventService = DeviceEventService(
            context,
            EventBus.getDefault(),
            TelvarixTerminalMonitor(context, BroadcastManagerHolder.instance, PreferencesTerminalRepository(preferences)),
            tracker
        )
        val processor = InitialisationProcessor(
            emvDevice = deviceInfo,
            processorListener = listener,
            emvUpdateMethod = EmvUpdateState.IdleState,
            fetchEmvTerminalSettingsUseCase = fetchSettings,
            emvEventRepository = EmvEventRepositoryImpl(),
            emvBroadcastHelper = EmvBroadcastHelperImpl(),
            emvEventServiceHelper = EmvUpdateNotifier(deviceInfo, deviceEventService),
            coroutineScope = CoroutineScope(Dispatchers.Unconfined),
            applicationPreferences = preferences,
            logger = MPIInitializationLogger(tracker),
            crashLogger = CrashLogger(crashlytics)
        )

        // The device side: frames from the terminal go to the processor as the device routes them.
        reader = Thread {
            // The buffer keeps partial frames between reads; only complete frames are drained.
            val buffer = EmvResponse.ResponseBuffer()
            val bytes = ByteArray(1024)
            while (!Thread.currentThread().isInterrupted) {
                // Any read failure, such as the pipe closing or the thread being interrupted,
                // counts as end of stream and stops the loop.
                val n = try { appIn.read(bytes) } catch (e: Exception) { -1 }
                if (n < 0) break
                // copyOf(n) passes only the bytes this read filled, not the whole 1024-byte array.
                buffer.append(bytes.copyOf(n)).drainResponses().forEach {
                    if (it.isSolicited) processor.handleErrorResponse(context, it)
                    else processor.handleResponse(context, it)
                }
            }
        }.apply { isDaemon = true; start() }
        // The terminal is started before the processor so the processor's first frames have a
        // reader.
        terminal.start()
        processor.start(context)

        // Waits up to 10 seconds; if the latch is never released, the test fails with this
        // message.
        assertTrue("initialisation did not finish", finished.await(10, TimeUnit.SECONDS))
        // Initialising must be the first status reported.
        assertEquals(EmvStatus.Initialising, statuses.first())
        assertEquals("M010-TEST01", serialNumber)
        assertEquals(80, batteryLevel)
        assertEquals(settings, remoteSettings)
        // The clock was set from the remote settings and, as the date differed, the terminal was
        // hard reset.
        assertEquals("260102093000", terminal.clockText())
        // and 0xFF turns the signed first byte into 0..255 so it can equal 0xD0; the other two
        // bytes are below 0x80, so toInt alone is enough.
        assertTrue(terminal.received().any { (it[0].toInt() and 0xFF) == 0xD0 && it[1].toInt() == 0x0A && it[2].toInt() == 0x01 })
    }
}
