package com.telvarix.android.core.infrastructure.service.location

import android.app.Activity
import android.content.pm.PackageManager
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.utils.ThreadUtils
import javax.inject.Inject
import kotlinx.coroutines.delay
import net.jcip.annotations.ThreadSafe

/**
 * [LocationService] facade for handling/storing in instance private Callback calls
 * related to the LocationService.
 */
@ThreadSafe
class LocationClient @Inject constructor(private val locationService: LocationService) :
    LocationService.LocationServiceListener {

    /**
     * Single receiver. Each ensureAvailability call replaces it and stop() clears it, so later
     * service events are silently dropped.
     */
    private var callback: Callback? = null

    /**
     * Registers this client again as listener of the [LocationService] after a delay of 1 sec.
     */
    private fun scheduleLocationCheck() {
        // Posted to the main thread after 1000 ms, so the service is asked again once it has had
        // time to initialise or start.
        ThreadUtils.postOnMainThread(1000) {
            locationService.addListener(this)
        }
    }

    /**
     * Sets the given callback and registers this client as listener of the [LocationService]
     * to be notified of the location services/permission status.
     *
     * @param callback the Callback interested in the location services/permission updates.
     */
    fun ensureAvailability(callback: Callback) {
        this.callback = callback
        locationService.addListener(this)
    }

    /**
     * @return the current location, i.e. the last logged location, as reported by the
     * underlying LocationService. If the location service is currently searching for the location,
     * the returned location might have NULL coordinates, as there's no location available.
     */
    fun getCurrentLocation(): Location {
        val locationRaw = locationService.getLastLocation()
        return Location(locationRaw?.latitude, locationRaw?.longitude)
    }

    /**
     * Returns the location as soon as there is a location with proper latitude and longitude values.
     *
     * @param timeoutMs the maximum number of milliseconds we should wait for the proper location values.
     * @return the current location, once valid or when the timeout is reached
     */
    suspend fun getValidLocation(timeoutMs: Long): Location {
        val startTimestamp = System.currentTimeMillis()
        // Polls every 100 ms. For example, with timeoutMs 500 there are about five reads. A
        // timeoutMs of zero or less skips the loop entirely.
        while (System.currentTimeMillis() - startTimestamp < timeoutMs) {
            val currentLocation = getCurrentLocation()
            if (currentLocation.latitude == null || currentLocation.longitude == null) {
                delay(100)
            } else {
                return currentLocation
            }
        }
        // Reached on timeout, so latitude or longitude may still be null.
        return getCurrentLocation()
    }

    fun isLocationEnabled(): Boolean = locationService.isLocationEnabled()

    override fun onLocationPermissionsRequired(requiredPermissions: Array<out String>) {
        callback?.onLocationPermissionsRequired(requiredPermissions)
    }

    override fun onLocationServiceInitialising() = scheduleLocationCheck()

    override fun onLocationServiceStartRequired() {
        // The service has to be started before the delayed re-check can report a different status.
        locationService.start()
        scheduleLocationCheck()
    }

    override fun onLocationServicesAvailable() {
        callback?.onLocationServicesAvailable()
    }

    override fun onLocationSettingsChangeRequired() {
        callback?.onLocationSettingsChangeRequired()
    }

    fun processLocationSettingsChangeRequestResult(resultCode: Int) {
        // RESULT_OK re-runs the availability check. Any other code reports a refusal. Without a
        // callback, both branches do nothing.
        callback?.takeIf { resultCode == Activity.RESULT_OK }?.let {
            ensureAvailability(it)
        } ?: callback?.onLocationSettingsChangeRefused()
    }

    fun processPermissionRequestResults(
        permissionResult: Map<String, Boolean>,
    ) {
        // An empty result map does nothing: no refusal is reported and there is no re-check.
        callback?.takeUnless { permissionResult.isEmpty() }?.apply {
            permissionResult.forEach {
                if (!it.value) {
                    onLocationPermissionsRefused()
                    // Non-local return from the whole function, so one refused permission reports
                    // a single refusal and skips ensureAvailability.
                    return
                }
            }
            ensureAvailability(this)
        }
    }

    fun processPermissionRequestResults(permissions: Array<out String>, grantResults: IntArray) {
        // grantResults needs an entry for every index of permissions. Either array being empty
        // makes the call a no-op.
        callback?.takeIf { permissions.isNotEmpty() && grantResults.isNotEmpty() }?.apply {
            permissions.indices.forEach { i ->
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    onLocationPermissionsRefused()
                    return
                }
            }
            ensureAvailability(this)
        }
    }

    fun stop() {
        // The client stays registered with the service, but its events no longer reach anyone.
        callback = null
    }

    interface Callback {
        fun onLocationPermissionsRequired(requiredPermissions: Array<out String>)
        fun onLocationPermissionsRefused()
        fun onLocationServicesAvailable()
        fun onLocationSettingsChangeRequired()
        fun onLocationSettingsChangeRefused()
    }

    companion object

}
