/*
 * The migration only deletes one old SharedPreferences file by name, so nothing in it is copied
 * and its values are lost.
 */
package com.telvarix.android.core.application

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LegacyPreferencesMigration @Inject constructor(
    @ForApplication private val context: Context
) {
    fun migrate() {
        deleteLegacyPreferences()
    }

    private fun deleteLegacyPreferences() {
        context.deleteSharedPreferences("com.telvarix.user.local")
    }
}
