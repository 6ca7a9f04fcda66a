/*
 * Copies two boolean printer settings from an old SharedPreferences file into
 * ApplicationPreferences, then wipes the old file. migrateIfNeeded is the entry point. Because
 * hasLegacyPreferences gates it, later calls do nothing once the file is cleared.
 */
package com.telvarix.android.core.application

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Migrates printer preferences from the legacy shared preferences to the new [ApplicationPreferences].
 */
@Singleton
class PrinterPreferencesMigration @Inject constructor(
    @ForApplication private val context: Context,
    private val appPreferences: ApplicationPreferences
) {

    /**
     * The file is opened lazily, on first use rather than at injection.
     */
    private val lazyPrefs: Lazy<SharedPreferences> = lazy { context.getSharedPreferences("com.telvarix.telvarix_preferences", Context.MODE_PRIVATE) }

    private val prefs: SharedPreferences get() = lazyPrefs.value

    fun hasLegacyPreferences(): Boolean =
        prefs.contains(CY_PREF_PRINT_OPTION) || prefs.contains(CY_PREF_PRINT_AUTO)

    fun migrateIfNeeded() {
        if (!hasLegacyPreferences()) return
        migrateLegacyPreferences()
    }

    private fun migrateLegacyPreferences() {
        // Each key is copied only if present, so a missing key never overwrites the new store with
        // the false default.
        if (prefs.contains(CY_PREF_PRINT_OPTION)) {
            val value = prefs.getBoolean(CY_PREF_PRINT_OPTION, false)
            appPreferences.savePrinterEnabled(value)
        }
        if (prefs.contains(CY_PREF_PRINT_AUTO)) {
            val value = prefs.getBoolean(CY_PREF_PRINT_AUTO, false)
            appPreferences.savePrinterAutoPrintEnabled(value)
        }
        clearLegacyPreferences()
    }

    private fun clearLegacyPreferences() {
        // clear removes every key in this file, not just the two that were migrated.
        prefs.edit {
            clear()
        }
    }

    private companion object {
        const val CY_PREF_PRINT_OPTION = "cy__pref_print_option"
        const val CY_PREF_PRINT_AUTO = "cy__pref_print_auto"
    }
}
