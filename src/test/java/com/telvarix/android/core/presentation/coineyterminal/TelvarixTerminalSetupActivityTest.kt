package com.telvarix.android.core.presentation.coineyterminal

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.telvarix.android.core.R
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.unlinkReader
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.service.ExternalDeviceService
import com.wt.jp_cashier_cashier.start.BluetoothSpp
import devterminal.CardTerminal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelvarixTerminalSetupActivityTest {

    private val cardTerminal = CardTerminal { it.serialNumber("M010-SU0001") }

    @After
    fun tearDown() = unlinkReader(cardTerminal)

    /**
     * J11: the reader choice opens the M010 setup; its steps lead to discovery, the terminal the host's Bluetooth
     * finds is chosen and bonded, the app links to it, and the last step ends the setup with RESULT_OK.
     */
    @Test
    fun pairsTheFoundTerminalAndEndsOk() {
        SignedIn.ensure()
        val device = BluetoothSpp.attach(cardTerminal, "00:11:22:33:44:88", "M010-SU0001")
        // Not bonded yet (pairing is what this screen does); the OS will accept a bond request.
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE)
        shadowOf(device).setCreatedBond(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        shadowOf(appContext() as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val activity = Robolectric.buildActivity(TelvarixTerminalSetupActivity::class.java,
            TelvarixTerminalSetupActivity.createIntent(appContext(), false, EmvDeviceModel.M010Series.BaseM010)).setup().get()
        assertEquals(activity.getString(R.string.cy__activity_telvarix_terminal_setup_title), activity.supportActionBar?.title)
        val next = activity.findViewById<Button>(R.id.cy__next)!!
        repeat(3) { next.performClick(); waitUntil { true } } // power on, pairing mode on, begin pairing

        val setup = activity.getTelvarixTerminalSetupFragment()!!
        val discovery = setup.childFragmentManager.findFragmentByTag("discovery_dialog") as TelvarixTerminalDiscoveryDialogFragment
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering)
        // The host's Bluetooth reports what it found: a printer (not offered) and the terminal.
        val printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:99").also { shadowOf(it).setName("TM-m30II-S") }
        listOf(printer, device).forEach { activity.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, it)) }
        waitUntil { true }
        val list = discovery.dialog!!.findViewById<ListView>(R.id.device_list)!!
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getView(0, null, list).findViewById<TextView>(android.R.id.text1)!!
        assertEquals("M010-SU0001", row.text.toString())
        row.performClick()

        // The app asked the OS to bond (it shows its pairing progress); the OS reports it bonded.
        assertEquals(BluetoothDevice.BOND_BONDED, device.bondState)
        assertTrue(activity.getPairingProgressDialog() != null)
        activity.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
            .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING))
        waitUntil { ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV) }
        checkNotNull(cardTerminal.awaitConnected(0)) { "the app did not link to the terminal" }
        waitUntil { activity.getPairingProgressDialog() == null }
        assertEquals(activity.getString(R.string.cy__terminal_setup_step_completed), next.text.toString())

        next.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /**
     * With a terminal already linked there is nothing to pair: without practice the setup ends at once with
     * RESULT_OK; with practice it opens straight on the practice.
     */
    @Test
    fun linkedTerminalSkipsPairing() {
        SignedIn.ensure()
        BluetoothSpp.attach(cardTerminal, "00:11:22:33:44:89", "M010-SU0001")
        ExternalDeviceService.startService()
        waitUntil { ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV) }

        val done = Robolectric.buildActivity(TelvarixTerminalSetupActivity::class.java,
            TelvarixTerminalSetupActivity.createIntent(appContext(), false, EmvDeviceModel.M010Series.BaseM010)).setup().get()
        assertTrue(done.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(done).resultCode)

        val practice = Robolectric.buildActivity(TelvarixTerminalSetupActivity::class.java,
            TelvarixTerminalSetupActivity.createIntent(appContext(), true, EmvDeviceModel.M010Series.BaseM010)).setup().get()
        assertTrue(!practice.isFinishing && practice.getPracticeFragment() != null && practice.getTelvarixTerminalSetupFragment() == null)
        assertEquals(practice.getString(R.string.cy__activity_telvarix_terminal_practice_title), practice.supportActionBar?.title)
    }
}
