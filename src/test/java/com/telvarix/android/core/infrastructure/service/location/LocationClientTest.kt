/*
 * Checks that the location check delivers only "available" when both location permissions are
 * granted and location is on. The base graph's location service is started first. The callback
 * object is not held by the test, so a garbage collection is requested before the main looper
 * runs; the answer must still arrive exactly once, with no permission or settings callbacks.
 */
package com.telvarix.android.core.infrastructure.service.location

import android.Manifest
import android.location.LocationManager
import android.os.Looper
import com.telvarix.android.core.domain.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The location check the payment screens wait on before a payment starts, on the base graph's location service. */
@RunWith(RobolectricTestRunner::class)
class LocationClientTest {

    @Test
    fun theScreenHearsThatLocationIsAvailableEvenWhenMemoryIsCollectedMeanwhile() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Location must be on as well as permitted for the answer to be "available" rather than
        // "settings".
        shadowOf(application.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val service = SignedIn.base.locationServiceProvider.get().apply { start() }
        val heard = mutableListOf<String>()
        LocationClient(service).ensureAvailability(object : LocationClient.Callback {
            override fun onLocationPermissionsRequired(requiredPermissions: Array<out String>) { heard += "permissions" }
            override fun onLocationPermissionsRefused() { heard += "refused" }
            override fun onLocationServicesAvailable() { heard += "available" }
            override fun onLocationSettingsChangeRequired() { heard += "settings" }
            override fun onLocationSettingsChangeRefused() { heard += "settings refused" }
        })

        // Requests a collection while the callback is referenced only from inside the client,
        // before the looper delivers the answer.
        System.gc()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("available"), heard)
    }
}
