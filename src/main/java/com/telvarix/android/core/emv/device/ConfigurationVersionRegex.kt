package com.telvarix.android.core.emv.device

/**
 * Format a remote configuration package version must have before it is compared with the
 * version installed on the terminal.
 */
enum class ConfigurationVersionRegex(val pattern: String) {
    FLEX("^[A-Za-z0-9._]+(-[A-Za-z0-9._]+)*$"),
    M010("^[A-Za-z0-9._]+(-[A-Za-z0-9._]+)*$")
}
