package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.domain.DefaultUseCaseListener

abstract class UseCaseMonitor<T : UseCase>(
    val typeChecker: UseCaseTypeChecker<T>
) : DefaultUseCaseListener() {

    private var next: UseCaseMonitor<*>? = null

    // Adds the monitor at the end of the chain.
    fun append(newMonitor: UseCaseMonitor<*>): UseCaseMonitor<T> {
        // Recurses to the last monitor, so appending costs one call per monitor already in the
        // chain.
        next?.append(newMonitor) ?: run {
            next = newMonitor
        }
        return this
    }

    fun isHandledBy(useCase: UseCase): Boolean {
        return typeChecker.isInstance(useCase)
    }

    // Handles the use case here or passes it on to the next monitor in the chain.
    override fun onSuccess(useCase: UseCase) {
        // The first matching monitor takes the event and later monitors never see it, so chain
        // order decides overlapping types.
        if (isHandledBy(useCase)) {
            handleSuccess(useCase)
        } else {
            next?.onSuccess(useCase)
        }
    }

    override fun onError(useCase: UseCase, error: Error, throwable: Throwable) {
        if (isHandledBy(useCase)) {
            // The throwable is dropped here; subclasses only get the mapped error.
            onError(useCase, error)
        } else {
            next?.onError(useCase, error, throwable)
        }
    }

    abstract fun onError(useCase: UseCase, error: Error)

    abstract fun handleSuccess(useCase: UseCase)
}
