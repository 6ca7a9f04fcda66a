package com.telvarix.android.core.infrastructure.service.location

import android.content.Context
import android.location.LocationManager
import android.os.Handler
import androidx.core.location.LocationManagerCompat
import com.telvarix.android.core.utils.PermissionUtils
import java.lang.ref.WeakReference

/**
 * [Runnable] that checks the location status and
 * dispatches the corresponding callback notifications to the interested parties.
 */
class LocationCallbackDispatcher(
    private val context: Context,
    private val handler: Handler,
    callback: LocationCallback,
) : Runnable {

    /**
     * Weak references keep listeners from being held alive by this dispatcher. WeakReference
     * compares by identity, so adding the same listener twice stores two entries and notifies it
     * twice.
     */
    private val callbacks: MutableSet<WeakReference<LocationCallback>> = linkedSetOf()

    init {
        addListener(callback)
    }

    fun addListener(listener: LocationCallback) {
        callbacks.add(WeakReference(listener))
    }

    /**
     * Check the current status of the device's location services and permissions.
     */
    override fun run() {
        // Permissions are checked first. While any are missing, the location-enabled setting is
        // not consulted at all.
        val missingPermissions = LocationService.PermissionSet.permissions().filter {
            !PermissionUtils.hasPermissions(context, it)
        }
        if (missingPermissions.isNotEmpty()) {
            notifyPermissionsRequired(missingPermissions.toTypedArray())
        } else {
            val locationServicesEnabled =
                LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            if (locationServicesEnabled) {
                notifyServicesAvailable()
            } else {
                notifySettingsChangeRequired()
            }
        }
    }

    /**
     * Notify permissions are required to location usage.
     *
     * @param requiredPermissions, the missing mandatory permissions [Array]<[String]> for location
     */
    private fun notifyPermissionsRequired(requiredPermissions: Array<String>) {
        notifyListeners { callback ->
            callback.onLocationPermissionsRequired(requiredPermissions)
        }
    }

    /**
     * Notify that the location services are available.
     */
    fun notifyServicesAvailable() {
        notifyListeners { it.onLocationServicesAvailable() }
    }

    /**
     * Notify that the location services settings have to be changed.
     */
    private fun notifySettingsChangeRequired() {
        notifyListeners { it.onLocationSettingsChangeRequired() }
    }

    /**
     * Posts the given call for each registered listener, removing any released ones.
     */
    private fun notifyListeners(call: LocationCallbackAction) {
        val iterator = callbacks.iterator()
        while (iterator.hasNext()) {
            // Each delivery is posted to the handler, so callbacks run later on the handler's
            // thread, never inside run().
            iterator.next().get()?.apply { handler.post { call.deliver(this) } } ?: iterator.remove()
        }
    }

    /**
     * Callback interface for the [LocationCallbackDispatcher] to notify the client
     * about the resulting location status.
     */
    interface LocationCallback {
        /**
         * Notify permissions are required to location usage.
         *
         * @param requiredPermissions, the missing mandatory permissions
         * [Array]<[String]> for location
         */
        fun onLocationPermissionsRequired(requiredPermissions: Array<String>)
        /**
         * Notify that the location services are available.
         */
        fun onLocationServicesAvailable()
        /**
         * Notify that the location services settings have to be changed.
         */
        fun onLocationSettingsChangeRequired()
    }

    /**
     * Declared as a fun interface so notifyListeners can take lambdas.
     */
    fun interface LocationCallbackAction {
        fun deliver(callback: LocationCallback)
    }

}
