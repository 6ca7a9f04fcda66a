/*
 * Forwards EMV terminal file, terminal settings and RKI requests to the EMV API client.
 */
package com.telvarix.android.core.infrastructure.repository.emv

import com.telvarix.android.core.domain.model.emv.EmvRepository
import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.infrastructure.api.client.EmvClient
import com.telvarix.android.core.infrastructure.api.dto.request.emv.EmvRkiRequest
import com.google.gson.JsonObject
import javax.inject.Inject

class EmvRepositoryImpl @Inject constructor(
    private val emvApiClient: EmvClient
) : EmvRepository {

    override suspend fun getEmvTerminalFiles(
        manufacturer: String,
        model: String,
        serial: String,
        fileTypes: Array<String>
    ): JsonObject =
        emvApiClient.getEmvTerminalFiles(manufacturer, model, serial, fileTypes)

    /**
     * Only the settings result is converted to a domain model through toModel; the file and RKI
     * calls return the client's raw JsonObject unchanged.
     */
    override suspend fun getEmvTerminalSettings(
        manufacturer: String,
        model: String,
        serial: String
    ): RemoteTerminalSettings =
        emvApiClient.getEmvTerminalSettings(manufacturer, model, serial).toModel()

    override suspend fun rki(request: EmvRkiRequest): JsonObject =
        emvApiClient.submitEmvRki(request)
}
