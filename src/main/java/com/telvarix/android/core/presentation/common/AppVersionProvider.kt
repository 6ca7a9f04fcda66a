package com.telvarix.android.core.presentation.common

import com.telvarix.android.core.BuildConfig
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.exception.TelvarixException
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import java.net.MalformedURLException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppVersionProvider @Inject constructor(
    private val preferences: ApplicationPreferences
) {

    val versionLabel: String
        get() = "${Configuration.getClientVersion()} (${Configuration.getShortCommit()})"

    val apiBaseUrl: String
        get() {
            // Reading the environment's API URL can throw MalformedURLException; it is rethrown as
            // TelvarixException so callers deal with one exception type.
            val url: String = try {
                // The API module's choice: a local stand-in server, when set, takes the place of the environment's.
                BuildConfig.LOCAL_SERVER_URL ?: preferences.getEnvironment().apiBaseUrl
            } catch (e: MalformedURLException) {
                throw TelvarixException("API URL is invalid.")
            }
            return url
        }
}
