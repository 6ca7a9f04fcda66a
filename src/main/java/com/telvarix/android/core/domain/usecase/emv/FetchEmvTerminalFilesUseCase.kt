package com.telvarix.android.core.domain.usecase.emv

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.google.gson.JsonObject

/**
 * Handling [EmvRepository] EMV Terminal Files information retrieval.
 */
interface FetchEmvTerminalFilesUseCase : UseCase {

    /**
     * Retrieves EMV terminal verification files
     *
     * @param manufacturer Terminal manufacturer
     * @param model Terminal model
     * @param serial Terminal serial number
     * @param fileTypes List of file types
     * @return EmvTerminal information
     */
    suspend fun fetchFiles(
        manufacturer: String,
        model: String,
        serial: String,
        fileTypes: Array<String>
    ): Result<JsonObject>
}
