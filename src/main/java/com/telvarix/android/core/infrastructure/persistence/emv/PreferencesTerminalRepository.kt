/*
 * Stores and restores the terminal's version details as one JSON string in application
 * preferences. Saving turns an EmvTerminalVersion into a JSON object with three string fields and
 * hands the text to ApplicationPreferences. Reading fetches that text back and rebuilds the
 * object. Both directions must agree on the three key names, or saved data stops being readable.
 */
package com.telvarix.android.core.infrastructure.persistence.emv

import com.telvarix.android.core.emv.EmvTerminalVersion
import com.telvarix.android.core.infrastructure.persistence.PersistenceException
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import java.util.Objects
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class PreferencesTerminalRepository @Inject constructor(private val preferences: ApplicationPreferences) {

    /**
     * Get the last version of the terminal
     *
     * @return The last [EmvTerminalVersion] saved,
     * or null if nothing has been saved
     */
    fun getTerminalVersion(): EmvTerminalVersion? {
        return fromJson(preferences.terminalInformationOfRemote)
    }

    /**
     * Save terminal version information
     *
     * @param terminalVersion The [EmvTerminalVersion] to save
     */
    fun saveTerminalVersion(terminalVersion: EmvTerminalVersion) {
        val json = toJson(terminalVersion)
        preferences.saveTerminalInformationOfRemote(json)
    }

    /**
     * A null version gives null instead of JSON text. A JSONException thrown by put is rethrown
     * wrapped in PersistenceException, so callers see one persistence error type.
     */
    fun toJson(terminalVersion: EmvTerminalVersion?): String? {
        if (terminalVersion != null) {
            return try {
                val json = JSONObject()
                json.put("configurationVersion", terminalVersion.configurationVersion)
                json.put("mpiVersion", terminalVersion.mpiVersion)
                json.put("osVersion", terminalVersion.osVersion)
                json.toString()
            } catch (e: JSONException) {
                throw PersistenceException(e)
            }
        }
        return null
    }

    /**
     * A null string yields null, meaning nothing has been saved. Unlike toJson, this does not wrap
     * errors: malformed text or a missing key makes JSONObject or getString throw JSONException
     * straight to the caller.
     */
    fun fromJson(jsonString: String?): EmvTerminalVersion? {
        return jsonString?.let {
            val json = JSONObject(jsonString)
            EmvTerminalVersion(
                    Objects.requireNonNull(json.getString("configurationVersion")),
                    Objects.requireNonNull(json.getString("mpiVersion")),
                    Objects.requireNonNull(json.getString("osVersion")))
        }
    }
}
