package com.telvarix.android.storespaymentssdk

import app.di.CoreComponentImpl
import app.di.CoreUserComponent2
import com.telvarix.android.core.presentation.logIn
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.media.AudioManager
import androidx.core.content.IntentCompat
import com.telvarix.android.storespaymentssdk.internal.presentation.ProxyAuthenticationActivity
import android.os.Looper
import java.time.Duration
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.service.ExternalDeviceService
import com.wt.jp_cashier_cashier.start.BluetoothSpp
import devterminal.CardTerminal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the SDK tests share: the graph as Apps.onCreate built it, and a session opened by the app's login use case. */
internal object SdkTestHost {
    val baseGraph: CoreComponentImpl
        get() = STORESPayments.coreClient.baseObjectGraph

    /**
     * Waits until the condition holds, at most timeoutMs: runs the main looper, its clock going on with the time
     * waited (so delayed posts run), while the server and devices answer on their own threads.
     */
    fun await(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > until) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return true
    }

    /**
     * The device as a payment needs it, on the Application the graph holds and on this test's: the notification volume
     * is up, location is on and allowed, Bluetooth allowed (HostEnvironment gives the network).
     */
    fun deviceReady() {
        for (context in listOf<Context>(RuntimeEnvironment.getApplication(), STORESPayments.coreClient.application)) {
            val audio = context.getSystemService(AudioManager::class.java)!!
            audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0)
            shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
            shadowOf(context.getSystemService(LocationManager::class.java)!!).setLocationEnabled(true)
        }
    }

    const val TERMINAL_SERIAL = "M010-SDK0001"
    /** The M010 card terminal stand-in the SDK screens pay with, linked once per sandbox. */
    val terminal = CardTerminal { it.serialNumber(TERMINAL_SERIAL) }

    fun linkTerminal() {
        if (terminal.awaitConnected(0) != null && ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) return
        ExternalDeviceService.stopService()
        BluetoothSpp.detachAll()
        BluetoothSpp.attach(terminal, "00:11:22:33:44:7A", TERMINAL_SERIAL)
        ExternalDeviceService.startService()
        assertTrue("terminal not linked", await(15_000) { ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV) })
    }

    /** The screen the proxy would start after the check, as the SDK call built it. */
    fun behindTheCheck(call: (Activity) -> Unit): Intent {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        call(caller)
        val proxy = shadowOf(caller).nextStartedActivity
        assertEquals(ProxyAuthenticationActivity::class.java.name, proxy.component!!.className)
        val pending = checkNotNull(IntentCompat.getParcelableExtra(proxy, "pending_activity_intent", Intent::class.java))
        assertTrue(pending.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        return pending
    }

    /** Logs in through the app's login use case against the server stand-in; answers the user graph it leads to. */
    fun openSession(): CoreUserComponent2 {
        deviceReady()
        STORESPayments.coreClient.userObjectGraph?.let { if (baseGraph.userSessionManager().activeUserSession.isAuthenticated) return it }
        logIn()
        assertTrue("no user graph", await { STORESPayments.coreClient.userObjectGraph != null })
        return STORESPayments.coreClient.userObjectGraph!!
    }
}
