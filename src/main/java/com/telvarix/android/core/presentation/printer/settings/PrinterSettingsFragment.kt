/*
 * Shows the printer settings screen inside a fragment and connects it to Android permissions,
 * system settings and message dialogs. onAttach injects dependencies and takes the host as the
 * selection listener. onCreateView then renders PrinterSettingsScreen, whose callbacks lead back
 * into this fragment, and onViewCreated checks the Bluetooth connect permission. A granted
 * permission starts ExternalDeviceService, a denial shows an information dialog, and dialog button
 * presses go to the view model.
 */
package com.telvarix.android.core.presentation.printer.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.common.DialogMessage
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.theme.StoresTheme
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.printer.service.ConnectedPrinter
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.PermissionUtils
import javax.inject.Inject

class PrinterSettingsFragment : Fragment(), MessageDialogPresenter {
    
    /**
     * The factory lambda reads viewModelFactory, so viewModel must first be used after injection
     * in onAttach. Here that first use happens during composition.
     */
    private val viewModel: PrinterSettingsViewModel by viewModels(
        factoryProducer = { viewModelFactory.create() }.toFactoryProducer()
    )
    
    interface PrinterSelectionListener {
        fun onPrinterSelected(printer: ConnectedPrinter)
    }
    
    @Inject
    lateinit var viewModelFactory: PrinterSettingsViewModel.Factory
    
    @Inject
    lateinit var applicationPreferences: ApplicationPreferences
        
    private lateinit var listener: PrinterSelectionListener

    /**
     * Registered as a property initializer, during construction, because result launchers must be
     * registered before the fragment is started. The automatic check and the screen's request
     * callback both use this launcher.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> onBluetoothPermissionResult(granted) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each step is a safe call, so when userObjectGraph is null nothing is injected and the
        // lateinit fields stay uninitialized.
        CoreApplication.userObjectGraph
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
        try {
            // The hosting context must implement PrinterSelectionListener. A failed cast is
            // rethrown with a message naming the context and the required interface.
            listener = context as PrinterSelectionListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${PrinterSelectionListener::class.java.simpleName}.")
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return content {
            ScaffoldContent()
        }
    }
    
    @Composable
    private fun ScaffoldContent() {
        StoresTheme {
            SettingsScreen()
        }
    }

    @Composable
    private fun SettingsScreen() {
        PrinterSettingsScreen(
            viewModel = viewModel,
            onPrinterSelected = { printer ->
                notifyPrinterSelected(printer)
            },
            showAutoPrint = Configuration.isAutoPrintSupported,
            autoPrintEnabled = applicationPreferences.printerAutoPrintEnabled,
            onAutoPrintChanged = applicationPreferences::savePrinterAutoPrintEnabled,
            onRequestBluetooth = {
                launchBluetoothPermission()
            },
            onRequestEnableBluetoothReceipt = {
                openBluetoothSettings()
            },
            onShowDialog = {showDialogRequest(it)},
            onCloseDialog = {closeDialog()}
        )
    }

    private fun notifyPrinterSelected(printer: ConnectedPrinter) {
        listener.onPrinterSelected(printer)
    }

    /**
     * The dialog layer calls this with the id given when the dialog was shown, for example
     * "bluetooth_denied", together with the pressed button type.
     */
    override fun onMessageAction(
        messageId: String,
        buttonType: MessageDialog.ButtonType
    ) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so a recreated view repeats the permission check.
        checkBluetoothPermission()
    }

    private fun launchBluetoothPermission() {
        // Below Android 12 there is no runtime BLUETOOTH_CONNECT permission to request, so this
        // callback does nothing on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
        }
    }

    /**
     * Receives the launcher result from either the automatic check or the screen's request. Only a
     * grant starts the external device service. A denial shows the "bluetooth_denied" information
     * dialog with an alert icon and a single OK button.
     */
    private fun onBluetoothPermissionResult(granted: Boolean) {
        if (granted) {
            ExternalDeviceService.startService()
        } else {
            showAsDialog(
                DialogMessage.Information(
                    "bluetooth_denied",
                    MessageIcon.default.copy(
                        iconIdForApplication = com.telvarix.android.core.R.drawable.st__dialog_icon_alert
                    ),
                    UiText.Res(com.telvarix.android.core.R.string.cy__printer_bluetooth_permission_denied_title),
                    MessageText.ResourceText(com.telvarix.android.core.R.string.cy__printer_bluetooth_permission_denied_message),
                    com.telvarix.android.core.R.string.cy__label_ok,
                ),
                fragment = this
            )
        }
    }

    private fun openBluetoothSettings() {
        val intent = Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)
        // When the fragment has no activity, the call is skipped and no settings screen opens.
        activity?.startActivity(intent)
    }


    private fun closeDialog(){
        closeMessageDialog(this)
    }

    private fun showDialogRequest(message: DialogMessage) {
        showAsDialog(message, this)
    }
    
    companion object {
        fun newInstance(): Fragment {
            return PrinterSettingsFragment()
        }
    }

    // On Android 12+ the connect permission is requested, or a rationale shown, when it is missing.
    private fun checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasPermission = PermissionUtils.hasPermissions(
                requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT
            )
            if (!hasPermission) {
                val shouldShowRationale = shouldShowRequestPermissionRationale(
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                // When Android reports that a rationale should be shown, the view model presents
                // an explanation instead of prompting right away. Otherwise the system prompt is
                // launched directly. If the user has permanently declined, Android answers that
                // prompt with a denial at once, which leads to the denied dialog.
                if (shouldShowRationale) {
                    viewModel.showBluetoothRationale()
                } else {
                    permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                }
            }
        }
    }
}
