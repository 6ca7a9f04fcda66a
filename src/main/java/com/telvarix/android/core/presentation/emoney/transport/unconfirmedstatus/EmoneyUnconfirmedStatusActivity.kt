/*
 * Runs the screen for an e-money payment whose status is unconfirmed. The activity hosts
 * EmoneyUnconfirmedStatusFragment and follows the view model's UI state. A CheckDeal result opens
 * EmoneyTransportCheckUnconfirmedActivity for that payment and finishes this one, while an Idle
 * result is passed to the injected EmoneyUnconfirmedStatusDelegate. Back presses are swallowed, so
 * the screen leaves only through those results. On Android 12 and later with the printer enabled,
 * each onStart asks for BLUETOOTH_CONNECT, through a rationale dialog when the system wants one,
 * and a grant starts ExternalDeviceService.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.UnconfirmedStatusBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.PermissionUtils
import javax.inject.Inject

class EmoneyUnconfirmedStatusActivity : BaseActivity(), MessageDialogPresenter {

    companion object {
        /**
         * Stores the payment and both flags under the extra keys emoney_payment,
         * without_check_deal and is_refund, and any reader must use the same keys.
         */
        fun createIntent(
            context: Context,
            emoneyPayment: EmoneyPayments,
            withoutCheckDeal: Boolean,
            isRefund: Boolean
        ): Intent =
            Intent(context, EmoneyUnconfirmedStatusActivity::class.java)
                .putExtra("emoney_payment", emoneyPayment)
                .putExtra("without_check_deal", withoutCheckDeal)
                .putExtra("is_refund", isRefund)
    }

    @Inject
    lateinit var viewModelFactory: EmoneyUnconfirmedStatusViewModel.Factory

    @Inject
    lateinit var sharedUiDelegate: EmoneyUnconfirmedStatusDelegate

    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    private lateinit var binding: UnconfirmedStatusBinding

    /**
     * This is lazy, and the factory producer reads viewModelFactory only on first access, which is
     * the observe call after injection. Touching viewModel earlier, or after a null injector,
     * throws for an uninitialized lateinit.
     */
    private val viewModel: EmoneyUnconfirmedStatusViewModel by viewModels(
        factoryProducer = toFactoryProducer { viewModelFactory }
    )

    /**
     * It is registered as a field initializer because registerForActivityResult must be called
     * before the activity reaches STARTED.
     */
    private val bluetoothPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> onBluetoothPermissionResult(granted) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the fields are set before fragments restored
        // inside super.onCreate can reach the activity. If the injector is null, no field is set.
        CoreApplication.getSharedUiDelegateInjector(this)?.inject(this)
        super.onCreate(savedInstanceState)

        binding = UnconfirmedStatusBinding.inflate(
            layoutInflater,
            window.decorView as ViewGroup,
            false
        )
        setContentView(binding.root)

        setToolbarActionBarTitle(getString(R.string.cy__emoney_unconfirmed_status_title))

        // The callback is registered with this activity as owner, so it is active whenever the
        // activity is at least STARTED and blocks system back on the whole screen.
        onBackPressedDispatcher.addCallback(this) { /* consume back */ }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and replacing again would create a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(binding.contentContainer.id, EmoneyUnconfirmedStatusFragment.newInstance())
                .commit()
        }

        viewModel.uiStateLiveData.observe(this) { state -> onUiStateChanged(state) }

        // The toolbar takes the top and side insets and the content container takes the bottom
        // one. Returning CONSUMED keeps the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val systemInsets =
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
            binding.toolbar.updatePadding(
                left = systemInsets.left,
                top = systemInsets.top,
                right = systemInsets.right
            )
            binding.contentContainer.updatePadding(bottom = systemInsets.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun onUiStateChanged(state: EmoneyUnconfirmedStatusUiState) {
        // Toolbar visibility is updated on every state, even before a result exists.
        binding.toolbar.isVisible = !state.withoutCheckDeal
        // A null result ends the call here, before any navigation.
        when (val result = state.unconfirmedStatusResult ?: return) {
            is UnconfirmedStatusResult.CheckDeal -> startCheckUnconfirmed(
                result.emoneyPayments,
                state.withoutCheckDeal
            )

            is UnconfirmedStatusResult.Idle -> sharedUiDelegate.onFinish()
        }
    }

    fun isPrinterEnabled(): Boolean = applicationPreferences.printerEnabled

    override fun onStart() {
        super.onStart()
        // BLUETOOTH_CONNECT is a runtime permission only from API 31. Checking in onStart repeats
        // the request each time the screen returns to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isPrinterEnabled() == true) {
            requestBluetoothPermission()
        }
    }

    private fun requestBluetoothPermission() {
        val hasPermissions = PermissionUtils.hasPermissions(this, Manifest.permission.BLUETOOTH_CONNECT)
        // When the permission is already held, nothing is done here.
        if (!hasPermissions) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
                // This id must match the branch in onMessageAction, which launches the request
                // only on the positive button.
                Message2.ConfirmationMessage(
                    id = "EmoneyUnconfirmedStatusActivity_bluetooth_rationale",
                    icon = MessageIcon.default,
                    title = UiText.Res(R.string.cy__receipt_printer_bluetooth_permission_rationale_title),
                    detail = MessageText.ResourceText(R.string.cy__receipt_printer_bluetooth_permission_rationale_message),
                    positiveLabel = StringResource.ResId(R.string.cy__label_ok),
                    negativeLabel = StringResource.ResId(R.string.cy__label_not_just_yet),
                ).also { message ->
                    showAsDialog(message, this)
                }
            } else {
                bluetoothPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        when (messageId) {
            "EmoneyUnconfirmedStatusActivity_bluetooth_rationale" -> {
                if (buttonType == MessageDialog.ButtonType.POSITIVE) {
                    // The version check is repeated because the permission applies only from API
                    // 31.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        bluetoothPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                    }
                }
            }

            "EmoneyUnconfirmedStatusActivity_bluetooth_denied" -> {
            }
        }
    }

    /**
     * The launcher calls this with the user's answer. A grant starts ExternalDeviceService, and a
     * denial shows a dialog whose OK needs no handling in onMessageAction.
     */
    private fun onBluetoothPermissionResult(granted: Boolean) {
        if (granted == true) {
            ExternalDeviceService.startService()
        } else {
            Message2.InformationMessage(
                id = "EmoneyUnconfirmedStatusActivity_bluetooth_denied",
                icon = MessageIcon.default.copy(iconIdForApplication = R.drawable.st__dialog_icon_alert),
                title = UiText.Res(R.string.cy__receipt_printer_bluetooth_permission_denied_title),
                detail = MessageText.ResourceText(R.string.cy__receipt_printer_bluetooth_permission_denied_message),
                buttonTitleId = R.string.cy__label_ok,
            ).also { message ->
                showAsDialog(message, this)
            }
        }
    }

    /**
     * It throws IllegalStateException with the given message when the payment has no
     * thincaDealNumber, before anything starts.
     */
    internal fun startCheckUnconfirmed(emoneyPayments: EmoneyPayments, withoutCheckDeal: Boolean) {
        startActivity(
            EmoneyTransportCheckUnconfirmedActivity.createIntent(
                this,
                emoneyPayments.brand,
                checkNotNull(emoneyPayments.thincaDealNumber) {
                    "thincaDealNumber is null"
                },
                withoutCheckDeal
            ).apply {
                // Pass the result of this flow on to the started activity
                if (Configuration.isForwardResultEnabled()) {
                    // With FORWARD_RESULT, the new activity's result goes to whoever started this
                    // one. That relies on this activity finishing right after without setting its
                    // own result.
                    flags = flags or Intent.FLAG_ACTIVITY_FORWARD_RESULT
                }
            }
        )
        finish()
    }

    /**
     * This reads binding, so it is valid only after onCreate has inflated the layout.
     */
    override fun getToolBarId(): Int = binding.toolbar.id
}
