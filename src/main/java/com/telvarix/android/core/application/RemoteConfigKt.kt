/*
 * Turns the flex release remote config string into a FlexReleaseConfiguration.
 */
package com.telvarix.android.core.application

import com.telvarix.android.core.Configuration
import com.telvarix.android.core.domain.model.config.FlexReleaseConfiguration
import com.google.gson.Gson

/**
 * Get app configuration from Firebase Remote Config.
 */
fun FirebaseRemoteConfigManager.getAppConfig(): FlexReleaseConfiguration {
    return getStringConfigValue(FirebaseRemoteConfigManager.KEY_FLEX_RELEASE_CONFIGURATION, "")
        .let {
            // Debug builds always get enabled, whatever the remote value. An empty string, which
            // is also the default passed here, gives disabled. Anything else is parsed as JSON
            // with Gson.
            when {
                Configuration.isDebug() -> FlexReleaseConfiguration.enabled
                it.isEmpty() -> FlexReleaseConfiguration.disabled
                else -> Gson().fromJson(it, FlexReleaseConfiguration::class.java)
            }
        }
}
