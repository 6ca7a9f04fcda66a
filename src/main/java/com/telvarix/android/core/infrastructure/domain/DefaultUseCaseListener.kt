package com.telvarix.android.core.infrastructure.domain

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * A default implementation of [UseCaseListener] that ignores all events.
 */
open class DefaultUseCaseListener : UseCaseListener {

    /**
     * Both methods are empty, so a subclass overrides only the event it cares about.
     */
    override fun onSuccess(useCase: UseCase) {}

    override fun onError(
        useCase: UseCase,
        error: Error,
        t: Throwable
    ) {}
}
