package com.telvarix.android.core.utils

import android.content.Context

/**
 * Checks if the app distribution package is installed.
 */
object AppDistributionChecker {
    
    /**
     * Checks if the app distribution package is installed.
     *
     * @param context Current context
     * @return is the app distribution package installed
     */
    fun isAppDistributed(context: Context): Boolean {
        // From Android 11 the package must be visible to this app through a manifest queries
        // entry, otherwise it reads as not installed.
        return context.packageManager.isPackageInstalled("inc.st.appdistribution")
    }
    
}
