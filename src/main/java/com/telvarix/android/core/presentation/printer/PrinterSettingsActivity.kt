/*
 * Printer settings: hosts the printer list and, when a printer is chosen, its details. Closing the
 * details returns to the list.
 */
package com.telvarix.android.core.presentation.printer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.printer.details.PrinterDetailsFragment
import com.telvarix.android.core.presentation.printer.settings.PrinterSettingsFragment
import com.telvarix.android.core.printer.service.ConnectedPrinter

/**
 * Acts as the listener for both fragments. The list reports the chosen printer through
 * onPrinterSelected, the details report closing through onDismiss, and this activity does every
 * fragment swap in the one container.
 */
class PrinterSettingsActivity : BaseActivity(), PrinterSettingsFragment.PrinterSelectionListener,
    PrinterDetailsFragment.Listener {

    companion object {
        /**
         * Builds the intent that starts this screen; it carries no extras.
         */
        fun createIntent(activity: Context): Intent = Intent(activity, PrinterSettingsActivity::class.java)
    }

    override fun getToolBarId(): Int = R.id.cy__printer_settings_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cy__activity_printer_settings)
        setSupportActionBar(findViewById<Toolbar>(R.id.cy__printer_settings_toolbar))
        setToolbarActionBarTitle(getString(R.string.cy__printer_settings_screen_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the shown fragments itself.
        if (savedInstanceState == null) {
            // Adds no back-stack entry, so the list is the base state that popping the details
            // returns to.
            supportFragmentManager.commit {
                replace(R.id.cy__printer_settings_container, PrinterSettingsFragment.newInstance())
            }
        }
    }

    override fun onPrinterSelected(printer: ConnectedPrinter) {
        supportFragmentManager.commit {
            // Replaces the list with the details for this printer's address. The back-stack entry
            // lets Back or onDismiss bring the list back.
            replace(R.id.cy__printer_settings_container, PrinterDetailsFragment.newInstance(printer.address))
            addToBackStack(null)
        }
    }

    override fun onDismiss() {
        // Pops the last entry, which is the details. When the list is already showing, the stack
        // is empty and nothing changes.
        supportFragmentManager.popBackStack()
    }
}
