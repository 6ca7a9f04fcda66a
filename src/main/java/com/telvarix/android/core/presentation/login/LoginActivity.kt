/*
 * Screen for e-mail and password login. The form fields are seeded once from the view model's
 * current state, and every edit then flows back into it. Two observers read liveState: one enables
 * the login button on every change, and the other reacts only when loginState itself changes. The
 * web login runs in STORESAccountLoginActivity, started through an activity-result launcher, and
 * its RESULT_OK is passed on as this screen's own result.
 */
package com.telvarix.android.core.presentation.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.LoginBinding
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.SessionInvalidatedWarningActivity
import com.telvarix.android.core.presentation.common.AppVersionProvider
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.view.dialog.PlayServicesErrorDialogFragment
import javax.inject.Inject

/**
 * E-mail and password login, with a button that starts the STORES account (web) login. Finishes
 * with RESULT_OK once either login has completed.
 */
class LoginActivity : BaseActivity(), PlayServicesErrorDialogFragment.Listener {

    @Inject
    lateinit var userLoginViewModelFactory: UserLoginViewModel.Factory

    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    @Inject
    lateinit var appVersionProvider: AppVersionProvider

    private lateinit var binding: LoginBinding

    private val viewModel: UserLoginViewModel by viewModels(
        factoryProducer = toFactoryProducer { userLoginViewModelFactory }
    )

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the activity is started. Only RESULT_OK is acted on; any other result leaves the user
     * on this form.
     */
    private val storesAccountLoginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        }

    /**
     * Reads the lateinit binding, so it is usable only after onCreate has inflated it.
     */
    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the factory is set before the view model is read.
        CoreApplication.baseObjectGraph.coreBaseUiComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater, window.decorView as ViewGroup, false)
        setContentView(binding.root)
        binding.versionInformation.text = appVersionProvider.versionLabel
        binding.apiServerInformation.text = appVersionProvider.apiBaseUrl

        // The fields are filled before the text listeners are attached, so restoring them does not
        // echo back into updateEmail and updatePassword.
        val state = viewModel.state.value
        binding.loginEmail.setText(state.email)
        binding.loginPassword.setText(state.password)
        binding.loginEmail.doAfterTextChanged { viewModel.updateEmail(it?.toString().orEmpty()) }
        binding.loginPassword.doAfterTextChanged { viewModel.updatePassword(it?.toString().orEmpty()) }
        binding.loginButton.setOnClickListener { viewModel.startEmailLogin() }
        binding.storesAccountLoginButton.setOnClickListener { viewModel.startSTORESAccountLogin() }

        // Runs on every state change, including each keystroke, so the button tracks canSubmit
        // while the form is edited.
        viewModel.liveState.observe(this) { state ->
            binding.loginButton.isEnabled = state.canSubmit()
        }
        // Each login state is handled once, not again on every edit of the form.
        viewModel.liveState.map { it.loginState }.distinctUntilChanged().observe(this) { render(it) }
        // savedInstanceState is non-null after recreation, so the session warning is launched only
        // on the first creation and not again on rotation.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_HAS_SESSION_EXPIRED, false)) {
            SessionInvalidatedWarningActivity.launch(this)
        }
    }

    /**
     * The progress dialog is updated first for every status, so leaving a processing status also
     * hides it.
     */
    private fun render(loginState: LoginStatus) {
        if (loginState.isProcessing) showTelvarixProgressProcessingDialog() else dismissTelvarixProgressDialog()
        when (loginState) {
            LoginStatus.Succeeded -> {
                setResult(RESULT_OK)
                finish()
            }
            LoginStatus.STORESAccountLoginStarting -> {
                if (supportFragmentManager.isStateSaved) return
                // The launcher's callback, not this call, decides whether this screen finishes.
                storesAccountLoginLauncher.launch(Intent(this, STORESAccountLoginActivity::class.java))
            }
            is LoginStatus.Failed -> showTelvarixErrorDialog(R.drawable.st__dialog_icon_alert, REQUEST_CODE_ERROR, loginState.error)
            is LoginStatus.ServiceCheckFailed -> loginState.googlePlayServicesStatus?.let {
                PlayServicesErrorDialogFragment.createDialogFragment(it, REQUEST_CODE_ERROR)
                    .show(supportFragmentManager, TAG_PLAY_SERVICES_ERROR)
            }
            else -> Unit
        }
    }

    /**
     * Both Play services dialog callbacks do nothing, so the screen stays as it is after the
     * dialog closes.
     */
    override fun onErrorDialogCancelled() = Unit

    override fun onErrorDialogDismissed(canUserResolve: Boolean) = Unit

    companion object {
        private const val EXTRA_HAS_SESSION_EXPIRED = "has_session_expired"
        /**
         * Shared by the error dialog and the Play services dialog.
         */
        private const val REQUEST_CODE_ERROR = 1
        private const val TAG_PLAY_SERVICES_ERROR = "play_services_error"

        /**
         * hasSessionExpired tells that the earlier session expired; the screen then shows the session-ended warning.
         */
        fun createIntentForSDK(context: Context, hasSessionExpired: Boolean): Intent =
            Intent(context, LoginActivity::class.java).putExtra(EXTRA_HAS_SESSION_EXPIRED, hasSessionExpired)
    }
}
