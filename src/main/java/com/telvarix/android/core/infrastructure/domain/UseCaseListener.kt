package com.telvarix.android.core.infrastructure.domain

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * A listener for receiving success/error events from executing [UseCase]s.
 */
interface UseCaseListener {

    /**
     * When a [UseCase] has been executed successfully.
     *
     * @param[useCase] The executed [UseCase].
     */
    fun onSuccess(useCase: UseCase)

    /**
     * When a [UseCase] has failed.
     *
     * @param[useCase] The executed [UseCase].
     * @param[error] The [Error] containing what went wrong.
     * @param[t] The [Throwable] that caused the [UseCase] to fail.
     */
    fun onError(
        useCase: UseCase,
        error: Error,
        t: Throwable
    )
}
