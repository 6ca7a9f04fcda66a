/*
 * Wraps a use case's flow so that each value becomes a success result and any thrown error becomes
 * one failure result. Each outcome is reported to the API service. All the upstream work runs on
 * the IO dispatcher.
 */
package com.telvarix.android.core.presentation.domain

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import com.telvarix.android.core.utils.logError
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class FlowUseCaseHandler @Inject constructor(
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService,
    private val coroutineDispatchersProvider: DispatcherProvider
) {
    /**
     * flowProducer runs lazily inside flow{}, so errors thrown while the flow is built are caught
     * too. onEach reports success for each item. catch emits one failure, then the flow completes.
     */
    fun <T> handleFlow(useCase: UseCase, flowProducer: () -> Flow<T>): Flow<Result<T>> {
        return flow { emitAll(flowProducer().map { result -> Result.success(result) }) }
            .onEach { telvarixApiService.notifySuccess(useCase) }
            .catch { throwable ->
                val domainError = httpErrorHandler.toDomainError(throwable)
                telvarixApiService.notifyError(useCase, domainError, throwable)
                emit(Result.failure(domainError, throwable))
                logError("Exception happened in Flow", throwable)
            }
            .flowOn(coroutineDispatchersProvider.io())
    }
}
