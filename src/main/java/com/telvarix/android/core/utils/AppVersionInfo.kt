/*
 * Reads this app's own package info and formats its version name and code into a caller-supplied
 * pattern. It falls back to "Unknown" when the package info or the version name is missing.
 * API-level checks choose the non-deprecated PackageManager calls and, where available, the long
 * version code.
 */
package com.telvarix.android.core.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

object AppVersionInfo {

    @JvmStatic
    fun formatVersionString(context: Context, format: String = "%s(%s)"): String {
        val packageInfo = getPackageInfo(context)
        if (packageInfo == null) {
            return String.format(Locale.US, format, "Unknown", "Unknown")
        }
        val versionName = if (packageInfo.versionName.isNullOrEmpty()) {
            "Unknown"
        } else {
            packageInfo.versionName
        }
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toString()
        }
        return String.format(Locale.US, format, versionName, versionCode)
    }

    fun getPackageInfo(context: Context): PackageInfo? {
        return try {
            val packageManager = context.packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0L)
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(context.packageName, 0)
            }
        } catch (ex: PackageManager.NameNotFoundException) {
            // Returns null rather than throwing, and formatVersionString turns that into "Unknown"
            // for both values.
            null
        }
    }

}
