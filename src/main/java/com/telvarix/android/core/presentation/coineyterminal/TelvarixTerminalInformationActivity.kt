/*
 * Shows the card reader's information (name, serial, battery, firmware) through
 * TelvarixTerminalInformationFragment. Connecting to a reader opens the device selection.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.commit
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.TerminalInformationActivityBinding
import com.telvarix.android.core.presentation.BaseActivity

/**
 * The information fragment reports the connect tap through ConnectListener, so it needs a host
 * like this one that implements it.
 */
class TelvarixTerminalInformationActivity : BaseActivity(),
    TelvarixTerminalInformationFragment.ConnectListener {

    companion object {
        fun createIntent(activity: Context): Intent =
            Intent(activity, TelvarixTerminalInformationActivity::class.java)
    }

    private lateinit var binding: TerminalInformationActivityBinding

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // No user-scoped injection happens here, so super.onCreate runs first.
        super.onCreate(savedInstanceState)
        binding = TerminalInformationActivityBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarTitle(getString(R.string.cy__terminal_information_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.contentContainer.id, TelvarixTerminalInformationFragment())
            }
        }
    }

    override fun onConnectToTerminalClicked() {
        // false means pairing from here does not go on to practice. The start is not for a result,
        // so this screen is not told how setup ended.
        startActivity(SelectPaymentDeviceActivity.createIntent(this, false))
    }
}
