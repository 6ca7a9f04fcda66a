package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import android.Manifest
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.linkReader
import com.telvarix.android.core.presentation.logIn
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.core.presentation.unlinkReader
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.service.ExternalDeviceService
import com.wt.jp_cashier_cashier.start.HostEnvironment
import devterminal.CardTerminal
import java.io.ByteArrayOutputStream
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelvarixTerminalUpdateActivityTest {

    private val serial = "M010-UPDATE1"
    private val terminal = CardTerminal { it.serialNumber(serial).versions("1-2", "1-10", "1").battery(80, 1) }

    @After
    fun unlink() {
        unlinkReader(terminal)
    }

    /**
     * J12: the reader information opens the update screen; the server asks for a newer reader OS, so starting downloads
     * the OS package, writes it to the reader and hard resets it; the screen shows the update done and Close ends it,
     * and the reader restarts on the new OS and drops the link.
     */
    @Test
    fun startingUpdatesTheLinkedReaderToTheOsTheServerAsksFor() {
        HostEnvironment.server().setTerminalSettings(serial, "1-3", "1-10", "1", 1)
        val image = ByteArray(100_000) { it.toByte() }
        HostEnvironment.server().putTerminalFile("os", ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use {
                it.putNextEntry(ZipEntry("OS-1-3.img").apply { method = ZipEntry.STORED; size = image.size.toLong(); crc = CRC32().apply { update(image) }.value })
                it.write(image)
            }
        }.toByteArray())
        logIn()
        shadowOf(appContext() as Application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        linkReader(terminal, "00:11:22:33:44:77", serial)

        val activity = Robolectric.buildActivity(TelvarixTerminalUpdateActivity::class.java,
            TelvarixTerminalUpdateActivity.createIntent(appContext())).setup().get()
        activity.binding.positiveButton.performClick()
        waitUntil(30_000) { ExternalDeviceService.connectedEmvTerminal == null && activity.viewModel.status.value == TerminalUpdateStatus.Latest }
        // The app links again, as it does whenever one of its screens resumes, and finds the reader on the new OS.
        ExternalDeviceService.startService()
        waitUntil { ExternalDeviceService.connectedEmvTerminal?.isReadyForTransaction == true }

        assertEquals("1-3", ExternalDeviceService.connectedEmvTerminal?.terminalOsVersion)
        assertEquals(TerminalUpdateStatus.Latest, activity.viewModel.status.value)
        val dialog = activity.findUpdateDialog()!!.dialog as AlertDialog
        runUntil { dialog.findViewById<TextView>(R.id.cy__dialog_title)?.text == activity.getString(R.string.cy__terminal_update_dialog_latest_title) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
