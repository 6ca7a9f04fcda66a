/*
 * Lets the user choose the card-reader model, then runs the pairing setup for it. The setup's
 * result is passed on to the caller.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.application.FirebaseRemoteConfigManager
import com.telvarix.android.core.databinding.ActivitySelectPaymentDeviceBinding
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.BaseActivity
import javax.inject.Inject

/**
 * Pairing itself runs in TelvarixTerminalSetupActivity. This screen only fixes the device model
 * and the practice flag and then waits for that screen to return.
 */
class SelectPaymentDeviceActivity : BaseActivity() {

    companion object {
        /**
         * Read only in startSetup and passed on unchanged to setup; a missing extra reads as
         * false.
         */
        private const val EXTRA_START_PRACTICE = "start_practice_on_pairing_complete"

        fun createIntent(context: Context, startPracticeOnPairingComplete: Boolean): Intent =
            Intent(context, SelectPaymentDeviceActivity::class.java)
                .putExtra(EXTRA_START_PRACTICE, startPracticeOnPairingComplete)
    }

    @Inject
    lateinit var telvarixTerminalMonitor: TelvarixTerminalMonitor

    @Inject
    lateinit var userEventService: UserEventService

    @Inject
    lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager

    @Inject
    lateinit var userSessionManager: UserSessionManager

    private lateinit var binding: ActivitySelectPaymentDeviceBinding

    /**
     * Every outcome of setup, including a cancel, is copied into this activity's result and the
     * activity then finishes. The caller therefore gets setup's result code and data, and the user
     * does not return to the model list.
     */
    private val setupLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        setResult(result.resultCode, result.data)
        finish()
    }

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // When no user graph exists, injection is skipped and the screen carries on.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivitySelectPaymentDeviceBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarTitle(getString(R.string.cy__select_payment_device_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        // Each overlay fixes one model, Flex or the M010F member of the M010 series. The setup
        // pages differ by model, and Flex has no PAIRING_MODE_ON page.
        binding.flexOverlay.setOnClickListener { startSetup(EmvDeviceModel.Flex) }
        binding.m010Overlay.setOnClickListener { startSetup(EmvDeviceModel.M010Series.M010F) }
    }

    /**
     * The practice flag is read from this activity's own intent each time a setup starts.
     */
    private fun startSetup(deviceModel: EmvDeviceModel) {
        setupLauncher.launch(
            TelvarixTerminalSetupActivity.createIntent(
                this,
                intent.getBooleanExtra(EXTRA_START_PRACTICE, false),
                deviceModel
            )
        )
    }
}
