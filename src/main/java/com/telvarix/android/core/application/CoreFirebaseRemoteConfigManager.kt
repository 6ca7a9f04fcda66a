/*
 * Implements FirebaseRemoteConfigManager with no remote source behind it. Every getter logs a
 * debug line and returns the defaultValue it was given, ignoring the key. For example,
 * getLongConfigValue("anything", 30L) yields 30L. Both refresh variants only log.
 */
package com.telvarix.android.core.application

import com.telvarix.android.core.utils.logDebug

@Suppress("EmptyFunctionBlock")
class CoreFirebaseRemoteConfigManager : FirebaseRemoteConfigManager {

    override fun getBooleanConfigValue(key: String, defaultValue: Boolean): Boolean {
        logDebug("RemoteConfigManager is called at TelvarixKit")
        return defaultValue
    }

    override fun getDoubleConfigValue(key: String, defaultValue: Double): Double {
        logDebug("RemoteConfigManager is called at TelvarixKit")
        return defaultValue
    }

    override fun getLongConfigValue(key: String, defaultValue: Long): Long {
        logDebug("RemoteConfigManager is called at TelvarixKit")
        return defaultValue
    }

    override fun getStringConfigValue(key: String, defaultValue: String): String {
        logDebug("RemoteConfigManager is called at TelvarixKit")
        return defaultValue
    }

    override fun refresh() {
        logDebug("RemoteConfigManager is called at TelvarixKit")
    }

    /**
     * The listener is never invoked, so a caller that waits on it for completion gets no callback.
     */
    override fun refresh(refreshListener: FirebaseRemoteConfigManager.RefreshListener) {
        logDebug("RemoteConfigManager is called at TelvarixKit")
    }
}
