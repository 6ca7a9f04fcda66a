package com.telvarix.android.core.domain.usecase.emv.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emv.EmvRepository
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * EMV Terminal Verification files retrieval for the validation of an EMV Terminal.
 *
 * @param emvRepository Repository for sending EMV information to the backend.
 * @param useCaseHandler Handler that runs the use case body.
 */
class FetchEmvTerminalFilesUseCaseImpl @Inject constructor(
    private val emvRepository: EmvRepository,
    private val useCaseHandler: UseCaseHandler,
) : FetchEmvTerminalFilesUseCase {

    /**
     * EMV Terminal Verification files retrieval.
     *
     * @param manufacturer Terminal manufacturer
     * @param model Terminal model
     * @param serial Terminal serial number
     * @param fileTypes List of file types
     * @return EmvTerminal information
     */
    override suspend fun fetchFiles(
        manufacturer: String,
        model: String,
        serial: String,
        fileTypes: Array<String>
    ): Result<JsonObject> =
        useCaseHandler.handleApiResult(this) {
            // The file types are passed to the repository unchanged and in the given order. Any
            // failure from the repository is thrown inside the handler block and is not caught
            // here.
            val result = emvRepository.getEmvTerminalFiles(manufacturer, model,
                serial, fileTypes)
            // The repository result is wrapped as is, with no check of which file types came back.
            Result.success(result)
        }
}
