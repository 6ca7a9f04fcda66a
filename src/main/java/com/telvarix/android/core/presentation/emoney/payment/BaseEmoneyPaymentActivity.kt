/*
 * Drives one electronic-money payment screen: it hosts EmoneyPaymentFragment, watches the uiState
 * LiveData of EmoneyPaymentViewModel and turns each terminal payment status into a call to the
 * subclass's finishPayment with a result code. Before any payment can proceed, onStart checks the
 * Bluetooth connect permission on Android 12 and later, then asks LocationClient to ensure
 * location availability. LocationClient reports back through the LocationClient.Callback methods,
 * which either fetch a location for the view model or show dialogs. Every dialog is shown through
 * MessageDialogPresenter with a string messageId, and onMessageAction routes button presses back
 * by that same id. Leaving for device, terminal or printer screens goes through
 * startActivityLauncher so the view model hears when they return.
 */
package com.telvarix.android.core.presentation.emoney.payment

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyPaymentBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.location.LocationClient
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationActivity
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationActivity
import com.telvarix.android.core.presentation.printer.PrinterSettingsActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.PermissionUtils
import kotlinx.coroutines.launch
import javax.inject.Inject

abstract class BaseEmoneyPaymentActivity : BaseActivity(), MessageDialogPresenter, LocationClient.Callback {

    /**
     * Filled in by the injection call at the top of onCreate; reading it before then throws
     * because it is lateinit.
     */
    @Inject lateinit var viewModelFactory: EmoneyPaymentViewModel.Factory
    @Inject lateinit var applicationPreferences: ApplicationPreferences
    @Inject lateinit var locationClient: LocationClient

    /**
     * Created lazily on first access, so nothing may touch viewModel before onCreate has injected
     * viewModelFactory.
     */
    val viewModel: EmoneyPaymentViewModel by viewModels(factoryProducer = toFactoryProducer { viewModelFactory })

    private lateinit var binding: EmoneyPaymentBinding

    /**
     * All three launchers are registered in field initializers, i.e. during construction, which
     * satisfies the rule that registration happens before the activity is started.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onBluetoothPermissionResult)
    private val requestPermissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onPermissionResults)
    private val startActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResultReceived)

    /**
     * Registered as always enabled, so the dispatcher always routes back presses here; the private
     * flag below decides whether the press is forwarded to the view model or silently swallowed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // Separate from OnBackPressedCallback.isEnabled: turning this off does not let the system
        // handle back, it only makes handleOnBackPressed do nothing.
        private var enabled: Boolean = true

        fun updateEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        override fun handleOnBackPressed() {
            if (enabled) viewModel.onBackPressed()
        }
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.cy__menu_payment, menu)
        }

        // The let { true } turns the Unit from navigate into true, telling the menu host the item
        // was handled; unknown items return false so others may handle them.
        override fun onMenuItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
            R.id.cy__terminal_information -> viewModel.navigate(EmoneyPaymentViewModel.Destination.TerminalInformation).let { true }
            R.id.cy__printer_settings -> viewModel.navigate(EmoneyPaymentViewModel.Destination.PrinterSettings).let { true }
            else -> false
        }

        // Re-run after invalidateMenu, which the toolbarState observer in onCreate triggers
        // whenever that state changes.
        override fun onPrepareMenu(menu: Menu) {
            val toolbarState = viewModel.uiState.value?.toolbarState
            menu.findItem(R.id.cy__terminal_information).apply {
                // A null toolbarState hides the terminal information item entirely; enabled state
                // and icon are only applied when a state exists.
                isVisible = toolbarState != null
                if (toolbarState != null) {
                    isEnabled = toolbarState.isEnabled
                    icon = AppCompatResources.getDrawable(this@BaseEmoneyPaymentActivity, toolbarState.iconId)
                }
            }
            menu.findItem(R.id.cy__printer_settings).apply {
                // Printer settings appear only when both standalone mode is on and printing is
                // enabled in preferences.
                isVisible = Configuration.isStandaloneMode() && applicationPreferences.printerEnabled
            }
        }
    }

    /**
     * Kept as a field because onMessageAction must hand this same object to doAction when the
     * dialog with this messageId reports a button; OK opens location settings and Cancel finishes,
     * both with RESULT_CANCELED.
     */
    private val locationSettingsDialog = Message2.ConfirmationMessage(
        id = "EmoneyPaymentActivity_propose_location_setting_change_message",
        icon = null,
        title = UiText.Res(R.string.cy__payment_location_warning_title),
        detail = MessageText.ResourceText(R.string.cy__payment_location_warning_description),
        positiveButtonAction = { openLocationSettings() },
        positiveLabel = StringResource.ResId(R.string.cy__label_ok),
        negativeButtonAction = { onLocationSettingsDismissed() },
        negativeLabel = StringResource.ResId(R.string.cy__label_cancel)
    )

    /**
     * Passed to ReceiptActivity when a payment succeeds.
     */
    abstract fun isReceiptPrintingPermitted() : Boolean
    /**
     * Every exit from this screen goes through this method; result is RESULT_OK, RESULT_CANCELED
     * or one of the ACTIVITY_RESULT_ codes below, and emoneyPayments is only supplied on success.
     */
    abstract fun finishPayment(result: Int, emoneyPayments: EmoneyPayments? = null)

    /**
     * Only valid after onCreate has inflated binding; before that the lateinit access throws.
     */
    override fun getToolBarId() = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before anything can
        // reach viewModel. If the user object graph is null the safe-call chain skips injection
        // and the later lateinit reads throw.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)

        super.onCreate(savedInstanceState)

        // The decor view is used only as the parent for layout params; attachToRoot is false
        // because setContentView attaches it.
        binding = EmoneyPaymentBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)

        addMenuProvider(menuProvider, this)

        setToolbarActionBarTitle(getString(R.string.cy__emoney_payment_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // only on a fresh start avoids two copies.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.contentContainer.id, EmoneyPaymentFragment.createFragment())
            }
        }

        // The title is reset only when the brand actually changes, replacing the generic title set
        // a few lines above.
        viewModel.uiState
            .map { it.brand }
            .distinctUntilChanged()
            .observe(this) { brand -> setToolbarActionBarTitle(getString(brand.officialNameId)) }

        // Unlike the observers below, this one reacts to every emission. For example an
        // UnconfirmedStatus with brand TRANSPORT opens the unconfirmed notification screen (which
        // then finishes with 1002), while the same status with any other brand finishes directly
        // with 1012.
        viewModel.uiState
            .observe(this) { uiState ->
                when (val paymentStatus = uiState.status) {
                    is EmoneyPaymentUiState.PaymentStatus.NavigateStatus -> {
                        // The only path that ends with RESULT_OK; the receipt screen is started
                        // before finishing.
                        navigateToReceipt(emoneyPayments = paymentStatus.emoneyPayments)
                    }

                    EmoneyPaymentUiState.PaymentStatus.CompletedStatus -> {
                        // A completed status ends with RESULT_CANCELED, the same code used for
                        // user cancellation.
                        finishPayment(result = RESULT_CANCELED)
                    }

                    EmoneyPaymentUiState.PaymentStatus.PaymentFailedStatus -> {
                        finishPayment(result = ACTIVITY_RESULT_PAYMENT_FAILED)
                    }

                    is EmoneyPaymentUiState.PaymentStatus.BackPrevFailedStatus -> {
                        finishPayment(result = ACTIVITY_RESULT_PAYMENT_FAILED_BACK_PREV)
                    }

                    EmoneyPaymentUiState.PaymentStatus.IncompatibleTerminalStatus -> {
                        handleIncompatibleTerminal()
                    }

                    is EmoneyPaymentUiState.PaymentStatus.CancelledStatus -> {
                        finishPayment(result = RESULT_CANCELED)
                    }

                    is EmoneyPaymentUiState.PaymentStatus.UnconfirmedStatus -> {
                        when (paymentStatus.brand) {
                            EmoneyBrand.TRANSPORT, EmoneyBrand.ID -> navigateToUnconfirmedNotification(
                                brand = paymentStatus.brand,
                                thincaDealNumber = paymentStatus.dealNumber
                            )

                            else -> finishPayment(result = ACTIVITY_RESULT_PAYMENT_UNCONFIRMED_BACK_PREV)
                        }
                    }

                    EmoneyPaymentUiState.PaymentStatus.CertificateExhaustedStatus -> {
                        finishPayment(result = ACTIVITY_RESULT_PAYMENT_CERTIFICATE_EXHAUSTED)
                    }

                    EmoneyPaymentUiState.PaymentStatus.AuthenticationFailedStatus -> {
                        finishPayment(result = ACTIVITY_RESULT_PAYMENT_AUTHENTICATION_FAILED)
                    }

                    EmoneyPaymentUiState.PaymentStatus.FirmwareUpdateStatus -> {
                        finishPayment(result = ACTIVITY_RESULT_TERMINAL_FIRMWARE_UPDATE_REQUIRED)
                    }

                    EmoneyPaymentUiState.PaymentStatus.UnsupportedPaymentMethodStatus -> {
                        finishPayment(result = ACTIVITY_RESULT_UNSUPPORTED_PAYMENT_METHOD)
                    }

                    EmoneyPaymentUiState.PaymentStatus.UnsupportedDeviceStatus -> {
                        finishPayment(result = ACTIVITY_RESULT_UNSUPPORTED_DEVICE)
                    }

                    EmoneyPaymentUiState.PaymentStatus.AmountRangeErrorStatus -> {
                        finishPayment(result = ACTIVITY_RESULT_AMOUNT_RANGE_ERROR)
                    }

                    EmoneyPaymentUiState.PaymentStatus.SoundVolumeErrorStatus -> {
                        finishPayment(result = ACTIVITY_RESULT_SOUND_VOLUME_ERROR)
                    }

                    else -> {}
                }

                // Keeps the back handling and up arrow in step with the current state on every
                // emission.
                onNavigateBackEnableChanged(uiState.isNavigateBackEnabled)
            }

        // Same handler as above, but fired only when the flag changes value.
        viewModel.uiState
            .map { it.isNavigateBackEnabled }
            .distinctUntilChanged()
            .observe(this) { isNavigateBackEnabled -> onNavigateBackEnableChanged(isNavigateBackEnabled) }

        // Forces onPrepareMenu to run again so the terminal information item picks up the new
        // toolbarState.
        viewModel.uiState
            .map { it.toolbarState }
            .distinctUntilChanged()
            .observe(this) { invalidateMenu() }

        // Because of distinctUntilChanged, the same destination emitted twice in a row starts
        // navigation once; it must change (for example to null) before it can fire again.
        viewModel.uiState
            .map { it.destination }
            .distinctUntilChanged()
            .observe(this) { destination -> navigateWithInterruptedPaymentProcess(destination = destination) }

        setupWindowInsets()
    }

    private fun setupWindowInsets() {
        // Toolbar takes the top, left and right system bar and cutout insets, the content
        // container takes the bottom one. Returning CONSUMED stops the insets from being applied
        // again by child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout()
            )

            binding.toolbar.apply {
                // The toolbar's own bottom padding is kept; only the other three sides follow the
                // insets.
                setPadding(systemInsets.left, systemInsets.top, systemInsets.right, paddingBottom)
            }

            binding.contentContainer.apply {
                // Only the bottom padding changes, so content is not hidden behind the navigation
                // bar.
                setPadding(paddingLeft, paddingTop, paddingRight, systemInsets.bottom)
            }

            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Runs each time the screen becomes visible, so the permission and location checks repeat
     * after returning from system settings or a permission dialog.
     */
    override fun onStart() {
        super.onStart()

        // From Android 12 the Bluetooth permission is checked first; location availability is ensured once it is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothPermission()
        } else {
            // Below Android 12 there is no runtime Bluetooth connect permission, so the flow goes
            // straight to location.
            locationClient.ensureAvailability(this)
        }
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the ensureAvailability calls started from onStart.
        locationClient.stop()
    }

    /**
     * The Bluetooth dialog only informs: its messageId has no branch in onMessageAction, so the
     * payment continues and the location fetch below runs whether or not Bluetooth is on.
     */
    override fun onLocationServicesAvailable() {
        // Ask the user to turn Bluetooth on if it is off
        if (! ExternalDeviceService.isBluetoothEnabled(this)) {
            showAsDialog(
                message = Message2.InformationMessage(
                    id = "EmoneyPaymentActivity_no_handling",
                    icon = null,
                    title = UiText.Res(R.string.cy__error_title_bluetooth_enable),
                    detail = MessageText.ResourceText(R.string.cy__error_msg_bluetooth_enable),
                    buttonTitleId = R.string.cy__label_ok
                ),
                activity = this
            )
        }

        // Fetch a valid location and pass it to the view model
        lifecycle.coroutineScope.launch {
            // Runs in the lifecycle scope, so it is cancelled if the activity is destroyed;
            // whatever getValidLocation returns within its 1000 ms timeout is handed to the view
            // model.
            viewModel.updateLocation(locationClient.getValidLocation(timeoutMs = 1_000))
        }
    }

    override fun onLocationSettingsChangeRequired() {
        showAsDialog(locationSettingsDialog, activity = this)
    }

    /**
     * OK on this dialog calls ensureAvailability again; any other button finishes with
     * RESULT_CANCELED, as handled in onMessageAction.
     */
    override fun onLocationSettingsChangeRefused() {
        showAsDialog(
            message = Message2.ConfirmationMessage(
                id = "EmoneyPaymentActivity_settings_refused",
                icon = null,
                title = UiText.Res(R.string.cy__payment_location_warning_title),
                detail = MessageText.ResourceText(R.string.cy__payment_location_warning_description),
                positiveLabel = StringResource.ResId(R.string.cy__label_ok),
                negativeLabel = StringResource.ResId(R.string.cy__label_cancel)
            ),
            activity = this
        )
    }

    /**
     * If any requested permission needs a rationale, the rationale dialog is shown and the request
     * is left to its OK button in onMessageAction; otherwise the system request starts at once.
     * Both paths request LocationService.PermissionSet.locationPermissions(), not the passed
     * array.
     */
    override fun onLocationPermissionsRequired(permissions: Array<out String>) {
        permissions.firstOrNull(::shouldShowRequestPermissionRationale)?.also {
            showAsDialog(
                message = Message2.InformationMessage(
                    id = "EmoneyPaymentActivity_location_rationale",
                    icon = MessageIcon.default,
                    title = UiText.Res(R.string.cy__payment_location_permission_rationale_title),
                    detail = MessageText.ResourceText(R.string.cy__payment_location_permission_rationale_description),
                    buttonTitleId = R.string.cy__label_ok
                ),
                activity = this
            )
            return
        }

        requestPermissionsLauncher.launch(LocationService.PermissionSet.locationPermissions())
    }

    /**
     * Acknowledging this dialog finishes with RESULT_CANCELED through onMessageAction.
     */
    override fun onLocationPermissionsRefused() {
        showAsDialog(
            message = Message2.InformationMessage(
                id = "EmoneyPaymentActivity_finish_on_location_acknowledge",
                icon = MessageIcon.default.copy(iconIdForApplication = R.drawable.st__dialog_icon_alert),
                title = UiText.Res(R.string.cy__payment_location_permission_permanent_refusal_warning_title),
                detail = MessageText.ResourceText(R.string.cy__payment_location_permission_permanent_refusal_warning_description),
                buttonTitleId = R.string.cy__label_ok
            ),
            activity = this
        )
    }

    /**
     * Three outcomes: already granted goes on to location, a rationale case shows a dialog whose
     * OK requests the permission and whose other button cancels, otherwise the system request
     * starts directly.
     */
    private fun requestBluetoothPermission() {
        when {
            PermissionUtils.hasPermissions(this, Manifest.permission.BLUETOOTH_CONNECT) -> {
                locationClient.ensureAvailability(this)
            }

            shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT) -> {
                showAsDialog(
                    message = Message2.ConfirmationMessage(
                        id = "EmoneyPaymentActivity_bluetooth_rationale",
                        icon = MessageIcon.circleBoth,
                        title = UiText.Res(R.string.cy__payment_bluetooth_permission_rationale_title),
                        detail = MessageText.ResourceText(R.string.cy__payment_bluetooth_permission_rationale_description),
                        positiveLabel = StringResource.ResId(R.string.cy__label_ok),
                        negativeLabel = StringResource.ResId(R.string.cy__label_not_just_yet)
                    ),
                    activity = this
                )
            }

            else -> {
                // Its answer arrives in onBluetoothPermissionResult.
                requestPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }
    }

    /**
     * The ids here must match the messageId strings used when each dialog was shown; unmatched
     * ids, such as the Bluetooth-enable notice, are ignored.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        when (messageId) {
            "EmoneyPaymentActivity_propose_location_setting_change_message" -> doAction(locationSettingsDialog, buttonType)
            "EmoneyPaymentActivity_bluetooth_rationale" -> {
                when (buttonType) {
                    MessageDialog.ButtonType.POSITIVE -> {
                        // BLUETOOTH_CONNECT is a runtime permission only from Android 12, the only
                        // path that shows this dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            requestPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                        }
                    }
                    else -> finishPayment(result = RESULT_CANCELED)
                }
            }
            "EmoneyPaymentActivity_location_rationale" -> requestPermissionsLauncher.launch(LocationService.PermissionSet.locationPermissions())
            "EmoneyPaymentActivity_settings_refused" -> when (buttonType) {
                MessageDialog.ButtonType.POSITIVE -> locationClient.ensureAvailability(this) // Ask again for the location tu be enabled
                else -> finishPayment(result = RESULT_CANCELED) // The payment flow fails because location is required.
            }
            "EmoneyPaymentActivity_bluetooth_denied",
            "EmoneyPaymentActivity_finish_on_location_acknowledge" -> finishPayment(result = RESULT_CANCELED)
            else -> { /* Ignore */ }
        }
    }

    /**
     * Settings are opened and the screen finishes immediately with RESULT_CANCELED; the payment is
     * not resumed here after the user changes settings.
     */
    private fun openLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

        // Notify the caller of the payment problem
        finishPayment(result = RESULT_CANCELED)
    }

    private fun onLocationSettingsDismissed() {
        // Notify the caller of the payment problem
        finishPayment(result = RESULT_CANCELED)
    }

    /**
     * Granted restarts the external device service and continues to the location check; denied
     * shows a dialog whose acknowledgement finishes with RESULT_CANCELED.
     */
    private fun onBluetoothPermissionResult(isGranted: Boolean) {
        when (isGranted) {
            true -> {
                // Reactive the service management when the BLUETOOTH_CONNECT permission is granted
                ExternalDeviceService.startService()

                // Ask for location to enable the payment process (the user will be asked for it if required)
                locationClient.ensureAvailability(this)
            }
            else -> {
                showAsDialog(
                    message = Message2.InformationMessage(
                        id = "EmoneyPaymentActivity_bluetooth_denied",
                        icon = MessageIcon.default.copy(iconIdForApplication = R.drawable.st__dialog_icon_alert),
                        title = UiText.Res(R.string.cy__payment_bluetooth_permission_denied_title),
                        detail = MessageText.ResourceText(R.string.cy__payment_bluetooth_permission_denied_description),
                        buttonTitleId = R.string.cy__label_ok
                    ),
                    activity = this
                )
            }
        }
    }

    /**
     * Receives the location permission results requested in onLocationPermissionsRequired and in
     * the rationale branch of onMessageAction.
     */
    private fun onPermissionResults (permissions: Map<String, Boolean>) {
        locationClient.processPermissionRequestResults(permissions)
    }

    /**
     * The returned ActivityResult is not inspected; the view model only learns that a screen
     * opened through startActivityLauncher has come back.
     */
    private fun onActivityResultReceived(result: ActivityResult) {
        viewModel.onActivityResultReceived()
    }

    /**
     * Disabling both swallows back presses and swaps the up indicator for the
     * st__disable_arrow_back drawable; enabling passes 0 for the indicator.
     */
    fun onNavigateBackEnableChanged (isEnable: Boolean) {
        backPressedCallback.updateEnabled(isEnable)
        if (isEnable) {
            setToolbarActionBarDisplayHomeAsUpEnabled(displayUpRes = 0)
        } else {
            setToolbarActionBarDisplayHomeAsUpEnabled(displayUpRes = R.drawable.st__disable_arrow_back)
        }
    }

    /**
     * A null destination does nothing. LocationSetting maps to no intent and returns early, so
     * neither the launch nor onNavigationLaunched happens for it.
     */
    fun navigateWithInterruptedPaymentProcess(destination: EmoneyPaymentViewModel.Destination?) {
        destination?.also {
            val intent = when (it) {
                EmoneyPaymentViewModel.Destination.SelectPaymentDevice -> {
                    SelectPaymentDeviceActivity.createIntent(this, false)
                }
                EmoneyPaymentViewModel.Destination.TerminalInformation -> {
                    TelvarixTerminalInformationActivity.createIntent(this)
                }
                EmoneyPaymentViewModel.Destination.PrinterSettings -> {
                    PrinterSettingsActivity.createIntent(activity = this)
                }
                EmoneyPaymentViewModel.Destination.LocationSetting -> null
            } ?: return

            // Launched through startActivityLauncher so onActivityResultReceived runs when the
            // screen returns.
            startActivityLauncher.launch(intent)

            // Called after the launch so the view model can record that this destination has been
            // handled.
            viewModel.onNavigationLaunched()
        }
    }

    fun navigateToReceipt(emoneyPayments: EmoneyPayments) {
        // The receipt screen is started first, then finishPayment passes the payments back with
        // RESULT_OK.
        ReceiptActivity.startActivity(this, emoneyPayments, isReceiptPrintingPermitted())
        finishPayment(result = RESULT_OK, emoneyPayments = emoneyPayments)
    }

    fun navigateToUnconfirmedNotification(
        brand: EmoneyBrand,
        @Suppress("SameParameterValue") thincaDealNumber: String?
    ) {
        val intent = EmoneyUnconfirmedNotificationActivity.createIntent(
            context = this,
            forPermission = false,
            thincaDealNumber = thincaDealNumber,
            brand = brand
        )
        // In standalone mode FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to
        // the notification screen, so its result goes to this activity's caller.
        if (Configuration.isStandaloneMode()) intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(intent)

        // Uses 1002, unlike the 1012 sent for brands that do not get this screen.
        finishPayment(result = ACTIVITY_RESULT_PAYMENT_RESULT_UNCONFIRMED)
    }

    fun handleIncompatibleTerminal() {
        EmoneyPaymentIncompatibleTerminalActivity.launch(this)
        // The incompatible-terminal screen is launched, then the caller receives 1003.
        finishPayment(result = ACTIVITY_RESULT_PAYMENT_INCOMPATIBLE_TERMINAL)
    }

    /**
     * Result codes handed to finishPayment; each maps one payment status in onCreate to a distinct
     * value above the platform RESULT_OK and RESULT_CANCELED.
     */
    companion object {
        const val ACTIVITY_RESULT_PAYMENT_FAILED = 1001
        const val ACTIVITY_RESULT_PAYMENT_RESULT_UNCONFIRMED = 1002
        const val ACTIVITY_RESULT_PAYMENT_UNCONFIRMED_BACK_PREV = 1012
        const val ACTIVITY_RESULT_PAYMENT_INCOMPATIBLE_TERMINAL = 1003
        const val ACTIVITY_RESULT_PAYMENT_CERTIFICATE_EXHAUSTED = 1004
        const val ACTIVITY_RESULT_PAYMENT_AUTHENTICATION_FAILED = 1005
        const val ACTIVITY_RESULT_TERMINAL_FIRMWARE_UPDATE_REQUIRED = 1007
        const val ACTIVITY_RESULT_UNSUPPORTED_PAYMENT_METHOD = 1008
        const val ACTIVITY_RESULT_UNSUPPORTED_DEVICE = 1011
        const val ACTIVITY_RESULT_AMOUNT_RANGE_ERROR = 1009
        const val ACTIVITY_RESULT_SOUND_VOLUME_ERROR = 1010
        const val ACTIVITY_RESULT_PAYMENT_FAILED_BACK_PREV = 1013

        /**
         * Builds an intent with no target component and three extras; the caller sets the target,
         * and the keys "amount", "memo" and "brand" must match whatever reads them. memo may be
         * null.
         */
        @SuppressWarnings("SpellCheckingInspection")
        fun createArgsIntent(amount: Int, memo: String?, brand: EmoneyBrand): Intent {
            return Intent().apply {
                putExtra("amount", amount)
                putExtra("memo", memo)
                putExtra("brand", brand)
            }
        }

    }
}
