/*
 * Runs the shared flow of a card payment screen, with subclasses supplying amount, memo, financing
 * type and line items and receiving shop, contactless-icon, completion and error callbacks.
 * onCreate first wires observers onto slices of the payment view model's UI state, then starts a
 * permission chain: Bluetooth connect on Android 12 and later, then location through
 * LocationClient. LocationClient's callbacks raise dialogs whose answers return through
 * onDialogResult or onMessageAction, and a valid location is finally handed to the view model.
 * View model events become snackbars, the signature screen, the receipt screen or an exit, and
 * finishPaymentWithError is reached only through finishPayment, which aborts the transaction
 * first.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.service.location.LocationClient
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.transaction.event.SignatureEvent
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.PermissionUtils
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Implements the LocationClient callbacks, the Telvarix dialog listener and the message dialog
 * presenter, so location prompts, Telvarix dialogs and view model messages all answer back into
 * this class.
 */
abstract class BasePaymentActivity : BaseActivity(),
    LocationClient.Callback,
    TelvarixDialogListener,
    MessageDialogPresenter {

    companion object {
        /**
         * Public result codes handed to finishPaymentWithError: 4449 for a TransactionTimeout
         * event, 4448 for IdleAction and 4447 for NoOpAction.
         */
        const val ACTIVITY_RESULT_TRANSACTION_TIMEOUT = 4449
        const val RESULT_AMOUNT_RANGE_ERROR = 4448
        const val RESULT_UNSUPPORTED_PAYMENT_METHOD = 4447

        /**
         * Private tags that tell onDialogResult which Telvarix dialog was answered.
         */
        private const val REQUEST_CODE_SHOW_LOCATION_INFORMATION = -1002
        private const val REQUEST_CODE_SHOW_LOCATION_CANCEL = -1005
        private const val REQUEST_CODE_CHANGE_LOCATION_SETTINGS = -1004
        private const val REQUEST_CODE_ENABLE_BLUETOOTH = -1000
        private const val REQUEST_CODE_BLUETOOTH_PERMISSION_RATIONALE = -1011
        private const val REQUEST_CODE_BLUETOOTH_PERMISSION_PERMANENT_DENIAL = -1012

        /**
         * Used only with the framework requestPermissions call for location, and matched again in
         * onRequestPermissionsResult; Bluetooth goes through permissionLauncher instead.
         */
        private const val PERMISSION_REQUEST_CODE = 888
    }

    @Inject
    lateinit var telvarixTerminalMonitor: TelvarixTerminalMonitor

    @Inject
    lateinit var creditCardPaymentViewModelFactory: CreditCardPaymentViewModel.Factory

    @Inject
    lateinit var emvCommandProxyFactory: EmvCommandProxyFactory

    @Inject
    lateinit var paymentSound: PaymentSound

    @Inject
    lateinit var terminalConnectionStatusViewModelFactory: TelvarixTerminalConnectionStatusViewModel.Factory

    @Inject
    lateinit var userEventService: UserEventService

    @Inject
    lateinit var locationClient: LocationClient

    /**
     * Created lazily on first access, so amount, memo and financingType are read from the subclass
     * at that moment, which is setupViewModel inside onCreate; a view model kept across recreation
     * keeps the values read the first time.
     */
    val creditCardPaymentViewModel: CreditCardPaymentViewModel by viewModels(
        factoryProducer = {
            creditCardPaymentViewModelFactory.create(
                amount = amount,
                memo = memo,
                financingType = financingType
            )
        }.toFactoryProducer()
    )

    val terminalConnectionStatusViewModel: TelvarixTerminalConnectionStatusViewModel by viewModels(
        factoryProducer = {
            terminalConnectionStatusViewModelFactory.create()
        }.toFactoryProducer()
    )

    /**
     * Launchers must be registered before the activity starts, which is why both are property
     * initialisers.
     */
    private val signatureActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handleActivityResult
    )

    /**
     * A grant starts the external device service and continues to the location check; a denial
     * shows a dialog whose answer finishes the payment through onDialogResult.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            ExternalDeviceService.startService()
            locationClient.ensureAvailability(this)
        } else {
            showTelvarixInformationDialog(
                REQUEST_CODE_BLUETOOTH_PERMISSION_PERMANENT_DENIAL,
                R.drawable.st__dialog_icon_alert,
                getString(R.string.cy__payment_bluetooth_permission_denied_title),
                getString(R.string.cy__payment_bluetooth_permission_denied_description)
            )
        }
    }

    abstract val amount: Int

    abstract val memo: String

    abstract val financingType: FinancingType

    abstract val transientLineItems: List<TransientLineItem>?

    open fun isReceiptPrintingPermitted(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A subclass that finished before super.onCreate (no user graph) has nothing injected.
        if (isFinishing) return
        // Observers are attached before the permission chain starts, so any state the chain pushes
        // into the view model already has a listener.
        setupViewModel()
        ensureLocationAvailable()
        // Forward every lifecycle state change to the view model
        lifecycleScope.launch {
            // currentStateFlow emits the current state at once and then each change; collection
            // ends when lifecycleScope is cancelled on destroy.
            lifecycle.currentStateFlow.collect { lifecycleState ->
                creditCardPaymentViewModel.onLifecycleStateChanged(lifecycleState)
            }
        }
    }

    abstract fun onShopLoaded(shop: Shop)

    abstract fun onContactlessIconVisibilityChanged(isVisible: Boolean)

    abstract fun onPaymentCompleted(transaction: Transaction)

    abstract fun finishPaymentWithError(resultCode: Int)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the location request uses this code; the raw results go to LocationClient to
            // evaluate.
            PERMISSION_REQUEST_CODE -> locationClient.processPermissionRequestResults(permissions, grantResults)
        }
    }

    override fun onLocationServicesAvailable() {
        // The Bluetooth-off dialog only informs: the location fetch below starts whether or not
        // Bluetooth is on.
        if (!ExternalDeviceService.isBluetoothEnabled(this)) {
            showTelvarixInformationDialog(
                REQUEST_CODE_ENABLE_BLUETOOTH,
                0,
                getString(R.string.cy__error_title_bluetooth_enable),
                getString(R.string.cy__error_msg_bluetooth_enable)
            )
        }
        // The suspending fetch runs in the lifecycle scope, so it is cancelled if the activity is
        // destroyed before a location arrives.
        lifecycle.coroutineScope.launch {
            val location: Location = locationClient.getValidLocation(1000L)
            creditCardPaymentViewModel.onLocationAvailable(location)
        }
    }

    override fun onLocationPermissionsRequired(permissions: Array<out String>) {
        // The terminal is put on its idle screen before any permission UI appears.
        getEmvCommandProxy().displayIdleScreen()
        permissions.forEach {
            // One rationale dialog is enough: if any permission needs one, the system request is
            // postponed until that dialog is answered, when onDialogResult calls
            // requestLocationPermissions; otherwise the request goes out at once.
            if (shouldShowRequestPermissionRationale(it)) {
                showTelvarixInformationDialog(
                    REQUEST_CODE_SHOW_LOCATION_INFORMATION,
                    R.drawable.st__dialog_icon_circle_ng,
                    getString(R.string.cy__payment_location_permission_rationale_title),
                    getString(R.string.cy__payment_location_permission_rationale_description)
                )
                return
            }
        }
        requestLocationPermissions()
    }

    override fun onLocationSettingsChangeRequired() {
        try {
            // The answer to this dialog arrives through onMessageAction, which matches
            // locationWarningMessage by id.
            getEmvCommandProxy().displayIdleScreen()
            showAsDialog(locationWarningMessage, this)
        } catch (e: IntentSender.SendIntentException) {
            Logger2.logError("can not start a resolution!", e)
        }
    }

    override fun onLocationSettingsChangeRefused() {
        // Its answer returns as REQUEST_CODE_CHANGE_LOCATION_SETTINGS: RESULT_OK runs the location
        // check again, anything else ends the payment.
        showTelvarixConfirmationDialog(
            REQUEST_CODE_CHANGE_LOCATION_SETTINGS,
            0,
            getString(R.string.cy__payment_location_warning_title),
            getString(R.string.cy__payment_location_warning_description)
        )
    }

    override fun onLocationPermissionsRefused() {
        showTelvarixInformationDialog(
            REQUEST_CODE_SHOW_LOCATION_CANCEL,
            R.drawable.st__dialog_icon_alert,
            getString(R.string.cy__payment_location_permission_permanent_refusal_warning_title),
            getString(R.string.cy__payment_location_permission_permanent_refusal_warning_description)
        )
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Example: the Bluetooth rationale answered with RESULT_OK on Android 12 launches the
        // permission request; any other result finishes with RESULT_CANCELED. That dialog is
        // raised only from requestBluetoothConnectPermission, which runs only on Android 12 and
        // later.
        when (requestCode) {
            REQUEST_CODE_SHOW_LOCATION_INFORMATION -> requestLocationPermissions()
            REQUEST_CODE_SHOW_LOCATION_CANCEL -> finishPayment()
            REQUEST_CODE_CHANGE_LOCATION_SETTINGS -> {
                if (resultCode == RESULT_OK) {
                    locationClient.ensureAvailability(this)
                } else {
                    finishPayment()
                }
            }
            REQUEST_CODE_BLUETOOTH_PERMISSION_PERMANENT_DENIAL -> finishPayment()
            REQUEST_CODE_BLUETOOTH_PERMISSION_RATIONALE -> {
                if (resultCode != RESULT_OK) {
                    finishPayment()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                }
            }
        }
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // The location warning is owned by this activity, so its button lambdas run here through
        // doAction; every other message id belongs to the view model.
        if (messageId == locationWarningMessage.id) {
            doAction(locationWarningMessage, buttonType)
        } else {
            creditCardPaymentViewModel.onMessageAction(messageId, buttonType)
        }
    }

    private fun requestLocationPermissions() {
        requestPermissions(LocationService.permissions(), PERMISSION_REQUEST_CODE)
    }

    override fun onResume() {
        super.onResume()
        creditCardPaymentViewModel.onResume()
    }

    fun ensureLocationAvailable() {
        // Below Android 12 Bluetooth connect is not a runtime permission, so the flow goes
        // straight to the location check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            locationClient.ensureAvailability(this)
        } else {
            requestBluetoothConnectPermission()
        }
    }

    private fun requestBluetoothConnectPermission() {
        // Three outcomes: already granted continues to location, a needed rationale shows a
        // confirmation dialog first, and otherwise the system prompt is launched directly.
        if (PermissionUtils.hasPermissions(this, Manifest.permission.BLUETOOTH_CONNECT)) {
            locationClient.ensureAvailability(this)
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
            showTelvarixConfirmationDialog(
                REQUEST_CODE_BLUETOOTH_PERMISSION_RATIONALE,
                R.drawable.st__dialog_icon_circle_ng,
                getString(R.string.cy__payment_bluetooth_permission_rationale_title),
                getString(R.string.cy__payment_bluetooth_permission_rationale_description),
                getString(R.string.cy__label_ok),
                getString(R.string.cy__label_not_just_yet)
            )
        } else {
            permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
        }
    }

    override fun onStop() {
        super.onStop()
        // Location work is released whenever the screen stops being visible.
        locationClient.stop()
    }

    /**
     * Built at construction, so its lambdas capture this activity. OK opens the system location
     * settings and then ends the payment with RESULT_CANCELED; Cancel only ends it.
     */
    private val locationWarningMessage = Message2.ConfirmationMessage(
        "BasePaymentActivity_propose_location_setting_change_message",
        null,
        title = UiText.Res(R.string.cy__payment_location_warning_title),
        detail = MessageText.ResourceText(R.string.cy__payment_location_warning_description),
        positiveLabel = StringResource.ResId(R.string.cy__label_ok),
        positiveButtonAction = {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            finishPayment()
        },
        negativeLabel = StringResource.ResId(R.string.cy__label_cancel),
        negativeButtonAction = { finishPayment() }
    )

    /**
     * A proxy is selected again on every call rather than cached.
     */
    private fun getEmvCommandProxy(): EmvCommandProxy = emvCommandProxyFactory.selectProxy()

    /**
     * The view model aborts the transaction before the subclass gets the result code, so no
     * transaction is still running when the screen closes.
     */
    fun finishPayment(resultCode: Int = Activity.RESULT_CANCELED) {
        creditCardPaymentViewModel.abortTransaction()
        finishPaymentWithError(resultCode)
    }

    fun showProgressDialog(progressDialogState: ProgressDialogState) {
        // Each state maps to one progress dialog text; NONE is the only state that dismisses it.
        when (progressDialogState) {
            ProgressDialogState.TRANSACTION_PROCESSING -> {
                showTelvarixProgressDialog(
                    R.string.cy__text_transaction_processing_title,
                    R.string.cy__text_transaction_processing_description
                )
            }

            ProgressDialogState.READING_IC_CARD -> {
                showTelvarixProgressDialog(R.string.cy__dialog_emv_reading_ic_card_title)
            }

            ProgressDialogState.CANCELLING -> {
                showTelvarixProgressDialog(R.string.cy__credit_card_transaction_progress_cancelling)
            }

            ProgressDialogState.NONE -> {
                dismissTelvarixProgressDialog()
            }
        }
    }

    private fun setupViewModel() {
        // Every observed field is mapped and passed through distinctUntilChanged, so each observer
        // fires only when its own field changes, not on every UI state emission. A message is
        // shown once and acknowledged with onMessageShown; a null message closes the dialog.
        creditCardPaymentViewModel.uiStateAsLiveData
            .map { it.message }
            .distinctUntilChanged()
            .observe(this) { message ->
                if (message != null) {
                    showAsDialog(message, this)
                    creditCardPaymentViewModel.onMessageShown()
                } else {
                    closeMessageDialog(this)
                }
            }

        creditCardPaymentViewModel.uiStateAsLiveData
            .map { it.progressDialogState }
            .distinctUntilChanged()
            .observe(this) {
                showProgressDialog(it)
            }

        // A null shop is ignored, so onShopLoaded receives only loaded shops.
        creditCardPaymentViewModel.uiStateAsLiveData
            .map { it.shop }
            .distinctUntilChanged()
            .observe(this) { shop ->
                shop?.let { onShopLoaded(shop) }
            }

        creditCardPaymentViewModel.uiStateAsLiveData
            .map { it.isContactlessAllowed }
            .distinctUntilChanged()
            .observe(this) { contactlessIconVisible ->
                onContactlessIconVisibilityChanged(contactlessIconVisible)
            }

        // Only the first event of each list is handled, and consumeEvent is called for it even
        // when it falls to else, so no event is left unacknowledged.
        creditCardPaymentViewModel.uiStateAsLiveData
            .map { it.events }
            .distinctUntilChanged()
            .observe(this) { events ->

                events.firstOrNull()?.let { screenEvent ->
                    when (screenEvent) {
                        is CreditCardPaymentEvent.InformationMessage -> {
                            handleSnackbarEvent(screenEvent)
                        }
                        is CreditCardPaymentEvent.SnackBarDismiss -> {
                            dismissSnackbar()
                        }
                        is CreditCardPaymentEvent.ContactInterfaceTrigger -> {
                            terminalConnectionStatusViewModel.onContactInterfaceTriggered()
                        }
                        is CreditCardPaymentEvent.SignatureRequired -> {
                            openSignatureScreen(screenEvent.event)
                        }
                        is CreditCardPaymentEvent.TransactionSucceeded -> {
                            navigateToReceipt(screenEvent.transaction)
                        }
                        is CreditCardPaymentEvent.FinishPayment -> {
                            finishPayment()
                        }
                        is CreditCardPaymentEvent.TransactionTimeout -> {
                            finishPayment(ACTIVITY_RESULT_TRANSACTION_TIMEOUT)
                        }
                        // Plain object matches without is: NoOpAction, for example, finishes with
                        // 4447.
                        NoOpAction -> {
                            finishPayment(RESULT_UNSUPPORTED_PAYMENT_METHOD)
                        }
                        IdleAction -> {
                            finishPayment(RESULT_AMOUNT_RANGE_ERROR)
                        }
                        OpenLocationSettings -> {
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                        // The other events carry nothing for this screen.
                        else -> Unit
                    }

                    creditCardPaymentViewModel.consumeEvent(screenEvent)
                }
            }
    }

    fun handleSnackbarEvent(event: CreditCardPaymentEvent.InformationMessage) {
        // A null duration shows a snackbar that stays until a SnackBarDismiss event arrives. The
        // root is the activity's content frame, and the non-null assertion throws if no content
        // view is set.
        if (event.duration != null) {
            val rootView = findViewById<View>(android.R.id.content)!!
            showSnackbar(
                rootView = rootView,
                messageRes = event.resId,
                duration = event.duration
            )
        } else {
            val rootView = findViewById<View>(android.R.id.content)!!
            showSnackbarIndefinitely(
                rootView = rootView,
                messageRes = event.resId
            )
        }
    }

    fun abortContactlessTransaction() {
        creditCardPaymentViewModel.abortTransaction()
    }

    fun openSignatureScreen(event: SignatureEvent) {
        // Open dialogs are closed before the signature screen is launched, and the view model is
        // told afterwards that the signature view is open.
        dismissTelvarixDialog()
        dismissTelvarixProgressDialog()
        val signatureIntent = SignatureActivity.createIntent(
            this,
            event,
            isReceiptPrintingPermitted()
        )
        signatureActivityLauncher.launch(signatureIntent)
        creditCardPaymentViewModel.onSignatureViewOpen()
    }

    private fun handleActivityResult(result: ActivityResult) {
        // 4444 opens the receipt only when the data carries a Transaction under "transaction"; a
        // missing intent or extra does nothing. 4446 cancels the payment, and any other code is
        // ignored.
        when (result.resultCode) {
            4444 -> {
                result.data?.let { data ->
                    IntentCompat.getParcelableExtra(data, "transaction", Transaction::class.java)?.let { transaction ->
                        navigateToReceipt(transaction)
                    }
                }
            }
            4446 -> {
                finishPayment()
            }
        }
    }

    fun navigateToReceipt(transaction: Transaction) {
        // The receipt screen is started before onPaymentCompleted, and this activity does not
        // finish itself here, so closing it is left to the subclass.
        ReceiptActivity.startActivity(
            this,
            transaction,
            isReceiptPrintingPermitted()
        )
        onPaymentCompleted(transaction)
    }
}
