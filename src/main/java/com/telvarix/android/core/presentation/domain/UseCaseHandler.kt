package com.telvarix.android.core.presentation.domain

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UseCaseHandler @Inject constructor(
    val errorHandler: HttpErrorHandler,
    val apiService: TelvarixApiService
){

    /**
     * Handles an asynchronous API result within the context of a [UseCase].
     *
     * This method executes the provided [func] API call and, on success, registers
     * the [useCase] as a listener to the [apiService].
     *
     * If the API call fails, the [errorHandler] is used to convert the exception to a domain-specific [Error],
     * and the error is reported to the [apiService] together with the [useCase].
     *
     * @param T The type of the result returned by the API call.
     * @param useCase The [UseCase] that is making the API call.
     * @param func The suspend function that contains the API call, returning a [Result] containing an object of type [T].
     *
     * @return The [Result] returned by [func] if the API call is successful, or a failed [Result] carrying an [Error] if it fails.
     */
    suspend fun <T> handleApiResult(useCase: UseCase, func: suspend () -> Result<T>): Result<T>{
        // Only Exception subclasses are caught; other Throwables propagate unchanged.
        return try{
            // A failed Result returned by func, rather than thrown, still takes this path and is
            // reported to the listeners as a success.
            val result = func()
            // Runs only after func returns; if notifySuccess throws, the catch below turns the call
            // into a failure.
            apiService.notifySuccess(useCase)
            result
        }catch(ex: Exception){
            // Re-throw CancellationException to properly propagate coroutine cancellation
            if (ex is CancellationException) throw ex

            // Map the exception to a domain error and report it
            val error = errorHandler.toDomainError(ex)
            apiService.notifyError(useCase, error, ex)
            Result.failure(error, ex)
        }
    }

}
