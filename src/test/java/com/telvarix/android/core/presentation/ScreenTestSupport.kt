package com.telvarix.android.core.presentation

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.telvarix.android.core.application.CoreApplication
import app.di.CoreComponentImpl
import app.di.CoreUserComponent2
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService_Factory
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.content.Intent
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.TransactionDetailsActivity
import org.robolectric.Robolectric
import com.telvarix.android.core.service.ExternalDeviceService
import com.wt.jp_cashier_cashier.start.BluetoothSpp
import devterminal.CardTerminal

/** Runs the main looper until [done] holds, while the server stand-in answers on its own thread. */
fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** As [waitUntil], with the main looper's clock running, so delayed work on it comes due (Compose frames, re-checks, delays). */
fun runUntil(timeoutMs: Long = 60_000, done: () -> Boolean) =
    waitUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

fun appContext(): Context = RuntimeEnvironment.getApplication()

/** The host's location as a shop's device has it: allowed, on, with a fix. */
fun locationOn() {
    shadowOf(appContext() as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val locationManager = appContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(locationManager).setLocationEnabled(true)
    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(locationManager).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.68; longitude = 139.76 })
}

/** Signs the shop owner in through the app's own login use case (as the login screen does once Google Play services pass), once per sandbox. */
fun logIn() {
    val base = CoreApplication.baseObjectGraph as CoreComponentImpl
    if (CoreApplication.userObjectGraph != null && base.userSessionManager().activeUserSession.isAuthenticated) return
    val login = base.loginUseCaseProvider.get()
    val result = runBlocking { login.authenticateWithPassword("owner@shop.invalid", "secret-1") }
    check(result is Result.Success) { result }
    login.completeLogin("owner@shop.invalid", result.data)
    waitUntil { CoreApplication.userObjectGraph != null }
}

/** A charged QR payment (as the QR screen takes it, through the user graph's use cases), for the screens that follow one. */
fun chargeQr(amount: Int, code: String = "0012345678901234"): Transaction {
    logIn()
    val graph = CoreApplication.userObjectGraph as CoreUserComponent2
    val service = QRCodePaymentService_Factory.create(
        graph.startQRCodeTransactionUseCaseImplProvider, graph.checkQRCodePaymentUseCaseImplProvider,
        graph.abortQRCodePaymentUseCaseImplProvider, graph.findTransactionUseCaseImplProvider, graph.userEventServiceProvider
    ).get()
    var charged: Transaction? = null
    var failed: Any? = null
    val callback = object : QRCodePaymentService.PaymentCallback {
        override fun onTransactionStarted() = Unit
        override fun onCharged(transaction: Transaction) { charged = transaction }
        override fun onAborted(wasCancelledByUser: Boolean, isWechatPay: Boolean) { failed = "aborted" }
        override fun onError(error: Error) { failed = error }
        override fun onPollingCancelled(wasCancelledByUser: Boolean, isWechatPay: Boolean) { failed = "polling cancelled" }
        override fun onPollingStarted(isWechatPay: Boolean) = Unit
        override fun onCancelled() { failed = "cancelled" }
    }
    thread { runBlocking { service.start(amount, "memo", code, Location(latitude = 0.0, longitude = 0.0), callback) } }
    waitUntil { charged != null || failed != null }
    return checkNotNull(charged) { "QR charge failed: $failed" }
}

/** Links the M010 stand-in [reader] over the host's Bluetooth SPP, as the app links a paired reader, and waits until it is ready. */
fun linkReader(reader: CardTerminal, address: String, serial: String) {
    BluetoothSpp.attach(reader, address, serial)
    ExternalDeviceService.startService()
    waitUntil { ExternalDeviceService.connectedEmvTerminal?.isReadyForTransaction == true }
}

/** Ends the app's link and takes the reader stand-in away. */
fun unlinkReader(reader: CardTerminal) {
    ExternalDeviceService.stopService()
    reader.stop()
    BluetoothSpp.detachAll()
}

/** The SDK's transaction details for [identifier], opened with the extras its viewTransaction gives (no receipt printing). */
fun openSdkDetails(identifier: String): Activity = Robolectric.buildActivity(TransactionDetailsActivity::class.java,
    Intent(appContext(), TransactionDetailsActivity::class.java).putExtra("transaction_identifier", identifier)
        .putExtra("is_receipt_printing_permitted", false)).setup().get()
