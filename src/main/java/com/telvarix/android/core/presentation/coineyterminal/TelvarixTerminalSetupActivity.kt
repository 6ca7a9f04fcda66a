/*
 * Runs the card terminal pairing flow and the optional practice that can follow it. On creation it
 * chooses the first screen from whether an EMV device is already connected, which tagged fragments
 * the fragment manager already holds and the intent's start-practice flag. The setup and practice
 * fragments call back through the listener interfaces to open progress, help and permission
 * dialogs and to move on to practice. Between onResumeFragments and onPause, two local broadcast
 * receivers turn connection and reader events into snackbars, error dialogs and calls on the
 * practice fragment. Dialog results come back through onDialogResult by request code, and granted
 * permissions restart discovery on the setup fragment.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.databinding.TerminalSetupBinding
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.event.TerminalTutorialEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.HelpProvider
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.ThreadUtils
import com.telvarix.android.core.utils.UiUtils
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import com.telvarix.android.core.view.dialog.ProgressDialogFragment
import javax.inject.Inject

/**
 * Open so that subclasses can replace the first-screen choice, the practice fragment, fragment
 * display, titles and the reader event handlers. The activity itself serves as the listener for
 * both fragments, the help provider and the dialog callback target.
 */
open class TelvarixTerminalSetupActivity : BaseActivity(),
    TelvarixTerminalSetupFragment.PairingListener,
    TelvarixTerminalPracticeFragment.PracticeFragmentListener,
    HelpProvider, TelvarixDialogListener {

    /**
     * Injected in onCreate only when the user object graph exists. It is read when setup finishes,
     * when help is requested and when a help dialog result arrives.
     */
    @Inject
    lateinit var userEventService: UserEventService

    /**
     * Assigned in onCreate before anything else reads it. getToolBarId, showFragment and the inset
     * listener all depend on it, so they need onCreate to have run first.
     */
    lateinit var binding: TerminalSetupBinding

    /**
     * Reacts only to connection broadcasts received while no EMV device counts as connected. In
     * that state, a DISCONNECTED state removes the current snackbar.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.telvarix.core.bluetooth.connection" &&
                !ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)
            ) {
                // From API 33 the typed getSerializableExtra overload is used; older releases fall
                // back to the deprecated untyped call plus a nullable cast, so a missing extra
                // yields null.
                val connectionState: ExternalDeviceService.ConnectionState? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra(
                            "connection_state",
                            ExternalDeviceService.ConnectionState::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getSerializableExtra(
                            "connection_state"
                        ) as ExternalDeviceService.ConnectionState?
                    }
                // A null state, or any state other than DISCONNECTED, leaves the UI unchanged.
                when (connectionState) {
                    ExternalDeviceService.ConnectionState.DISCONNECTED -> {
                        dismissSnackbar()
                    }
                    else -> { /* ignore */
                    }
                }
            }
        }
    }

    /**
     * Forwards reader events to the activity's open handlers and snackbars. It is registered with
     * exactly the actions listed in onResumeFragments, so every other action is dropped by the
     * filter before onReceive runs.
     */
    private val emvReceiver = object : BroadcastReceiver() {
        // Maps each error type to one UI reaction. A failed swipe reaches the practice fragment as
        // a bad swipe, through the same handler that card_swiped calls with true. Error types not
        // listed here are ignored.
        fun handleEmvError(errorType: EmvBroadcast.ErrorType, error: Error?) {
            when (errorType) {
                EmvBroadcast.ErrorType.INITIALISATION_FAILED -> {
                    handleInitialisationFailed(error)
                }
                EmvBroadcast.ErrorType.CARD_SWIPE_FAILED -> {
                    handleTelvarixTerminalCardSwipe(false)
                }
                EmvBroadcast.ErrorType.RKI_FAILED, EmvBroadcast.ErrorType.UPDATE_FAILED -> {
                    showSnackbar(
                        findViewById<View>(android.R.id.content)!!,
                        R.string.cy__notifications_emv_update_failed_description
                    )
                }
                else -> {/* ignore */
                }
            }
        }

        // Chooses between a dialog and a snackbar by whether the error carries a code. For
        // example, an Error whose code is non-null opens the error dialog under
        // NOTICE_DIALOG_REQUEST_CODE, while a null error, or one with a null code, only shows the
        // generic update-failed snackbar.
        fun handleInitialisationFailed(error: Error?) {
            if (error?.code != null) {
                showTelvarixErrorDialog(
                    R.drawable.st__dialog_icon_circle_ng,
                    NOTICE_DIALOG_REQUEST_CODE,
                    error
                )
            } else {
                showSnackbar(
                    findViewById<View>(android.R.id.content)!!,
                    R.string.cy__notifications_emv_update_failed_description
                )
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            // The card_inserted extra defaults to false, so an insertion broadcast without it
            // reaches the practice fragment as an incompatible card.
            when (intent.action) {
                "com.telvarix.core.emv.card_inserted" -> handleTelvarixTerminalIcInserted(
                    intent.getBooleanExtra("com.telvarix.core.emv.extra.emv_compatible_card", false)
                )
                "com.telvarix.core.emv.card_swiped" -> handleTelvarixTerminalCardSwipe(true)
                "com.telvarix.core.emv.ready_for_transactions" -> onReadyForTransaction(true)
                "com.telvarix.core.emv.error" -> {
                    // Read with the same API-33 split as the connection state; the error payload
                    // is read only after a non-null type is found.
                    val errorType: EmvBroadcast.ErrorType? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getSerializableExtra(
                                "com.telvarix.core.emv.extra.error_type", EmvBroadcast.ErrorType::class.java
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            intent.getSerializableExtra("com.telvarix.core.emv.extra.error_type")
                                    as EmvBroadcast.ErrorType?
                        }
                    // A broadcast without an error type is ignored, even if it carries an Error.
                    if (errorType != null) {
                        handleEmvError(
                            errorType,
                            IntentCompat.getParcelableExtra(
                                intent,
                                "com.telvarix.core.emv.extra.error",
                                Error::class.java
                            )
                        )
                    }
                }
                "com.telvarix.core.emv.rki_complete", "com.telvarix.core.emv.update_complete" -> {
                    // Both the RKI and the update completion actions share one confirmation
                    // snackbar.
                    showSnackbar(
                        findViewById<View>(android.R.id.content)!!,
                        R.string.cy__notifications_emv_update_completed_description
                    )
                }
                "com.telvarix.core.emv.rki_required", "com.telvarix.core.emv.update_required" -> {
                    // Stays visible with no timeout, unlike the other snackbars here, until
                    // another snackbar replaces it or it is dismissed.
                    showSnackbarIndefinitely(
                        findViewById<View>(android.R.id.content)!!,
                        R.string.cy__notifications_emv_update_required_description
                    )
                }
            }
        }
    }

    /**
     * Falls back to EmvDeviceModel.DEFAULT when the intent has no device model extra, so callers
     * always get a non-null model.
     */
    fun getDeviceModel(): EmvDeviceModel {
        val deviceModel = IntentCompat.getParcelableExtra(
            intent,
            EXTRA_DEVICE_MODEL,
            EmvDeviceModel::class.java
        ) ?: EmvDeviceModel.DEFAULT
        return deviceModel
    }

    private fun installWindowInsetsListener() {
        // The system bar and display cutout insets are split between two views: the toolbar takes
        // the left, top and right insets and keeps its own bottom padding, while the content
        // container takes only the bottom inset and keeps its other padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                    or WindowInsetsCompat.Type.displayCutout()
            )

            with(binding.toolbar) {
                setPadding(insets.left, insets.top, insets.right, paddingBottom)
            }

            with(binding.contentContainer) {
                setPadding(paddingLeft, paddingTop, paddingRight, insets.bottom)
            }

            // Returning CONSUMED stops the insets from reaching child views, so only the padding
            // set above accounts for them.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Enabled from the start. It pops the fragment back stack when it has at least one entry and
     * the pop succeeds; otherwise it finishes the activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fm = supportFragmentManager
            if (fm.backStackEntryCount >= 1 && fm.popBackStackImmediate()) {
                return
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val decorView = window.decorView
        // The decor view is passed only as the parent for layout parameters; attachToParent is
        // false, and setContentView attaches the root.
        binding = TerminalSetupBinding.inflate(layoutInflater, decorView as ViewGroup, false)
        setContentView(binding.root)

        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        // Registered before the user graph check, so back navigation is handled even on the path
        // that finishes right away.
        onBackPressedDispatcher.addCallback(backPressedCallback)

        val userObjectGraph = CoreApplication.userObjectGraph
        // Without a user object graph the activity finishes at once and skips injection, the first
        // screen and the inset listener; the code that follows may therefore assume
        // userEventService is set.
        if (userObjectGraph == null) {
            finish()
            return
        }
        userObjectGraph.coreUserUiComponentBuilder().build().inject(this)

        // Injection must come first, because the screens chosen here later call back into methods
        // that read userEventService.
        firstScreenTransit()
        installWindowInsetsListener()
    }

    /**
     * Defaults to true when the extra is absent, so an intent built without createIntent still
     * goes on to practice after pairing.
     */
    private fun shouldStartPracticeOnPairing(): Boolean {
        return intent.getBooleanExtra(EXTRA_START_PRACTICE_ON_PAIRING, true)
    }

    /**
     * Decision table, with the setup fragment always kept first when it exists. Example: an EMV
     * device is connected, no setup fragment is present and the flag is false; the activity
     * returns RESULT_OK and finishes without showing any screen. With the flag true, it shows a
     * new practice fragment, or only restores the title if one already exists.
     */
    open fun firstScreenTransit() {
        if (ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) {
            when {
                getTelvarixTerminalSetupFragment() != null -> {
                    setTitleForFragment(TAG_SETUP_FRAGMENT)
                }
                shouldStartPracticeOnPairing().not() -> {
                    setResult(RESULT_OK)
                    finish()
                }
                getPracticeFragment() == null -> {
                    showFragment(createPracticeFragment(), TAG_PRACTICE_FRAGMENT)
                }
                else -> {
                    setTitleForFragment(TAG_PRACTICE_FRAGMENT)
                }
            }
        } else {
            when {
                getTelvarixTerminalSetupFragment() != null -> {
                    setTitleForFragment(TAG_SETUP_FRAGMENT)
                }
                else -> {
                    // When no device is connected, a new setup fragment receives the practice flag
                    // and the device model from the intent.
                    showFragment(
                        TelvarixTerminalSetupFragment.newInstance(
                            shouldStartPracticeOnPairing(),
                            getDeviceModel()
                        ),
                        TAG_SETUP_FRAGMENT
                    )
                }
            }
        }
    }

    /**
     * Open so that subclasses can supply their own practice screen. getPracticeFragment casts by
     * tag to TelvarixTerminalPracticeFragment, so a replacement must be of that type for the lookups
     * and the cast to succeed.
     */
    open fun createPracticeFragment(): Fragment {
        return TelvarixTerminalPracticeFragment()
    }

    fun getPracticeFragment(): TelvarixTerminalPracticeFragment? {
        return supportFragmentManager.findFragmentByTag(TAG_PRACTICE_FRAGMENT)
                as TelvarixTerminalPracticeFragment?
    }

    fun getTelvarixTerminalSetupFragment(): TelvarixTerminalSetupFragment? {
        return supportFragmentManager.findFragmentByTag(TAG_SETUP_FRAGMENT)
                as TelvarixTerminalSetupFragment?
    }

    fun getPairingProgressDialog(): ProgressDialogFragment? {
        return supportFragmentManager.findFragmentByTag(TAG_PAIRING)
                as ProgressDialogFragment?
    }

    /**
     * Returns early when hasSavedInstanceState() is true, and when a fragment already holds the
     * tag; in both cases neither the transaction nor the title change runs.
     */
    open fun showFragment(fragment: Fragment, tag: String) {
        if (hasSavedInstanceState()) {
            return
        }

        // skip if the fragment is already there.
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.cy__fade_in, R.anim.cy__fade_out,
            R.anim.cy__fade_in, R.anim.cy__fade_out
        )
        // replace removes whatever the content container held, so showing practice takes setup off
        // the screen. The transaction is not added to the back stack.
        transaction.replace(binding.contentContainer.id, fragment, tag)
        // commitNow runs synchronously, so the tag lookups above and in the getters see the new
        // fragment as soon as this returns.
        transaction.commitNow()

        setTitleForFragment(tag)
    }

    open fun setTitleForFragment(tag: String) {
        // Any tag other than the two fragment tags returns without touching the toolbar title.
        val titleText = when (tag) {
            TAG_PRACTICE_FRAGMENT -> {
                getString(R.string.cy__activity_telvarix_terminal_practice_title)
            }
            TAG_SETUP_FRAGMENT -> {
                getString(R.string.cy__activity_telvarix_terminal_setup_title)
            }
            else -> return
        }
        setToolbarActionBarTitle(titleText)
    }

    override fun getToolBarId(): Int {
        return binding.toolbar.id
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // Registered here and unregistered in onPause, so reader and connection events reach the
        // UI only while the activity is resumed. Registering after fragments resume lets the
        // handlers call straight into the practice fragment.
        registerLocalReceiver(bluetoothReceiver,
            IntentFilter("com.telvarix.core.bluetooth.connection"))

        val emvReceiverIntentFilter = IntentFilter()
        with(emvReceiverIntentFilter) {
            addAction("com.telvarix.core.emv.card_inserted")
            addAction("com.telvarix.core.emv.card_swiped")
            addAction("com.telvarix.core.emv.error")
            addAction("com.telvarix.core.emv.rki_complete")
            addAction("com.telvarix.core.emv.rki_required")
            addAction("com.telvarix.core.emv.update_complete")
            addAction("com.telvarix.core.emv.update_required")
            addAction("com.telvarix.core.emv.ready_for_transactions")
        }
        registerLocalReceiver(emvReceiver, emvReceiverIntentFilter)
    }

    /**
     * true comes from a card_swiped broadcast and false from a CARD_SWIPE_FAILED error; when no
     * practice fragment exists, the event is dropped.
     */
    open fun handleTelvarixTerminalCardSwipe(isGoodSwipe: Boolean) {
        getPracticeFragment()?.onCardSwiped(isGoodSwipe)
    }

    /**
     * Called with true on ready_for_transactions; open as an extension point, since this class
     * does nothing with it.
     */
    open fun onReadyForTransaction(animate: Boolean) {
        // do nothing
    }

    /**
     * Receives the compatibility flag from the card_inserted broadcast, which is false when the
     * extra is missing, and is a no-op without a practice fragment.
     */
    open fun handleTelvarixTerminalIcInserted(isCompatible: Boolean) {
        getPracticeFragment()?.onIcCardInserted(isCompatible)
    }

    override fun onPause() {
        super.onPause()

        // Both receivers must be removed here to balance the registrations made in
        // onResumeFragments on every resume.
        unregisterLocalReceiver(bluetoothReceiver)
        unregisterLocalReceiver(emvReceiver)
    }

    /*
     **********************
     * Pairing Listener
     * TelvarixTerminalSetupFragment.PairingListener
     **********************/

    override fun onStartPairing() {
        // The tag check keeps at most one pairing progress dialog at a time.
        if (getPairingProgressDialog() == null) {
            val pairingMessage = getString(R.string.cy__pairing)
            val fragment = ProgressDialogFragment.newInstance(
                CONNECT_DIALOG_REQUEST_CODE, pairingMessage
            )
            fragment.show(supportFragmentManager, TAG_PAIRING)
            // Running the pending show transaction at once makes the dialog findable by tag
            // straight away, so a quick second call here, or onRequestPairing, sees it.
            supportFragmentManager.executePendingTransactions()
        }
    }

    override fun onStopPairing() {
        dismissDialogFragment(TAG_PAIRING)
    }

    override fun onRequestPairing() {
        // only while the pairing dialog is shown: update it after a short delay
        getPairingProgressDialog() ?: return
        // The dialog is looked up again after 500 ms, because it may have been dismissed in the
        // meantime; if it is gone, nothing happens.
        ThreadUtils.postOnMainThread(500L) {
            getPairingProgressDialog()?.showOption(R.string.cy__m010_setup_step_warning_terminal_check)
        }
    }

    override fun onDetailedPairingHelpRequired() {
        // Its result comes back through onDialogResult under HELP_DIALOG_REQUEST_CODE, where the
        // positive button opens help and both buttons are tracked.
        showTelvarixConfirmationDialog(
            HELP_DIALOG_REQUEST_CODE,
            0,
            title = getString(R.string.cy__telvarix_terminal_pairing_detailed_help_title),
            message = getString(R.string.cy__telvarix_terminal_pairing_detailed_help_message),
            rightButtonText = getString(R.string.cy__telvarix_terminal_pairing_detailed_help_positive),
            leftButtonText = getString(R.string.cy__label_cancel)
        )
    }

    override fun onBluetoothNotEnabled() {
        // NOTICE_DIALOG_REQUEST_CODE has no branch in onDialogResult, so closing this dialog takes
        // no further action.
        showTelvarixInformationDialog(
            NOTICE_DIALOG_REQUEST_CODE,
            drawableRes = 0,
            title = getString(R.string.cy__error_title_bluetooth_enable),
            message = getString(R.string.cy__error_msg_bluetooth_enable)
        )
    }

    override fun onLocationPermissionRequired() {
        requestPermissions(
            LocationService.PermissionSet.getRequiredPermissions(),
            REQUEST_LOCATION_PERMISSION
        )
    }

    override fun onBluetoothScanPermissionRequired() {
        // Below API 31 nothing is requested and no permission result arrives, so discovery is not
        // resumed from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
                REQUEST_BLUETOOTH_PERMISSION
            )
        }
    }

    override fun onPostNotificationsPermissionRequired() {
        // Below API 33 this is a no-op. Any result is later ignored in onRequestPermissionsResult,
        // so discovery does not depend on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(
                arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_NOTIFICATION_PERMISSION
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Notification results return before resumeSetupFragment, whatever the user chose.
            REQUEST_NOTIFICATION_PERMISSION -> return
            REQUEST_LOCATION_PERMISSION -> {
                // Stops at the first denied permission. If the system still allows a rationale, a
                // retry dialog is shown, and its positive button resumes discovery through
                // onDialogResult; otherwise an information dialog is shown, and its result has no
                // handler.
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[i])) {
                            showTelvarixConfirmationDialog(
                                ERROR_RETRY_DIALOG_REQUEST_CODE,
                                R.drawable.st__dialog_icon_circle_ng,
                                getString(R.string.cy__telvarix_terminal_pairing_permission_rationale_title),
                                getString(R.string.cy__telvarix_terminal_pairing_permission_rationale_description),
                                getString(R.string.cy__label_retry),
                                getString(R.string.cy__label_cancel)
                            )
                        } else {
                            showTelvarixInformationDialog(
                                ERROR_DIALOG_REQUEST_CODE,
                                R.drawable.st__dialog_icon_alert,
                                getString(R.string.cy__telvarix_terminal_pairing_permission_refusal_title),
                                getString(R.string.cy__telvarix_terminal_pairing_permission_refusal_description)
                            )
                        }
                        // Returning here skips resumeSetupFragment, so discovery stays stopped
                        // until the user retries.
                        return
                    }
                }
            }
            REQUEST_BLUETOOTH_PERMISSION -> {
                // Same rule as for location, with the Bluetooth texts: the first denied permission
                // shows the rationale or refusal dialog and returns.
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[i])) {
                            showTelvarixConfirmationDialog(
                                ERROR_RETRY_DIALOG_REQUEST_CODE,
                                R.drawable.st__dialog_icon_circle_ng,
                                title = getString(R.string.cy__terminal_pairing_bluetooth_permission_rationale_title),
                                message = getString(R.string.cy__terminal_pairing_bluetooth_permission_rationale_description),
                                rightButtonText = getString(R.string.cy__label_retry),
                                leftButtonText = getString(R.string.cy__label_cancel)
                            )
                        } else {
                            showTelvarixInformationDialog(
                                ERROR_DIALOG_REQUEST_CODE,
                                drawableRes = R.drawable.st__dialog_icon_alert,
                                title = getString(R.string.cy__terminal_pairing_bluetooth_permission_refusal_title),
                                message = getString(R.string.cy__terminal_pairing_bluetooth_permission_refusal_description)
                            )
                        }
                        return
                    }
                }
            }
        }
        // Reached when every result was granted, when grantResults is empty and the loop does not
        // run, or when the request code is not one of the three above.
        resumeSetupFragment()
    }

    override fun onSetupFinish() {
        // The result is set before either branch, so the caller receives RESULT_OK whether
        // practice starts or the activity closes.
        setResult(RESULT_OK)
        if (shouldStartPracticeOnPairing()) {
            // popBackStack is asynchronous, while showFragment commits immediately and replaces
            // the setup fragment in the container with the practice fragment.
            supportFragmentManager.popBackStack()
            showFragment(createPracticeFragment(), TAG_PRACTICE_FRAGMENT)
            userEventService.trackTerminalTutorial(TerminalTutorialEvent.Type.STARTED_PRACTICE)
        } else {
            finish()
        }
    }

    /*
     **********************
     * Practice Fragment Listener
     * TelvarixTerminalPracticeFragment.PracticeFragmentListener
     **********************/

    override fun onRepeatPracticeSelected() {
        // Does nothing when the practice fragment is not present.
        getPracticeFragment()?.restartPractice()
    }

    /*
     **********************
     * HelpProvider
     **********************/

    override fun onHelpWithTelvarixTerminalSetupRequested() {
        // The click is tracked before the help page opens; the tablet flag is passed through to
        // launchWebContent.
        userEventService.trackTerminalTutorial(TerminalTutorialEvent.Type.HELP_CLICKED)
        val helpTitle = getString(HelpProvider.helpTextRes)
        launchWebContent("https://help.example", helpTitle, UiUtils.isTablet(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button always finishes the activity, unlike the back callback, which
        // first tries to pop the fragment back stack.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /*
     **********************
     * TelvarixDialogListener
     **********************/

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only three request codes have actions here. Results for NOTICE_DIALOG_REQUEST_CODE and
        // ERROR_DIALOG_REQUEST_CODE, and help results other than the positive and negative
        // buttons, are ignored.
        when (requestCode) {
            HELP_DIALOG_REQUEST_CODE -> {
                when (resultCode) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        // launch pairing help
                        val helpTitle = getString(HelpProvider.helpTextRes)
                        launchWebContent(
                            "https://help.example",
                            helpTitle,
                            UiUtils.isTablet(this)
                        )
                        userEventService.trackTerminalTutorial(
                            TerminalTutorialEvent.Type.HELP_OFFER_ACCEPTED
                        )
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        userEventService.trackTerminalTutorial(
                            TerminalTutorialEvent.Type.HELP_OFFER_REFUSED
                        )
                    }
                }
            }
            // Any result from the pairing progress dialog, whatever the button, cancels discovery
            // on the setup fragment.
            CONNECT_DIALOG_REQUEST_CODE -> {
                refreshSetupFragment()
            }
            ERROR_RETRY_DIALOG_REQUEST_CODE -> {
                // Only the positive retry button restarts discovery; any other result leaves it
                // stopped.
                if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                    resumeSetupFragment()
                }
            }
        }
    }

    /**
     * A no-op when no setup fragment is present.
     */
    fun refreshSetupFragment() {
        getTelvarixTerminalSetupFragment()?.onDiscoveryCancelled()
    }

    /**
     * A no-op when no setup fragment is present, for example after onSetupFinish has replaced it
     * with practice.
     */
    fun resumeSetupFragment() {
        getTelvarixTerminalSetupFragment()?.beginDiscovery()
    }

    companion object {
        const val TAG_SETUP_FRAGMENT = "emv_reader_setup"
        const val TAG_PRACTICE_FRAGMENT = "emv_reader_practice"
        private const val TAG_PAIRING = "pairing"
        /**
         * The permission request codes (500 to 502) are kept apart from the dialog request codes
         * (1 to 5) because they reach different callbacks.
         */
        private const val REQUEST_LOCATION_PERMISSION = 500
        private const val REQUEST_BLUETOOTH_PERMISSION = 501
        private const val REQUEST_NOTIFICATION_PERMISSION = 502
        private const val EXTRA_START_PRACTICE_ON_PAIRING: String = "start_practice_on_pairing_complete"
        private const val EXTRA_DEVICE_MODEL: String = "device_model"

        private const val NOTICE_DIALOG_REQUEST_CODE = 1
        private const val HELP_DIALOG_REQUEST_CODE = 2
        private const val CONNECT_DIALOG_REQUEST_CODE = 3
        private const val ERROR_RETRY_DIALOG_REQUEST_CODE = 4
        private const val ERROR_DIALOG_REQUEST_CODE = 5

        /**
         * Writes the two extras that shouldStartPracticeOnPairing and getDeviceModel read back;
         * building the intent any other way leaves the defaults in place, which are true and
         * EmvDeviceModel.DEFAULT.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            startPracticeOnPairingComplete: Boolean,
            deviceModel: EmvDeviceModel,
        ): Intent = Intent(context, TelvarixTerminalSetupActivity::class.java)
            .putExtra(EXTRA_START_PRACTICE_ON_PAIRING, startPracticeOnPairingComplete)
            .putExtra(EXTRA_DEVICE_MODEL, deviceModel)
    }
}
