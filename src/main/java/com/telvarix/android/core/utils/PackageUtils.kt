package com.telvarix.android.core.utils

import android.content.pm.PackageManager

/**
 * Checks if the given package name is installed.
 *
 * @param packageName package name to check
 * @return package is installed
 */
fun PackageManager.isPackageInstalled(packageName: String): Boolean {
    // Only whether NameNotFoundException is thrown matters; the returned package info is
    // discarded.
    return try {
        getPackageInfo(packageName, 1)
        true
    } catch (ignore: PackageManager.NameNotFoundException) {
        false
    }
}
