/*
 * Declares typed remote config lookups that each take a caller-supplied default, plus two refresh
 * calls. The companion holds key names, such as the flex release key that getAppConfig reads.
 */
package com.telvarix.android.core.application

interface FirebaseRemoteConfigManager {
    fun getLongConfigValue(key: String, defaultValue: Long): Long
    fun getDoubleConfigValue(key: String, defaultValue: Double): Double
    fun getBooleanConfigValue(key: String, defaultValue: Boolean): Boolean
    fun getStringConfigValue(key: String, defaultValue: String): String

    fun refresh()
    fun refresh(listener: RefreshListener)

    interface RefreshListener

    companion object {
        const val KEY_TRANSACTION_THRESHOLD_FOR_RATE_APP = "transaction_threshold_for_rate_app"
        const val KEY_FLEX_RELEASE_CONFIGURATION = "flex_release_configuration"
    }
}
