/*
 * Reads the saved update-app metadata from application preferences and parses it with Gson. The
 * Gson instance registers UpdateAppTypeAdapter, so any SemanticVersion in Metadata is read from a
 * plain JSON string rather than an object.
 */
package com.telvarix.android.core.infrastructure.persistence.update

import com.telvarix.android.core.domain.model.update.Metadata
import com.telvarix.android.core.domain.model.update.SemanticVersion
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import javax.inject.Inject

class PreferencesUpdateAppRepository @Inject constructor(private val preferences: ApplicationPreferences) {

    private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(SemanticVersion::class.java, UpdateAppTypeAdapter())
            .create()

    /**
     * Get the last saved update-app metadata
     *
     * @return The saved metadata, or null if nothing has been saved
     */
    fun getUpdateAppMetadata(): Metadata? {
        // No stored JSON gives null without calling Gson.
        return preferences.updateAppMetadataJson?.let { json ->
            gson.fromJson(json, Metadata::class.java)
        }
    }
}
