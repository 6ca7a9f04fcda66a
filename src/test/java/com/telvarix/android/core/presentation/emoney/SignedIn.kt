package com.telvarix.android.core.presentation.emoney

import android.content.Context
import android.media.AudioManager
import androidx.compose.ui.semantics.getOrNull
import app.di.CoreUserComponent2
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.presentation.locationOn
import com.telvarix.android.core.presentation.logIn
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import com.telvarix.android.core.service.ExternalDeviceService
import com.wt.jp_cashier_cashier.start.BluetoothSpp
import com.wt.jp_cashier_cashier.start.HostEnvironment
import devterminal.CardTerminal
import devterminal.EmoneyCard
import org.robolectric.RuntimeEnvironment

/** A signed-in shop owner, as the screens of a session find it: signed in through the app's own login use case. */
object SignedIn {
    fun ensure() = logIn()
}

/**
 * What an e-money screen finds at a shop: the owner signed in, the host's location and sound on, the M010 terminal stand-in
 * linked over Bluetooth SPP and ready, and e-money initialised for it (credentials and terminal authentication
 * from the server stand-in), as the app does on its own once the terminal links.
 */
object EmoneyTerminal {
    const val SERIAL = "M010-EMONEYVM1"
    val device = CardTerminal { it.serialNumber(SERIAL) }

    fun ready() {
        HostEnvironment.server().setTerminalSettings(SERIAL, "1-2", "1-10", "1", 1)
        BluetoothSpp.attach(device, "00:11:22:33:44:66", SERIAL)
        SignedIn.ensure()
        locationOn()
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0)
        ExternalDeviceService.startService()
        runUntil { ExternalDeviceService.connectedEmvTerminal?.isReadyForTransaction == true }
        val initialization = (CoreApplication.userObjectGraph as CoreUserComponent2).emoneyInitializationService().status
        runUntil { initialization.value == EmoneyInitializationStatus.AUTHENTICATED }
    }

    /** Holds a transit IC card with [balance] yen to the reader (null: no card). */
    fun place(balance: Long?): EmoneyCard? = balance?.let { EmoneyCard.testCard(it) }.also { device.placeEmoneyCard(it) }
}

/** Runs the main looper until [done] holds, while the server stand-in answers on its own thread. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) = com.telvarix.android.core.presentation.waitUntil(timeoutMs, done)

/** The texts the Compose screens inside [root] show, read from their semantics. */
fun composeTexts(root: android.view.View): List<String> {
    val texts = mutableListOf<String>()
    fun node(n: androidx.compose.ui.semantics.SemanticsNode) {
        n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.forEach { texts += it.text }
        n.children.forEach(::node)
    }
    fun view(v: android.view.View) {
        if (v is androidx.compose.ui.platform.ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
    }
    view(root)
    return texts
}
