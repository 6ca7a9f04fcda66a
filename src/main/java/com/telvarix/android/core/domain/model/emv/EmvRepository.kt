/*
 * Remote operations for EMV terminals: key injection from a request, and fetching terminal files
 * of the given types or the terminal settings by manufacturer, model and serial.
 */
package com.telvarix.android.core.domain.model.emv

import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.infrastructure.api.dto.request.emv.EmvRkiRequest
import com.google.gson.JsonObject

interface EmvRepository {

    suspend fun rki(request: EmvRkiRequest): JsonObject

    /**
     * Returns the raw JsonObject, so the caller interprets the file contents.
     */
    suspend fun getEmvTerminalFiles(manufacturer: String, model: String, serial: String, fileTypes: Array<String>): JsonObject

    suspend fun getEmvTerminalSettings(manufacturer: String, model: String, serial: String): RemoteTerminalSettings

}
