package com.telvarix.android.core

/**
 * Build-time settings of the core library.
 */
object BuildConfig {
    /**
     * Server tag used by distributed builds when none is stored; null leaves the choice to the
     * signature-based default.
     */
    @JvmField
    val DEFAULT_ENVIRONMENT: String? = null

    /**
     * Base URL of a local stand-in server, from the JVM system property "devserver.url" (read on each
     * use); when set, the API, news, app-update and SDK hosts all resolve to it. Null in normal runs.
     */
    val LOCAL_SERVER_URL: String?
        get() = System.getProperty("devserver.url")
}
