/*
 * Runs the transport e-money balance check screen. It injects and observes a view model, shows the
 * check fragment, and turns the view model's result into an activity result through the abstract
 * onCheckBalanceFinished. Three observers each watch one mapped field of the shared UI state: one
 * drives the progress dialog, one gates back presses and one handles the result. On Android 12 and
 * later, every onStart asks for Bluetooth connect permission, showing a rationale dialog first
 * when the platform asks for one; older versions only check that Bluetooth is on. Dialog button
 * presses come back through onMessageAction, keyed by message id.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyTransportCheckBalanceBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalActivity
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiState.CheckBalanceResult
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.result.EmoneyTransportCheckBalanceResultActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.PermissionUtils
import javax.inject.Inject

/**
 * handleResult never finishes the activity itself, so a subclass decides in onCheckBalanceFinished
 * whether to set a result and close the screen.
 */
abstract class BaseEmoneyTransportCheckBalanceActivity : BaseActivity(), MessageDialogPresenter {

    private lateinit var binding: EmoneyTransportCheckBalanceBinding

    @Inject
    lateinit var viewModelFactory: EmoneyTransportCheckBalanceViewModel.Factory

    /**
     * The view model is created lazily on first access, and its producer reads viewModelFactory at
     * that moment, so injection in onCreate must run before the first observer below touches
     * viewModel.
     */
    private val viewModel: EmoneyTransportCheckBalanceViewModel by viewModels(
        factoryProducer = toFactoryProducer { viewModelFactory }
    )

    /**
     * A single instance is kept so that setBackCallbackEnabled toggles the same callback that
     * onCreate registers with the dispatcher.
     */
    private val backPressCallback = BackPressCallback()

    /**
     * The launcher is registered during construction because registration must happen before the
     * activity reaches STARTED; the grant flag goes to onBluetoothPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onBluetoothPermissionResult(granted)
        }

    override fun getToolBarId(): Int {
        return binding.toolbar.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate; if any step of this chain yields null, injection
        // is skipped and the later lateinit read of viewModelFactory throws.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
        super.onCreate(savedInstanceState)
        // attachToRoot is false because setContentView attaches the root on the next line.
        binding = EmoneyTransportCheckBalanceBinding.inflate(
            layoutInflater,
            window.decorView as? ViewGroup,
            false
        )
        setContentView(binding.root)

        setToolbarActionBarTitle(getString(R.string.cy__emoney_check_balance_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(R.drawable.st__icon_close)

        // On recreation the FragmentManager restores the existing fragment, so adding it only on
        // first creation avoids stacking a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.contentContainer.id, EmoneyTransportCheckBalanceFragment.newInstance())
                .commit()
        }

        onBackPressedDispatcher.addCallback(backPressCallback)

        // Each observer maps one field and drops repeats, so a state change that only flips the
        // progress flag does not re-run handleResult and relaunch the result screen.
        viewModel.state.map(EmoneyTransportCheckBalanceUiState::showProgressDialog)
            .distinctUntilChanged()
            .observe(this, ::showProgress)

        viewModel.state.map(EmoneyTransportCheckBalanceUiState::isNavigateBackEnable)
            .distinctUntilChanged()
            .observe(this, ::setBackCallbackEnabled)

        viewModel.state.map(EmoneyTransportCheckBalanceUiState::checkBalanceResult)
            .distinctUntilChanged()
            .observe(this, ::handleResult)

        setupWindowInsets()
    }

    /**
     * This runs on every start, so the permission and Bluetooth checks repeat whenever the user
     * returns to the screen.
     */
    override fun onStart() {
        super.onStart()
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so earlier versions go
        // straight to the enabled check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothPermission()
        } else {
            checkBluetoothEnabled()
        }
    }

    override fun doAction(message: Message2, type: MessageDialog.ButtonType) {
        super.doAction(message, type)
    }

    private fun setBackCallbackEnabled(enabled: Boolean) {
        backPressCallback.setBackPressEnabled(enabled)
    }

    private fun showProgress(visible: Boolean) {
        if (visible) {
            showTelvarixProgressProcessingDialog()
        } else {
            dismissTelvarixProgressDialog()
        }
    }

    /**
     * A null result means nothing has arrived yet and is ignored. Every other case ends in
     * onCheckBalanceFinished with the code chosen here; Completed first opens the result screen
     * with the brand and balance, and Cancelled first opens the incompatible-terminal screen.
     */
    private fun handleResult(result: CheckBalanceResult?) {
        when(result) {
            is CheckBalanceResult.Completed -> {
                startActivity(
                    EmoneyTransportCheckBalanceResultActivity.createIntent(
                        this,
                        result.brand,
                        result.balance
                    )
                )
                // The result screen is started before the subclass hook, which may finish this
                // activity.
                onCheckBalanceFinished(AppCompatActivity.RESULT_OK)
            }
            null -> {}
            CheckBalanceResult.Idle -> {
                onCheckBalanceFinished(AppCompatActivity.RESULT_CANCELED)
            }
            CheckBalanceResult.Failed -> {
                onCheckBalanceFinished(1001)
            }
            CheckBalanceResult.Unknown -> {
                onCheckBalanceFinished(ACTIVITY_RESULT_TERMINAL_FIRMWARE_UPDATE_REQUIRED)
            }
            CheckBalanceResult.Cancelled -> {
                showIncompatibleTerminal()
                onCheckBalanceFinished(ACTIVITY_RESULT_INCOMPATIBLE_TERMINAL)
            }
            CheckBalanceResult.TimedOut -> {
                onCheckBalanceFinished(ACTIVITY_RESULT_UNSUPPORTED_DEVICE)
            }
            CheckBalanceResult.Loading -> {
                onCheckBalanceFinished(ACTIVITY_RESULT_EMONEY_NOT_SUPPORTED)
            }
        }
    }

    private fun showIncompatibleTerminal() {
        EmoneyPaymentIncompatibleTerminalActivity.launch(this)
    }

    abstract fun onCheckBalanceFinished(resultCode: Int)

    /**
     * Edge-to-edge layout: the system bars and the display cutout overlap the content unless they
     * are padded for here.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, compat ->
            val systemInsets = compat.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.displayCutout()
            )

            // The toolbar takes the top and side insets and keeps its own bottom padding.
            binding.toolbar.setPadding(
                systemInsets.left,
                systemInsets.top,
                systemInsets.right,
                binding.toolbar.paddingBottom
            )

            // The content container only takes the bottom inset, keeping its other padding.
            binding.contentContainer.setPadding(
                binding.contentContainer.paddingLeft,
                binding.contentContainer.paddingTop,
                binding.contentContainer.paddingRight,
                systemInsets.bottom
            )

            // Returning CONSUMED stops the insets from reaching child views, so they are not
            // padded a second time.
            WindowInsetsCompat.CONSUMED
        }
    }

    /*
    Bluetooth permission handlers
     */

    override fun closeMessageDialog(activity: AppCompatActivity) {
        super.closeMessageDialog(activity)
    }

    override fun showAsDialog(message: Message2, activity: AppCompatActivity) {
        super.showAsDialog(message, activity)
    }

    /**
     * The ids match those set on the dialogs below. The "EmoneyCheckBalanceActivity_no_handling"
     * dialog falls through to else, so dismissing it leaves the screen open.
     */
    override fun onMessageAction(
        messageId: String,
        buttonType: MessageDialog.ButtonType
    ) {
        when (messageId) {
            "EmoneyCheckBalanceActivity_bluetooth_rationale" -> {
                when (buttonType) {
                    MessageDialog.ButtonType.POSITIVE -> {
                        // This guard keeps the API 31 permission from being requested on older
                        // versions, although the rationale is only shown on API 31 and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                        }
                    }
                    else -> {
                        // finish is called without setResult here, so the caller gets
                        // RESULT_CANCELED unless a result was set earlier.
                        finish()
                    }
                }
            }
            "EmoneyCheckBalanceActivity_bluetooth_denied" -> {
                finish()
            }
            else -> Unit
        }
    }

    private fun requestBluetoothPermission() {
        // When the permission is already held, only the enabled check runs.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.BLUETOOTH_CONNECT)) {
            when {
                // The platform returns true after an earlier denial, so the explanation comes
                // first. On a first request the system dialog is launched directly.
                shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT) -> {
                    // Show explanation dialog
                    showAsDialog(
                        Message2.ConfirmationMessage(
                            id = "EmoneyCheckBalanceActivity_bluetooth_rationale",
                            icon = MessageIcon.default,
                            title = UiText.Res(R.string.cy__emoney_check_balance_bluetooth_permission_rationale_title),
                            detail = MessageText.ResourceText(R.string.cy__emoney_check_balance_bluetooth_permission_rationale_description),
                            positiveLabel = StringResource.ResId(R.string.cy__label_ok),
                            negativeLabel = StringResource.ResId(R.string.cy__label_not_just_yet)
                        ),
                        this
                    )
                }
                else -> {
                    // Request permission directly
                    permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                }
            }
        } else {
            checkBluetoothEnabled()
        }
    }

    /**
     * A grant starts the external device service. A denial shows a dialog whose button finishes
     * the screen through onMessageAction.
     */
    private fun onBluetoothPermissionResult(granted: Boolean) {
        if (granted) {
            // Permission granted, start the external device service
            ExternalDeviceService.startService()
        } else {
            showAsDialog(
                Message2.InformationMessage(
                    id = "EmoneyCheckBalanceActivity_bluetooth_denied",
                    icon = MessageIcon.default.copy(iconIdForApplication = R.drawable.st__dialog_icon_alert),
                    title = UiText.Res(R.string.cy__emoney_check_balance_bluetooth_permission_denied_title),
                    detail = MessageText.ResourceText(R.string.cy__emoney_check_balance_bluetooth_permission_denied_description),
                    buttonTitleId = R.string.cy__label_ok
                ),
                this
            )
        }
    }

    /**
     * This only warns: the screen stays open and the check is not repeated until the next onStart.
     */
    private fun checkBluetoothEnabled() {
        if (!ExternalDeviceService.isBluetoothEnabled(this)) {
            showAsDialog(
                Message2.InformationMessage(
                    id = "EmoneyCheckBalanceActivity_no_handling",
                    icon = null,
                    title = UiText.Res(R.string.cy__error_title_bluetooth_enable),
                    detail = MessageText.ResourceText(R.string.cy__error_msg_bluetooth_enable),
                    buttonTitleId = R.string.cy__label_ok
                ),
                this
            )
        }
    }

    /**
     * The callback is built enabled and never disabled, so back is always intercepted. While the
     * gate is false, a press is swallowed and nothing happens.
     */
    private inner class BackPressCallback : OnBackPressedCallback(true) {
        private var enabled = true

        fun setBackPressEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        override fun handleOnBackPressed() {
            if (enabled) {
                // Back does not finish the screen directly; it only asks the view model to cancel.
                viewModel.onCancelRequested()
            }
        }
    }

    /**
     * These are custom result codes passed to onCheckBalanceFinished, distinct from RESULT_OK (-1)
     * and RESULT_CANCELED (0).
     */
    companion object {
        const val ACTIVITY_RESULT_TERMINAL_FIRMWARE_UPDATE_REQUIRED = 1002
        const val ACTIVITY_RESULT_INCOMPATIBLE_TERMINAL = 1003
        const val ACTIVITY_RESULT_EMONEY_NOT_SUPPORTED = 1005
        const val ACTIVITY_RESULT_UNSUPPORTED_DEVICE = 1004

        /**
         * The returned Intent has no target component and carries only the brand under the "brand"
         * key.
         */
        fun createArgsIntent(brand: EmoneyBrand): Intent {
            return Intent()
                .putExtra("brand", brand)
        }
    }
}
