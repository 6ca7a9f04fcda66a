/*
 * Implements the payment library's NfcRwAdapter by relaying FeliCa commands to an external EMV
 * reader through a command proxy, then waiting on broadcasts for the results. Only the FeliCa
 * operations do work; the generic NFC and APDU methods throw IOException. transceiveFelica sends a
 * command and blocks on a latch. The broadcast receiver releases that latch when a command result
 * arrives or when the EMV reader reports it is no longer connected, and cancel releases it too.
 * claimDevice and releaseDevice bracket each session: a claim waits for the previous release,
 * marks the adapter busy, and busy() exposes that state.
 */
package com.telvarix.android.core.infrastructure.thincapayment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.command.FelicaCardDataCommand
import com.telvarix.android.core.factory.BroadcastManagerHolder
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.ByteUtils
import com.telvarix.android.core.utils.Logger2
import com.briravel.android.payment.NfcRwAdapter
import java.io.IOException
import java.util.EnumSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class RealNfcRwAdapter @Inject constructor(
    private val commandProxyFactory: EmvCommandProxyFactory,
) : NfcRwAdapter, BusyStateSource {

    companion object {
        private const val COMMAND_RESULT = "com.telvarix.core.emv.felica.command_result"
        private const val BLUETOOTH_CONNECTION_ACTION = "com.telvarix.core.bluetooth.connection"
        private const val EXTRA_RESPONSE_DATA = "com.telvarix.core.emv.extra.felica.response_data"
        private const val EXTRA_DEVICE_TYPE = "device_type"
        private const val EXTRA_CONNECTION_STATE = "connection_state"
    }


    /**
     * Created by each claimDevice and counted down by releaseDevice, so the next claimDevice waits
     * until the previous session has been released.
     */
    private var claimLatch: CountDownLatch? = null
    /**
     * Replaced on every transceiveFelica call and counted down by a result broadcast, a
     * non-connected EMV broadcast or cancel.
     */
    private var felicaResponseLatch: CountDownLatch? = null

    /**
     * Written by the receiver from the result broadcast; it stays null if the extra is absent or
     * no result arrived.
     */
    private var felicaResponseData: ByteArray? = null
    /**
     * True after a disconnect broadcast or stopNfcSession, until the next claimDevice; while it is
     * set, transceiveFelica returns null without sending, and further connection broadcasts are
     * ignored.
     */
    private var deviceDisconnected = false

    /**
     * Set by markCancelRequested, handed to felicaReleaseDevice on the next release, then cleared.
     */
    private var cancelRequested: Boolean = false
    /**
     * True between claimDevice and releaseDevice; busy() exposes it as a read-only flow.
     */
    private val claimedState = MutableStateFlow(false)
    private val claimedFlow: Flow<Boolean> = claimedState


    // Receives FeliCa command results and EMV reader connection changes
    private val felicaReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                COMMAND_RESULT -> {
                    felicaResponseData = intent.getByteArrayExtra(EXTRA_RESPONSE_DATA)
                    felicaResponseLatch?.countDown()
                }
                BLUETOOTH_CONNECTION_ACTION -> {
                    // API 33 and later use the typed getSerializableExtra, while older versions
                    // take the untyped value; as? turns a missing or foreign value into null, so
                    // the broadcast is ignored.
                    val deviceType = if (Build.VERSION.SDK_INT >= 33) {
                        intent.getSerializableExtra(
                            EXTRA_DEVICE_TYPE, ExternalDevice.DeviceType::class.java
                        )
                    } else {
                        intent.getSerializableExtra(EXTRA_DEVICE_TYPE)
                    } as? ExternalDevice.DeviceType

                    if (deviceType == ExternalDevice.DeviceType.EMV && !deviceDisconnected) {
                        val connectionState = if (Build.VERSION.SDK_INT >= 33) {
                            intent.getSerializableExtra(
                                EXTRA_CONNECTION_STATE,
                                ExternalDeviceService.ConnectionState::class.java
                            )
                        } else {
                            intent.getSerializableExtra(
                                EXTRA_CONNECTION_STATE
                            )
                        } as ExternalDeviceService.ConnectionState?

                        Logger2.logDebug("emv connectionState: $connectionState, countDownLatch: ${felicaResponseLatch?.count}")

                        // Any state other than CONNECTED, including a missing extra, counts as a
                        // disconnect: the waiting transceiveFelica wakes and returns null, because
                        // felicaResponseData was cleared before sending.
                        if (connectionState != ExternalDeviceService.ConnectionState.CONNECTED) {
                            felicaResponseLatch?.let { it.countDown() }
                            deviceDisconnected = true
                        }
                    }
                }
            }
        }
    }

    init {
        val filter = IntentFilter().apply {
            addAction(COMMAND_RESULT)
            addAction(BLUETOOTH_CONNECTION_ACTION)
        }
        // Registered once at construction, so the singleton adapter keeps a single receiver for
        // both actions.
        BroadcastManagerHolder.instance.register(felicaReceiver, filter)
    }

    fun markCancelRequested() {
        cancelRequested = true
    }

    fun stopNfcSession() {
        getCommandProxy().stopNfc()
        deviceDisconnected = true
    }

    override fun cancel() {
        Logger2.logDebug("cancel")
        getCommandProxy().felicaCancelCommand()
        // Releases a transceiveFelica waiting for its response, which then returns null.
        felicaResponseLatch?.countDown()
    }

    override fun claimDevice() {
        Logger2.logDebug("claimDevice")
        // On the first claim the latch is null and nothing waits; later claims wait up to 5000 ms
        // for the previous releaseDevice and then proceed even if it never came.
        claimLatch?.await(5000, TimeUnit.MILLISECONDS)
        claimLatch = CountDownLatch(1)
        deviceDisconnected = false
        getCommandProxy().felicaClaimDevice()
        claimedState.value = true
    }

    override fun closeFelica() {
        Logger2.logDebug("closeFelica")
        // Unlike stopNfcSession, this leaves deviceDisconnected unchanged, so later FeliCa
        // commands are still sent.
        getCommandProxy().stopNfc()
    }

    @Throws(IOException::class)
    override fun closeNfc() {
        // Only FeliCa transport through the EMV reader is offered; the generic NFC and APDU entry
        // points throw IOException.
        throw IOException("not supported")
    }

    @Throws(IOException::class)
    override fun detectNfc(timeout: Int): NfcRwAdapter.NfcTag {
        throw IOException("not supported")
    }

    override fun openFelica() {
        Logger2.logDebug("openFelica")
        getCommandProxy().openNfc()
    }

    @Throws(IOException::class)
    override fun openNfc(isInternal: Boolean, nfcTypes: EnumSet<NfcRwAdapter.NfcType>?) {
        throw IOException("not supported")
    }

    override fun releaseDevice() {
        Logger2.logDebug("releaseDevice")
        getCommandProxy().felicaReleaseDevice(cancelRequested)
        cancelRequested = false
        claimedState.value = false
        claimLatch?.let { it.countDown() }
    }

    override fun resetCancel() {
        Logger2.logDebug("resetCancel")
        getCommandProxy().felicaResetCancelCommand()
    }

    @Throws(IOException::class)
    override fun transceiveApdu(retryCount: Int, command: ByteArray): ByteArray {
        throw IOException("not supported")
    }

    override fun transceiveFelica(timeout: Int, retryCount: Int, command: ByteArray): ByteArray? {
        Logger2.logDebug("transceiveFelica timeout: $timeout, retryCount: $retryCount, command: ${ByteUtils.toHexString(command)}")
        // Returns null at once when a disconnect has been seen since the last claim, or when the
        // service reports no EMV connection.
        if (deviceDisconnected || !ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) {
            Logger2.logDebug("transceiveFelica return null")
            return null
        }
        // Cleared before the new latch is made, so a release with no result broadcast yields null
        // rather than an older response.
        felicaResponseData = null
        felicaResponseLatch = CountDownLatch(1)
        val cardCommand = FelicaCardDataCommand.create(command, timeout, retryCount)
        getCommandProxy()
            .sendFelicaCommand(cardCommand)
        // Blocks until a result, a disconnect broadcast or cancel counts the latch down, or the
        // timeout (when positive) passes; then the response is null.
        felicaResponseLatch?.let { if (timeout > 0) it.await(timeout.toLong(), TimeUnit.MILLISECONDS) else it.await() }
        Logger2.logDebug("transceiveFelica return ${ByteUtils.toHexString(felicaResponseData)}")
        return felicaResponseData
    }

    @Throws(IOException::class)
    override fun transceiveNfcF(timeout: Int, retryCount: Int, command: ByteArray): ByteArray {
        throw IOException("not supported")
    }

    override fun operateUi(
        deviceType: Int,
        deviceNumber: Int,
        actionType: Int,
        actionData: ByteArray
    ) {
    }

    /**
     * The factory is asked again on every call instead of the proxy being stored.
     */
    fun getCommandProxy(): EmvCommandProxy {
        return commandProxyFactory.selectProxy()
    }

    /**
     * Emits true while a device is claimed; ThincaPaymentModule binds this adapter as the
     * BusyStateSource.
     */
    override fun busy(): Flow<Boolean> = claimedFlow
}
