/*
 * Caches the newest location from every enabled provider while the service is started and the app
 * is in the foreground. Updates are dropped when the app goes to the background and requested
 * again when it returns. Listeners are told on the main thread either to start the service or,
 * through LocationCallbackDispatcher, which permission or setting is missing. getLastLocation
 * returns null until a fix or last known location arrives.
 */
package com.telvarix.android.core.infrastructure.service.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.location.LocationManagerCompat
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.utils.PermissionUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the last known device location while started, and tells listeners what is missing
 * (permissions, location setting) before locations can be had.
 */
@Singleton
class LocationService @Inject constructor(@ForApplication private val context: Context) {

    interface LocationServiceListener {
        fun onLocationPermissionsRequired(requiredPermissions: Array<out String>)
        fun onLocationServiceInitialising()
        fun onLocationServiceStartRequired()
        fun onLocationServicesAvailable()
        fun onLocationSettingsChangeRequired()
    }

    /**
     * The permissions location needs.
     */
    object PermissionSet {
        @JvmStatic
        fun permissions(): Array<String> =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        @JvmStatic
        fun locationPermissions(): Array<String> = permissions()

        @JvmStatic
        fun getRequiredPermissions(): Array<String> = permissions()
    }

    /**
     * A main-looper handler, so every listener callback and dispatcher run happens on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Looked up on every access. When the system service is not a LocationManager this is null,
     * and callers then do nothing or report location as disabled.
     */
    private val locationManager: LocationManager?
        get() = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    @Volatile
    private var lastLocation: Location? = null

    @Volatile
    private var started = false

    /**
     * Starts true, so calling start before any background event requests updates at once.
     */
    private var foreground = true

    private val locationListener = LocationListener { location -> lastLocation = location }

    /**
     * Tells [listener] on the main thread what location needs next.
     */
    fun addListener(listener: LocationServiceListener) {
        // Before start the listener is only asked to start the service. It is not kept, so it must
        // be added again after start.
        if (!started) {
            handler.post { listener.onLocationServiceStartRequired() }
            return
        }
        val callback = object : LocationCallbackDispatcher.LocationCallback {
            override fun onLocationPermissionsRequired(requiredPermissions: Array<String>) =
                listener.onLocationPermissionsRequired(requiredPermissions)

            override fun onLocationServicesAvailable() = listener.onLocationServicesAvailable()

            override fun onLocationSettingsChangeRequired() = listener.onLocationSettingsChangeRequired()
        }
        // The dispatcher holds its callbacks weakly: the posted task keeps this one until the check has run.
        handler.post { LocationCallbackDispatcher(context, handler, callback).run() }
    }

    fun getLastLocation(): Location? = lastLocation

    fun isLocationEnabled(): Boolean = locationManager?.let { LocationManagerCompat.isLocationEnabled(it) } ?: false

    /**
     * Needs both the permissions and the system location setting; if either is missing the result
     * is false.
     */
    fun isAvailable(): Boolean = PermissionUtils.hasPermissions(context, *PermissionSet.permissions()) && isLocationEnabled()

    fun start() {
        started = true
        if (foreground) requestUpdates()
    }

    fun onAppForeground() {
        foreground = true
        if (started) requestUpdates()
    }

    /**
     * started and lastLocation are kept, so the cached fix stays readable and onAppForeground
     * requests updates again.
     */
    fun onAppBackground() {
        foreground = false
        locationManager?.removeUpdates(locationListener)
    }

    @SuppressLint("MissingPermission")
    private fun requestUpdates() {
        val manager = locationManager ?: return
        // Without permission this returns quietly. Nothing is retried until start or
        // onAppForeground runs again.
        if (!PermissionUtils.hasPermissions(context, *PermissionSet.permissions())) return
        for (provider in manager.getProviders(true)) {
            // A provider's last known fix only fills an empty cache, so an existing location is
            // not replaced. Updates come every 10 s with no minimum distance, on the main looper.
            manager.getLastKnownLocation(provider)?.let { if (lastLocation == null) lastLocation = it }
            manager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, locationListener, Looper.getMainLooper())
        }
    }

    companion object {
        private const val UPDATE_INTERVAL_MS = 10_000L

        @JvmStatic
        fun permissions(): Array<String> = PermissionSet.permissions()
    }
}
