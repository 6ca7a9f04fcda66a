/*
 * Runs a card-reader practice screen on top of the terminal-setup activity, showing either a
 * practice fragment or a setup fragment in one content container. While the activity is resumed, a
 * local broadcast receiver turns EMV connection and service-state broadcasts into calls on the
 * practice fragment, and most of these calls are skipped while the setup fragment is present. The
 * receiver is unregistered in onPause, so broadcasts sent while paused are missed; on resume the
 * screen is therefore re-synced from ExternalDeviceService's current state. Swipe and IC-insert
 * events from the base class are forwarded to the fragment, and the fragment's button callbacks
 * either finish the activity or open device selection. Finishing setup pops the setup fragment and
 * then starts or resumes practice.
 */
package com.telvarix.android.core.presentation.practice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.event.TerminalTutorialEvent
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity
import com.telvarix.android.core.service.ExternalDeviceService
import javax.inject.Inject

/**
 * Implements PracticeListener so the practice fragment can report its button clicks and the end of
 * practice back to this activity.
 */
class CreditCardPracticeActivity : TelvarixTerminalSetupActivity(), CreditCardPracticeFragment.PracticeListener {

    companion object {
        /**
         * showFragment adds the practice fragment under this tag, and
         * getCreditCardPracticeFragment finds it by the same tag, so the two must match.
         */
        private const val TAG_PRACTICE_FRAGMENT = "emv_reader_practice"
    }

    /**
     * Filled in onCreate by the user UI component, but only when every step of the safe-call chain
     * there is non-null.
     */
    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    // Listens for EMV device connection and service state broadcasts while the activity is resumed.
    private val bluetoothServiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // These two actions are the only ones added to the filter in onResumeFragments; any
            // other action matches no branch and is ignored.
            when (intent.action) {
                // Device connection state has changed.
                "com.telvarix.core.bluetooth.connection" -> {
                    // API 33 and later use the typed getSerializableExtra overload, while older
                    // versions use the untyped call with a cast.
                    val deviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("device_type", ExternalDevice.DeviceType::class.java)
                    } else {
                        intent.getSerializableExtra("device_type") as ExternalDevice.DeviceType?
                    }
                    when (deviceType!!) {
                        ExternalDevice.DeviceType.EMV -> {
                            val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                intent.getSerializableExtra("connection_state", ExternalDeviceService.ConnectionState::class.java)
                            } else {
                                intent.getSerializableExtra("connection_state") as ExternalDeviceService.ConnectionState?
                            }
                            handleConnectionState(state!!)
                        }
                        else -> {} // Only EMV devices are handled here.
                    }
                }
                // Service state has changed.
                "com.telvarix.core.bluetooth.service_state" -> {
                    val deviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("device_type", ExternalDevice.DeviceType::class.java)
                    } else {
                        intent.getSerializableExtra("device_type") as ExternalDevice.DeviceType?
                    }
                    // Unlike the connection branch, a missing device_type here is not forced
                    // non-null and simply falls into the else branch.
                    when (deviceType) {
                        ExternalDevice.DeviceType.EMV -> {
                            val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                intent.getSerializableExtra("service_state", ExternalDeviceService.ServiceState::class.java)
                            } else {
                                intent.getSerializableExtra("service_state") as ExternalDeviceService.ServiceState?
                            }
                            handleServiceState(state!!)
                        }
                        else -> {} // Only EMV devices are handled here.
                    }
                }
            }
        }

        // CONNECTED updates the screen straight away. DISCONNECTED is handled only when the
        // service reports no EMV device still connected, and every other state is ignored.
        private fun handleConnectionState(connectionState: ExternalDeviceService.ConnectionState) {
            when (connectionState) {
                ExternalDeviceService.ConnectionState.CONNECTED -> onDeviceConnected()
                ExternalDeviceService.ConnectionState.DISCONNECTED -> {
                    // Don't bother reacting if there's another EMV device connected.
                    if (!ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) {

                        // Show a dialog unless the terminal setup page is showing.
                        if (getTelvarixTerminalSetupFragment() == null) {
                            // A null model (none recorded) uses the M010 icon. Both branches share
                            // the same title and description and differ only in the icon.
                            val androidTerminalModel = applicationPreferences.lastConnectedTerminalModel
                            val (iconRes, title, description) = when (androidTerminalModel) {
                                EmvDeviceModel.M010Series.M010F, EmvDeviceModel.M010Series.BaseM010, null -> Triple(
                                    R.drawable.st__dialog_icon_m010_disconnect,
                                    getString(R.string.cy__dialog_emv_disconnect_title),
                                    getString(R.string.cy__dialog_emv_disconnect_description)
                                )
                                EmvDeviceModel.Flex -> Triple(
                                    R.drawable.st__dialog_icon_flex_disconnect,
                                    getString(R.string.cy__dialog_emv_disconnect_title),
                                    getString(R.string.cy__dialog_emv_disconnect_description))
                            }

                            // The dialog is raised before onDeviceDisconnected updates the
                            // fragment below it.
                            showTelvarixInformationDialog(
                                1001,
                                iconRes,
                                title,
                                description
                            )
                        }
                        // This is called even while setup is showing, but onDeviceDisconnected
                        // does nothing in that case.
                        onDeviceDisconnected()
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }

        private fun handleServiceState(serviceState: ExternalDeviceService.ServiceState) {
            when (serviceState) {
                // IDLE with no EMV device connected refreshes the screen from the Bluetooth on/off
                // status. SEARCHING is shown only if the service itself still reports that it is
                // searching.
                ExternalDeviceService.ServiceState.IDLE -> if (!ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) updateBluetoothState()
                ExternalDeviceService.ServiceState.SEARCHING -> if (!ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV) && ExternalDeviceService.isSearching()) showSearchingState()
                else -> {
                    // do nothing
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before any broadcast or dialog reads applicationPreferences.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // This registration is paired with the unregister call in onPause, so broadcasts reach the
        // receiver only between those two callbacks.
        registerLocalReceiver(bluetoothServiceReceiver, IntentFilter().apply {
            addAction("com.telvarix.core.bluetooth.service_state")
            addAction("com.telvarix.core.bluetooth.connection")
        })

        // Sync the practice screen with the current device state
        if (getCreditCardPracticeFragment() != null) {
            // Covers changes made while paused, since those broadcasts never reached the receiver.
            syncDeviceState()
        }
    }

    override fun onPause() {
        super.onPause()

        unregisterLocalReceiver(bluetoothServiceReceiver)

        // Lets the practice fragment react to the host pausing, after the receiver has already
        // stopped listening.
        getCreditCardPracticeFragment()?.onHostPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (android.R.id.home == item.itemId) {
            // Go back when the up navigation is hit
            onBackPressedDispatcher.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun showFragment(fragment: Fragment, tag: String) {
        // Does nothing if the host reports a saved instance state or if a fragment with this tag
        // already exists. This stops repeated calls from replacing a live fragment with a fresh
        // copy. The replace is not added to the back stack.
        if (!hasSavedInstanceState() && supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.cy__fade_in, R.anim.cy__fade_out, R.anim.cy__fade_in, R.anim.cy__fade_out)
                .replace(R.id.cy__content_container, fragment, tag)
                .commit()
            setTitleForFragment(tag)
        }
    }

    override fun setTitleForFragment(tag: String) {
        // The tag is ignored, so every fragment, setup included, gets the practice title.
        val titleRes = R.string.cy__activity_credit_card_practice_title
        setToolbarActionBarTitle(getString(titleRes))
    }

    /**
     * Shows the practice fragment unless it or the setup fragment is already present, and sets the title for the
     * fragment being shown.
     */
    override fun firstScreenTransit() {
        // If setup is already present (for example after recreation), only the title is set and
        // nothing is replaced.
        val telvarixTerminalSetupFragment = getTelvarixTerminalSetupFragment()
        if (telvarixTerminalSetupFragment != null) {
            setTitleForFragment("emv_reader_setup")
        } else {
            val practiceFragment = getCreditCardPracticeFragment()
            if (practiceFragment == null) {
                // Creating the fragment through createPracticeFragment keeps this path and
                // onSetupFinish building it the same way.
                showFragment(createPracticeFragment(), TAG_PRACTICE_FRAGMENT)
            } else {
                setTitleForFragment(TAG_PRACTICE_FRAGMENT)
            }
        }
    }

    override fun handleTelvarixTerminalCardSwipe(isGoodSwipe: Boolean) {
        // Events that arrive while no practice fragment exists are dropped.
        getCreditCardPracticeFragment()?.onCardSwiped(isGoodSwipe)
    }

    override fun handleTelvarixTerminalIcInserted(isCompatible: Boolean) {
        getCreditCardPracticeFragment()?.onIcInserted(isCompatible)
    }

    override fun createPracticeFragment(): Fragment {
        return CreditCardPracticeFragment()
    }

    override fun onClickCompletePractice() {
        finish()
    }

    override fun onClickConnectTerminal() {
        startActivity(SelectPaymentDeviceActivity.createIntent(this, false))
    }

    /**
     * The animate flag is not used, so every call ends in the same fragment method.
     */
    override fun onReadyForTransaction(animate: Boolean) {
        getCreditCardPracticeFragment()?.onReadyForTransaction()
    }

    override fun onCompletePractice() {
        // This hides up navigation once practice is complete, and onDeviceDisconnected turns it
        // back on.
        setToolbarActionBarDisplayHomeAsUpEnabled(false)
    }

    /**
     * Checks the connection state of the EMV device and dispatches to the appropriate method.
     */
    private fun syncDeviceState() {
        // The order of checks sets priority: connected wins over searching, and searching wins
        // over disconnected. When connected, ready-for-transaction is signalled only if the
        // connected terminal is non-null and reports that it is ready.
        if (ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) {
            onDeviceConnected()
            val emvTerminal = ExternalDeviceService.connectedEmvTerminal
            if (emvTerminal != null && emvTerminal.isReadyForTransaction) {
                onReadyForTransaction(false)
            }
        } else if (ExternalDeviceService.isSearching()) {
            showSearchingState()
        } else {
            onDeviceDisconnected()
        }
    }

    /**
     * When connected to an external EMV device
     */
    private fun onDeviceConnected() {
        // Do nothing if we are looking at the setup
        if (getTelvarixTerminalSetupFragment() == null) {
            // When setup is showing, the connected event is dropped rather than queued, and
            // syncDeviceState on the next resume restores the screen.
            getCreditCardPracticeFragment()?.showConnectedState()
        }
    }

    private fun onDeviceDisconnected() {
        // Do nothing if we are looking at the setup
        if (getTelvarixTerminalSetupFragment() == null) {
            getCreditCardPracticeFragment()?.showDisconnectedState()
            // Brings back up navigation after onCompletePractice hid it, so the user can leave
            // while disconnected.
            setToolbarActionBarDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * If bluetooth is off, show the disconnected state. Otherwise, show the bluetooth-on state.
     */
    private fun updateBluetoothState() {
        getCreditCardPracticeFragment()?.also { practiceFragment ->
            if (!ExternalDeviceService.isBluetoothEnabled(this)) {
                practiceFragment.showDisconnectedState()
            } else {
                practiceFragment.showBluetoothOnState()
            }
        }
    }

    private fun showSearchingState() {
        getCreditCardPracticeFragment()?.showSearching()
    }

    override fun onSetupFinish() {
        // The fragment is looked up before the pop, and popBackStackImmediate runs synchronously,
        // so the container has changed before the branch runs.
        val practiceFragment = getCreditCardPracticeFragment()
        supportFragmentManager.popBackStackImmediate()
        if (practiceFragment == null) {
            showFragment(createPracticeFragment(), TAG_PRACTICE_FRAGMENT)
        } else {
            practiceFragment.onReadyForTransaction()
            setTitleForFragment(TAG_PRACTICE_FRAGMENT)
        }
        // Tracked on both branches, once per finished setup.
        userEventService.trackTerminalTutorial(TerminalTutorialEvent.Type.STARTED_PRACTICE)
    }

    private fun getCreditCardPracticeFragment(): CreditCardPracticeFragment? {
        // The nullable cast returns null when no fragment has the tag.
        return supportFragmentManager.findFragmentByTag(TAG_PRACTICE_FRAGMENT) as CreditCardPracticeFragment?
    }
}
