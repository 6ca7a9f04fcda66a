/*
 * Builds the User-Agent value by collecting the injected client and device strings plus live
 * display metrics into a list, then formatting it with one of two templates. In client-library
 * mode, three more values are appended and the longer template is used. The list order must match
 * the template's placeholders one for one.
 */
package com.telvarix.android.core.infrastructure.service.api

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.utils.AppVersionInfo
import com.telvarix.android.core.utils.LabelValidator
import com.telvarix.android.core.utils.StringUtils
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named

/**
 * Helper to build the 'User-Agent' header value.
 *
 * Format: [CLIENT_NAME]/[VERSION] ([DEVICE MANUFACTURER], [DEVICE MODEL], [WIDTH]x[HEIGHT]@[DENSITY]; Android [OS VERSION]; [LOCALE])
 * Client libraries additionally append the host app's package name, label and version.
 */
class UserAgentBuilder @Inject constructor(
    @ForApplication val context: Context,
    @Named("clientName") val clientName: String,
    @Named("clientVersion") val clientVersion: String,
    @Named("isClientLibrary") val isClientLibrary: Boolean,
    @Named("androidVersion") val androidVersion: String,
    @Named("deviceManufacturer") val deviceManufacturer: String,
    @Named("deviceModel") val deviceModel: String,
    @Named("localeInformation") val localeInformation: String,
) {

    companion object

    /**
     * Looks up this app's own `ApplicationInfo` to read its label. The label is returned only if
     * it is non-empty and passes `LabelValidator`. Otherwise, or if the package lookup throws
     * `NameNotFoundException`, the result is "Unknown".
     */
    fun resolveAppName(): String {
        val packageManager: PackageManager = context.packageManager
        try {
            val applicationInfo: ApplicationInfo =
                packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
            val appName: CharSequence = packageManager.getApplicationLabel(applicationInfo)

            if (!StringUtils.isNullOrEmpty(appName) && LabelValidator.isValid(appName)) {
                return appName.toString()
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }

        return "Unknown"
    }

    fun packageName(): String = context.packageName

    fun buildUserAgent(): String {
        val usFormat: String
        // Holds 9 values by default and 12 in library mode. The order and types must line up with
        // the `%s`, `%d` and `%.2f` placeholders.
        val array = ArrayList<Any?>(9)

        array.add(clientName)
        array.add(clientVersion)
        array.add(deviceManufacturer)
        array.add(deviceModel)

        context.resources.displayMetrics.let { displayMetrics ->
            array.add(displayMetrics.widthPixels)
            array.add(displayMetrics.heightPixels)
            array.add(displayMetrics.density)
        }

        array.add(androidVersion)
        array.add(localeInformation)

        if (isClientLibrary) {
            array.add(packageName())
            array.add(resolveAppName())
            array.add(AppVersionInfo.formatVersionString(context))
            // The three extra values are package name, app label and app version, rendered as a
            // slash-separated group after the locale.
            usFormat = "%s/%s (%s, %s, %dx%d@%.2f; Android %s; %s; %s/%s/%s)"
        } else {
            usFormat = "%s/%s (%s, %s, %dx%d@%.2f; Android %s; %s)"
        }

        // `Locale.US` keeps the density decimal separator a dot whatever the device locale is.
        return String.format(Locale.US, usFormat, *array.toTypedArray())
    }
}
