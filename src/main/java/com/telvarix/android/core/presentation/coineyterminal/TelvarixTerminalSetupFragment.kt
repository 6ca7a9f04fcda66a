/*
 * Runs a paged setup flow for a Bluetooth card terminal, then finds, bonds and connects to the
 * device the user picks. The next button moves through the pages. On the pairing page it calls
 * beginDiscovery, which checks permissions and Bluetooth state, shows the discovery dialog,
 * registers two broadcast receivers and starts a scan. DiscoveryReceiver feeds matching devices
 * into the dialog and restarts the scan each time it finishes, and the dialog's choice comes back
 * through onDialogResult. BondReceiver follows the bond state of pairingDevice, then either
 * connects and jumps to the last page or counts a failed attempt. Permission, help and
 * pairing-state callbacks go to the hosting PairingListener.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.databinding.ViewPagerBinding
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.device.TelvarixEmvDevice
import com.telvarix.android.core.emv.device.FlexEmvDevice
import com.telvarix.android.core.event.TerminalSearchDialogEvent
import com.telvarix.android.core.event.TerminalTutorialEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.PermissionUtils
import com.telvarix.android.core.utils.autoClearedWithBinding
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import javax.inject.Inject

/**
 * Implements TelvarixDialogListener so that the discovery dialog, shown in childFragmentManager,
 * can report the selected device through onDialogResult.
 */
class TelvarixTerminalSetupFragment : BaseFragment(R.layout.cy__fragment_telvarix_terminal_setup), TelvarixDialogListener {
    companion object Factory {
        private const val EXTRA_START_PRACTICE = "start_practice_on_pairing_complete"
        private const val EXTRA_EMV_DEVICE_MODEL = "device_model"

        /**
         * Keys for the flags written in onSaveInstanceState and read back in onViewCreated.
         */
        private const val STATE_FAILED_PAIRING_COUNT = "failed_pairing_count"
        private const val STATE_IS_DISCOVERY_PERMITTED = "is_discovery_permitted"
        private const val STATE_IS_PAIRING = "is_pairing"
        /**
         * The same tag is used to show the dialog and to look it up again, so beginDiscovery never
         * adds a second copy and DiscoveryReceiver can tell whether the dialog is still showing.
         */
        private const val DISCOVERY_DIALOG_TAG = "discovery_dialog"

        /**
         * Both values go into the arguments bundle so they survive re-creation; startPractice and
         * deviceModel read them lazily.
         */
        fun newInstance(startPracticeOnPairingComplete: Boolean, emvDeviceModel: EmvDeviceModel): Fragment {
            return TelvarixTerminalSetupFragment().apply {
                arguments = bundleOf(
                    EXTRA_START_PRACTICE to startPracticeOnPairingComplete,
                    EXTRA_EMV_DEVICE_MODEL to emvDeviceModel
                )
            }
        }
    }

    /**
     * The Context this fragment attaches to must implement this; onAttach throws otherwise.
     */
    interface PairingListener {
        fun onHelpWithTelvarixTerminalSetupRequested()
        fun onDetailedPairingHelpRequired()
        fun onBluetoothNotEnabled()
        fun onLocationPermissionRequired()
        fun onPostNotificationsPermissionRequired()
        fun onBluetoothScanPermissionRequired()
        fun onStartPairing()
        fun onStopPairing()
        fun onRequestPairing()
        fun onSetupFinish()
    }

    private var binding: ViewPagerBinding by autoClearedWithBinding()

    /**
     * Set by the injection in onAttach.
     */
    @Inject
    lateinit var userEventService: UserEventService

    private lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Holds the filtered terminals from the current scan cycle. It is cleared when a scan starts
     * and handed to the dialog when the scan finishes, and its size is reported with the dialog
     * events. Because it is a set, a device reported twice is held once.
     */
    private val discoveredDevices: MutableSet<BluetoothDevice> = hashSetOf()

    /**
     * Falls back to false when there are no arguments or the key is absent.
     */
    private val startPractice by lazy { arguments?.getBoolean(EXTRA_START_PRACTICE, false) ?: false }

    /**
     * requireArguments throws when the fragment has no arguments; a missing model falls back to
     * DEFAULT.
     */
    private val deviceModel by lazy {
        BundleCompat.getParcelable(requireArguments(), EXTRA_EMV_DEVICE_MODEL, EmvDeviceModel::class.java)
            ?: EmvDeviceModel.DEFAULT
    }

    private lateinit var listener: PairingListener

    /**
     * Counts failed or cancelled attempts in a row; countFailedPairing resets it after asking for
     * detailed help.
     */
    private var failedPairingCount = 0
    /**
     * Set once beginDiscovery passes its checks and cleared by stopDiscovery. onStart re-registers
     * the receivers only while this is true, so coming back to the screen resumes a scan that was
     * in progress.
     */
    private var isDiscoveryPermitted = false
    /**
     * True from device selection until stopPairing or abortPairing; while set, canStartDiscovery
     * refuses to start another scan.
     */
    private var isPairing = false
    /**
     * The device being bonded. BondReceiver matches broadcasts against its address. It is not
     * saved in instance state, so it is null after re-creation.
     */
    private var pairingDevice: ExternalDevice? = null

    private val discoveryReceiver = DiscoveryReceiver()

    private val bondReceiver = BondReceiver()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement PairingListener fails here, at attach time, with a
        // message naming the type.
        listener = try {
            context as PairingListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${PairingListener::class.java.simpleName}.")
        }

        // Each step is null-safe; if any link is missing, nothing is injected.
        CoreApplication.userObjectGraph
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        // A device without a Bluetooth adapter makes fragment creation throw.
        bluetoothAdapter = ExternalDeviceService.getBluetoothAdapter(context)
            ?: throw IllegalStateException("BluetoothAdapter is null")

        // Safe to call this early because onAttach has already set listener.
        checkNotificationPermission()
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code 1 matches the one beginDiscovery passes to the dialog's newInstance.
        if (requestCode == 1) {
            when {
                resultCode == Activity.RESULT_OK && data != null -> {
                    val device = ExternalDevice.of(IntentCompat.getParcelableExtra(data, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java))
                    // The scan is cancelled before bonding starts, but the receivers stay
                    // registered so BondReceiver still hears the bond result.
                    bluetoothAdapter.cancelDiscovery()
                    onDeviceSelected(device)
                    userEventService.trackTerminalSearchDialogEvent(TerminalSearchDialogEvent.Type.SEARCH_DIALOG_TERMINAL_SELECTED, discoveredDevices.size)
                }
                // Cancelling the dialog ends the scan, unregisters both receivers and counts as a
                // failed attempt. Any other result code is ignored.
                resultCode == Activity.RESULT_CANCELED -> {
                    stopDiscovery()
                    countFailedPairing()
                    userEventService.trackTerminalSearchDialogEvent(TerminalSearchDialogEvent.Type.SEARCH_DIALOG_CANCEL, discoveredDevices.size)
                }
                else -> return
            }
        }
    }

    /**
     * Only the three flags are saved; pairingDevice and discoveredDevices are rebuilt from
     * scratch.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_FAILED_PAIRING_COUNT, failedPairingCount)
        outState.putBoolean(STATE_IS_DISCOVERY_PERMITTED, isDiscoveryPermitted)
        outState.putBoolean(STATE_IS_PAIRING, isPairing)
    }

    override fun onStart() {
        super.onStart()
        // Re-registers the receivers only if a scan had been started and not yet stopped.
        if (isDiscoveryPermitted) {
            registerReceivers()
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering always runs here; unregisterReceivers ignores receivers that were never
        // registered.
        unregisterReceivers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ViewPagerBinding.bind(view)

        val adapter = SetupPagerAdapter.create(
            childFragmentManager,
            userEventService,
            deviceModel,
            startPractice
        )

        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateButtonForPage(position)
            }
        })
        binding.pageIndicator.setViewPager(binding.viewPager)
        binding.nextButton.setOnClickListener { advancePage() }

        // State is restored here, before onStart runs, so onStart sees the saved
        // isDiscoveryPermitted.
        if (savedInstanceState != null) {
            // Restore instance state
            failedPairingCount = savedInstanceState.getInt(STATE_FAILED_PAIRING_COUNT)
            isDiscoveryPermitted = savedInstanceState.getBoolean(STATE_IS_DISCOVERY_PERMITTED)
            isPairing = savedInstanceState.getBoolean(STATE_IS_PAIRING)
        }

        val menuHost: MenuHost = requireActivity()

        // The help item is tied to the view lifecycle and shown only while the fragment is
        // RESUMED.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.cy__menu_telvarix_terminal_setup, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.cy__show_help -> {
                        listener.onHelpWithTelvarixTerminalSetupRequested()
                        true
                    }
                    else -> false
                }
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Handles scan broadcasts only while the discovery dialog exists. Once it is gone, the early
     * return also stops the restart loop on DISCOVERY_FINISHED.
     */
    private inner class DiscoveryReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val dialog = findDiscoveryDialog() ?: return

            when (intent.action) {
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    discoveredDevices.clear()
                }
                BluetoothDevice.ACTION_FOUND -> {
                    val device = IntentCompat.getParcelableExtra(
                        intent,
                        BluetoothDevice.EXTRA_DEVICE,
                        BluetoothDevice::class.java
                    )

                    // Only devices that pass one of the two terminal checks reach the dialog and
                    // the set.
                    if (TelvarixEmvDevice.matches(device) ||
                        FlexEmvDevice.isStoresPt2Device(device)
                    ) {
                        dialog.addDevice(device!!)
                        discoveredDevices.add(device)
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // The dialog gets the whole set collected in this cycle. Then a new scan
                    // starts, so scanning repeats until stopDiscovery runs or the dialog is
                    // dismissed.
                    dialog.setDevices(discoveredDevices)
                    // restarting discovery immediately
                    bluetoothAdapter.startDiscovery()
                }
            }
        }
    }

    private fun registerReceivers() {
        // Unregistering first lets onStart and beginDiscovery both call this without registering a
        // receiver twice.
        unregisterReceivers()

        val discoveryIntentFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothDevice.ACTION_FOUND)
        }
        // When the fragment is detached, context is null and nothing is registered.
        context?.registerReceiver(discoveryReceiver, discoveryIntentFilter)

        val bondReceiverFilter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
        }
        context?.registerReceiver(bondReceiver, bondReceiverFilter)
    }

    private fun onPairingComplete() {
        // connectionProcessing = true keeps pairingDevice and the connection that connectToDevice
        // has just opened. Scanning stops, and the pager jumps to the completion page.
        stopPairing(connectionProcessing = true)
        stopDiscovery()

        userEventService.trackTerminalTutorial(TerminalTutorialEvent.Type.PAIRING_COMPLETE)

        goToLastPage()
    }

    /**
     * Example: the first failure sets the count to 1, the second reaches 2, asks for detailed help
     * and resets it to 0, and a third failure starts again at 1.
     */
    private fun countFailedPairing() {
        failedPairingCount++

        if (failedPairingCount >= 2) {
            listener.onDetailedPairingHelpRequired()
            failedPairingCount = 0
        }
    }

    /**
     * Public entry point that ends pairing and scanning and counts the attempt as failed.
     */
    fun onDiscoveryCancelled() {
        stopPairing()
        stopDiscovery()

        countFailedPairing()
    }

    /**
     * Unlike stopPairing, this does not disconnect; startBonding uses it when bonding never
     * started.
     */
    private fun abortPairing() {
        isPairing = false
        pairingDevice = null
        listener.onStopPairing()
    }

    private fun stopPairing(connectionProcessing: Boolean = false) {
        isPairing = false
        // During connection processing the device is kept connected and remembered. Otherwise it
        // is disconnected and dropped.
        if (!connectionProcessing) {
            pairingDevice?.disconnect()
            pairingDevice = null
        }
        listener.onStopPairing()
    }

    private inner class BondReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val bondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.BOND_NONE
                    )
                    val address = IntentCompat.getParcelableExtra(
                            intent,
                            BluetoothDevice.EXTRA_DEVICE,
                            BluetoothDevice::class.java
                        )?.address

                    // Bond changes for any device other than the one being paired are ignored.
                    if (address == pairingDevice?.address) {
                        when (bondState) {
                            BluetoothDevice.BOND_NONE -> {
                                val previousBondState = intent.getIntExtra(
                                    BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                                    BluetoothDevice.BOND_NONE
                                )
                                // A drop to BOND_NONE counts as a failure only when it comes
                                // straight from BOND_BONDING, meaning a bonding attempt ended
                                // without a bond.
                                if (previousBondState == BluetoothDevice.BOND_BONDING) {
                                    onPairingFailed()
                                }
                            }
                            BluetoothDevice.BOND_BONDED -> {
                                // The connection is started before onPairingComplete, which keeps
                                // pairingDevice because it passes connectionProcessing = true.
                                connectToDevice()
                                onPairingComplete()
                            }
                        }
                    }
                }
                BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                    // Pairing requests are passed to the listener without checking which device
                    // sent them.
                    requestPairing()
                }
            }
        }
    }

    private fun onPairingFailed() {
        stopPairing()
        stopDiscovery()
        userEventService.trackTerminalTutorial(TerminalTutorialEvent.Type.PAIRING_FAILED)
        countFailedPairing()
    }

    private fun requestPairing() {
        listener.onRequestPairing()
    }

    private fun connectToDevice() {
        pairingDevice?.let {
            // Does nothing when no device is being paired.
            ExternalDeviceService.connectToDevice(it)
        }
    }

    /**
     * Begins device discovery and displays the [TelvarixTerminalDiscoveryDialogFragment]
     */
    fun beginDiscovery() {
        if (canStartDiscovery(context)) {
            // The dialog is created only if it is not already showing; request code 1 routes its
            // result to onDialogResult.
            findDiscoveryDialog() ?: run {
                TelvarixTerminalDiscoveryDialogFragment.factory
                    .newInstance(1, true)
                    .show(childFragmentManager, DISCOVERY_DIALOG_TAG)
            }

            // Setting this flag means onStart re-registers the receivers after the screen is left
            // and shown again.
            isDiscoveryPermitted = true

            registerReceivers()

            // A scan already in progress is left running rather than restarted.
            if (!bluetoothAdapter.isDiscovering) {
                bluetoothAdapter.startDiscovery()
            }
        }
    }

    /**
     * Checks if device discovery can be started. This is only the case when the app has the correct
     * permissions and if Bluetooth is enabled.
     *
     * @param context a [Context] instance
     * @return `true` if it's allowed to start discovering Bluetooth devices, otherwise `false`
     */
    private fun canStartDiscovery(context: Context?): Boolean {
        return context?.run {
            // A pairing already in progress blocks discovery without notifying the listener.
            if (isPairing) return@run false

            // On API 31 and up, both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted. Below
            // that, the location permission set is checked instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!PermissionUtils.hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
                    listener.onBluetoothScanPermissionRequired()
                    return@run false
                }
            } else {
                // Location permission is only checked up to API 30 (included)
                if (!PermissionUtils.hasPermissions(this, *LocationService.PermissionSet.permissions())) {
                    listener.onLocationPermissionRequired()
                    return@run false
                }
            }

            // Checks run in a fixed order, and the first that fails notifies the listener and ends
            // the call, so each call raises at most one listener callback.
            if (!ExternalDeviceService.isBluetoothEnabled(this)) {
                listener.onBluetoothNotEnabled()
                return@run false
            }

            return@run true
        } ?: false
    }

    private fun stopDiscovery() {
        // Both receivers are unregistered, including BondReceiver, so bond results arriving after
        // this point are not handled.
        unregisterReceivers()
        isDiscoveryPermitted = false

        if (bluetoothAdapter.isDiscovering) {
            bluetoothAdapter.cancelDiscovery()
        }
    }

    /**
     * Each receiver has its own try so that a failure on the first, such as the
     * IllegalArgumentException Android throws for an unregistered receiver, does not skip the
     * second.
     */
    private fun unregisterReceivers() {
        try {
            context?.unregisterReceiver(discoveryReceiver)
        } catch (_: Exception) { }

        try {
            context?.unregisterReceiver(bondReceiver)
        } catch (_: Exception) { }
    }

    private fun advancePage() {
        val currentItem = binding.viewPager.currentItem
        // Does nothing unless the pager holds a SetupPagerAdapter.
        val setupPagerAdapter = binding.viewPager.adapter as? SetupPagerAdapter ?: return

        // The first two pages move forward one step with animation. The pairing page starts
        // discovery instead of moving. The completion page finishes setup and tracks no event,
        // hence the null.
        val eventType = when (setupPagerAdapter.getSetupPage(currentItem)) {
            SetupPage.POWER_ON -> {
                binding.viewPager.setCurrentItem(currentItem + 1, true)
                TerminalTutorialEvent.Type.POWERED_ON
            }
            SetupPage.PAIRING_MODE_ON -> {
                binding.viewPager.setCurrentItem(currentItem + 1, true)
                TerminalTutorialEvent.Type.PAIRING_MODE_ON
            }
            SetupPage.PAIRING_BEGAN -> {
                beginDiscovery()
                TerminalTutorialEvent.Type.PAIRING_BEGAN
            }
            SetupPage.PAIRING_COMPLETE -> {
                listener.onSetupFinish()
                null
            }
        }

        eventType?.let { userEventService.trackTerminalTutorial(it) }
    }

    private fun updateButtonForPage(position: Int) {
        val setupPagerAdapter = binding.viewPager.adapter as? SetupPagerAdapter ?: return

        val page = setupPagerAdapter.getSetupPage(position)

        when (page){
            SetupPage.POWER_ON -> {
                binding.viewPager.setCanGoForward(true)
                binding.nextButton.setText(R.string.cy__telvarix_terminal_setup_next_step_button)
            }
            SetupPage.PAIRING_MODE_ON -> {
                binding.viewPager.setCanGoForward(true)
                binding.nextButton.setText(R.string.cy__telvarix_terminal_setup_next_step_button)
            }
            // Forward movement is switched off on the pairing page, so the completion page is
            // reached only through goToLastPage after a bond succeeds.
            SetupPage.PAIRING_BEGAN -> {
                binding.viewPager.setCanGoForward(false)
                binding.viewPager.setCanGoBack(true)
                binding.nextButton.setText(R.string.cy__card_reader_setup_pairing)
            }
            SetupPage.PAIRING_COMPLETE -> {
                // Going back is switched off once pairing is complete.
                binding.viewPager.setCanGoBack(false)
                // The button text depends on the startPractice argument.
                val text = if (startPractice) {
                    R.string.cy__card_reader_setup_start_practicing
                } else {
                    R.string.cy__terminal_setup_step_completed
                }
                binding.nextButton.setText(text)
            }
        }
    }

    private fun onDeviceSelected(device: ExternalDevice?) {
        // A dialog result with no usable device is ignored, and the pairing state is left
        // untouched.
        if (device == null) {
            // Do nothing
            return
        }

        // isPairing is set before bonding starts, so canStartDiscovery refuses new scans until the
        // attempt ends.
        isPairing = true
        pairingDevice = device

        // A device that is already bonded skips bonding and goes straight to connect and complete.
        if (isAlreadyBonded(device)) {
            connectToDevice()
            onPairingComplete()
        } else {
            startBonding(device)
        }
    }

    private fun isAlreadyBonded(device: ExternalDevice?): Boolean {
        return try {
            device?.bluetoothDevice?.bondState == BluetoothDevice.BOND_BONDED
        } catch (e: SecurityException) {
            false
        }
    }

    private fun checkNotificationPermission() {
        // Only API 33 and up need the runtime notification permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val context = requireContext()
            val notificationPermission = Manifest.permission.POST_NOTIFICATIONS
            if (!PermissionUtils.hasPermissions(context, notificationPermission)) {
                listener.onPostNotificationsPermissionRequired()
            }
        }
    }

    private fun startBonding(device: ExternalDevice?) {
        // Returns quietly when there is no underlying BluetoothDevice.
        val bluetoothDevice = device?.bluetoothDevice ?: return

        listener.onStartPairing()

        // Check result in Bond Receiver's onReceive()
        runCatching {
            // If createBond returns false or throws, pairing is aborted. If it returns true, the
            // outcome arrives later through BondReceiver.
            bluetoothDevice.createBond()
        }.onSuccess { isStartingPairingSucceeded ->
            if (!isStartingPairingSucceeded) {
                abortPairing()
            }
        }.onFailure {
            abortPairing()
        }
    }

    private fun goToLastPage() {
        val adapter = binding.viewPager.adapter ?: return
        // The last index is count - 1; for example, with 4 pages it moves to index 3.
        binding.viewPager.setCurrentItem(adapter.count - 1, true)
    }

    /**
     * Returns null when no dialog with the tag is showing.
     */
    private fun findDiscoveryDialog() = childFragmentManager
        .findFragmentByTag(DISCOVERY_DIALOG_TAG) as TelvarixTerminalDiscoveryDialogFragment?
}
