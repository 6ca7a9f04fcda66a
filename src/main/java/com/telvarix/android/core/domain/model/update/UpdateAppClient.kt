/*
 * Retrofit declaration of the request that fetches the app metadata list for one device serial.
 */
package com.telvarix.android.core.domain.model.update

import retrofit2.http.GET
import retrofit2.http.Query

interface UpdateAppClient {

    /**
     * Manufacturer and model have defaults, so callers need pass only the serial.
     */
    @GET("v2/pmt-flex/android/apps.json")
    suspend fun getApps(
        @Query("manufacturer") manufacturer: String = "Miura",
        @Query("model") model: String = "Flex",
        @Query("serial") serialNumber: String
    ): List<Metadata>
}
