/*
 * Displays terminal information as a Compose screen and ties it to the host activity, the terminal
 * monitor and Bluetooth permission handling. Fields are injected in onCreate before anything reads
 * them: the view model factory in onCreateView and the command proxy in onResume. On Android S and
 * later, onCreate checks the Bluetooth connect permission. It either shows a rationale dialog,
 * whose OK result reaches onDialogResult and launches the request, or launches the request
 * directly. A grant starts ExternalDeviceService and a denial shows an information dialog. The
 * view model's polling is cancelled in onPause and monitoring restarts in onResume.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity
import com.telvarix.android.core.presentation.theme.StoresTheme
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.PermissionUtils
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import com.telvarix.android.core.view.dialog.MessageDialogFragment
import javax.inject.Inject

class TelvarixTerminalInformationFragment : Fragment(), TelvarixDialogListener, MessageDialogPresenter {

    @Inject
    lateinit var telvarixTerminalMonitor: TelvarixTerminalMonitor

    @Inject
    lateinit var emvCommandProxyFactory: EmvCommandProxyFactory

    @Inject
    lateinit var viewModelFactory: TerminalInformationViewModel.Factory

    /**
     * Assigned in onAttach from the host context, so it is set before onCreateView passes its
     * method to the screen.
     */
    private lateinit var listener: ConnectListener

    /**
     * Created lazily on first access in onCreateView, after onCreate has injected
     * viewModelFactory; earlier access would hit the uninitialized lateinit field.
     */
    private val viewModel: TerminalInformationViewModel by viewModels(factoryProducer = {
        viewModelFactory.create()
    }.toFactoryProducer())

    /**
     * Registered as a field initializer so registration happens before the fragment is created, as
     * the Activity Result API requires; launch may then be called later from onCreate or a dialog
     * result.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onBluetoothPermissionResult(it)
        }

    /**
     * A getter, not a stored value, so every access asks the factory to select a proxy again.
     */
    private val emvCommandProxy get() = emvCommandProxyFactory.selectProxy()

    private fun navigateTerminalUpdate() {
        // When the monitor reports no pending update, the details click does nothing.
        if (telvarixTerminalMonitor.existsTerminalUpdate()) {
            val intent = TelvarixTerminalUpdateActivity.createIntent(requireContext())
            requireActivity().startActivity(intent)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ConnectListener fails at attach time with a message
        // naming the missing interface.
        listener = try {
            context as ConnectListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${ConnectListener::class.java.simpleName}.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs only when a user object graph exists, because each step uses a safe call.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)

        // Runs after injection and after attach, so requireContext is available here.
        checkBluetoothPermission()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = content {
        StoresTheme {
            TerminalInformationScreen(
                model = viewModel,
                onDetailsClick = ::navigateTerminalUpdate,
                onConnectClick = listener::onConnectToTerminalClicked,
                onShowDialogRequest = { message -> showAsDialog(message, this@TelvarixTerminalInformationFragment) }
            )
        }
    }

    /**
     * Only the rationale dialog's result is handled; the denied dialog's positive button has no
     * follow-up action.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_BLUETOOTH_RATIONALE_DIALOG -> {
                // The SDK check is repeated because BLUETOOTH_CONNECT is only a runtime permission
                // from S onward; a negative result simply leaves the permission unrequested.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                    && resultCode == Activity.RESULT_OK) {
                    // Request Bluetooth permission from the user.
                    permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                }
            }
        }
    }

    /**
     * Message dialog button presses are passed to the view model with the message id, so it can
     * decide what each button does.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onPause() {
        super.onPause()

        // Stopping polling while paused pairs with the restart in onResume, so the monitor only
        // runs while the screen is in front.
        viewModel.cancelPolling()
    }

    override fun onResume() {
        super.onResume()

        // Battery status is refreshed through the currently selected proxy before monitoring
        // restarts.
        emvCommandProxy.refreshBatteryStatus()
        viewModel.restartMonitoring()
    }

    override fun showAsDialog(message: Message2, fragment: Fragment) {
        // Delegates explicitly to the interface's default implementation.
        super<MessageDialogPresenter>.showAsDialog(message, fragment)
    }

    private fun onBluetoothPermissionResult(isGranted: Boolean) {
        // Start the ExternalDeviceService.
        if (isGranted) {
            // The service is only started once the permission is granted.
            ExternalDeviceService.startService()
        } else {
            // Show a dialog if the user denied Bluetooth permission.
            MessageDialogFragment.newInstance(
                requestCode = REQUEST_CODE_PERMISSION_BLUETOOTH_DENIED_DIALOG,
                icon = R.drawable.st__dialog_icon_alert,
                title = getString(R.string.cy__terminal_information_bluetooth_permission_denied_title),
                message = getString(R.string.cy__terminal_information_bluetooth_permission_denied_message),
                positiveLabel = getString(R.string.cy__label_ok),
                negativeLabel = null,
                neutralLabel = null,
                cancelable = false,
                destructive = false
            ).show(childFragmentManager, "dialog")
        }
    }

    private fun checkBluetoothPermission() {
        // SDK versions lower than S don't have a runtime Bluetooth permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Check if the user has granted Bluetooth permission.
            if (!PermissionUtils.hasPermissions(requireContext(), Manifest.permission.BLUETOOTH_CONNECT)) {
                // True when the user has denied the permission before without blocking further
                // prompts; in that case an explanation is shown before any system prompt.
                if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
                    // Inform the user why the app needs permission.
                    if (childFragmentManager.findFragmentByTag("dialog") == null) {
                        MessageDialogFragment.newInstance(
                            requestCode = REQUEST_CODE_PERMISSION_BLUETOOTH_RATIONALE_DIALOG,
                            icon = R.drawable.st__dialog_icon_circle_ng,
                            title = getString(R.string.cy__terminal_information_bluetooth_permission_rationale_title),
                            message = getString(R.string.cy__terminal_information_bluetooth_permission_rationale_message),
                            positiveLabel = getString(R.string.cy__label_ok),
                            negativeLabel = getString(R.string.cy__label_not_just_yet),
                            neutralLabel = null,
                            cancelable = false,
                            destructive = false
                        ).show(childFragmentManager, "dialog")
                    }
                } else {
                    // With no rationale needed, the system prompt is launched straight away, and
                    // its result arrives in onBluetoothPermissionResult.
                    permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                }
            }
        }
    }

    interface ConnectListener {
        fun onConnectToTerminalClicked()
    }

    companion object {
        /**
         * Request codes let onDialogResult tell apart which MessageDialogFragment produced a
         * result.
         */
        private const val REQUEST_CODE_PERMISSION_BLUETOOTH_RATIONALE_DIALOG = 1
        private const val REQUEST_CODE_PERMISSION_BLUETOOTH_DENIED_DIALOG = 2
    }
}
