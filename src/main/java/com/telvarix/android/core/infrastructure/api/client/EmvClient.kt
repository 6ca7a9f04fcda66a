/*
 * Retrofit endpoints for EMV terminal setup: submitting an RKI request, and reading terminal
 * settings and files by manufacturer, model and serial. submitEmvRki and getEmvTerminalFiles
 * return a raw Gson JsonObject, so callers read the fields themselves.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.emv.EmvRkiRequest
import com.telvarix.android.core.infrastructure.api.dto.response.emv.EmvTerminalSettingsResponse
import com.google.gson.JsonObject
import javax.inject.Singleton
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@Singleton
interface EmvClient {
    @POST("emv/rki")
    suspend fun submitEmvRki(@Body request: EmvRkiRequest): JsonObject

    @GET("emv/terminal_settings")
    suspend fun getEmvTerminalSettings(
        @Query("manufacturer") manufacturer: String,
        @Query("model") model: String,
        @Query("serial") serial: String
    ): EmvTerminalSettingsResponse

    /**
     * Retrofit repeats an array query parameter once per element, so ["a","b"] becomes
     * file_types=a&file_types=b, and an empty array adds no file_types parameter.
     */
    @GET("emv/terminal_files")
    suspend fun getEmvTerminalFiles(
        @Query("manufacturer") manufacturer: String,
        @Query("model") model: String,
        @Query("serial") serial: String,
        @Query("file_types") fileTypes: Array<String>
    ): JsonObject
}
