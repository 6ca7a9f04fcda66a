/*
 * Screen for device login. It passes the device token from the launching intent and each edit of
 * the code field to the view model, and sends the login when the button is tapped. It then redraws
 * only from the view model's state: the button is enabled only while the state is submittable, the
 * progress dialog follows isLoading, and a completed login ends the screen with RESULT_OK.
 */
package com.telvarix.android.core.presentation.login

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.DeviceLoginBinding
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.common.AppVersionProvider
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

/**
 * Login with the device token and a 6-digit authentication code. Finishes with RESULT_OK once the
 * login has completed.
 */
class DeviceLoginActivity : BaseActivity() {

    @Inject
    lateinit var deviceLoginViewModelFactory: DeviceLoginViewModel.Factory

    @Inject
    lateinit var appVersionProvider: AppVersionProvider

    private lateinit var binding: DeviceLoginBinding

    private val viewModel: DeviceLoginViewModel by viewModels(
        factoryProducer = { deviceLoginViewModelFactory.create() }.toFactoryProducer()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs ahead of super.onCreate, so deviceLoginViewModelFactory is already set
        // whenever the lazy view model is first created.
        CoreApplication.baseObjectGraph.coreBaseUiComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        binding = DeviceLoginBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        binding.versionInformation.text = appVersionProvider.versionLabel
        binding.apiServerInformation.text = appVersionProvider.apiBaseUrl
        // getStringExtra returns null when the extra is absent, and that null is what the view
        // model receives.
        viewModel.updateDeviceToken(intent.getStringExtra(EXTRA_DEVICE_TOKEN))
        // A null Editable is sent as an empty string, so the view model always gets a non-null
        // code.
        binding.authenticationCode.doAfterTextChanged { viewModel.updateAuthenticationCode(it?.toString().orEmpty()) }
        binding.loginButton.setOnClickListener { viewModel.login() }
        viewModel.stateLiveData.observe(this) { state ->
            binding.loginButton.isEnabled = state.isSubmittable
            if (state.isLoading) showTelvarixProgressProcessingDialog() else dismissTelvarixProgressDialog()
            // Because this runs inside a LiveData observer, the finish happens only while the
            // activity is at least started.
            if (state.isLoginComplete) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        /**
         * Key under which callers put the device token in the launching intent.
         */
        const val EXTRA_DEVICE_TOKEN = "device_token"
    }
}
