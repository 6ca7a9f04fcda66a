/*
 * Keeps one shared set of use-case listeners and broadcasts each success or error to every
 * listener in the set.
 */
package com.telvarix.android.core.infrastructure.service.api

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.domain.UseCaseListener
import com.telvarix.android.core.utils.Logger2
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TelvarixApiService @Inject constructor() {
    /**
     * `CopyOnWriteArraySet` ignores a listener that is added twice. Iteration runs over a
     * snapshot, so a listener may be added while a notification is in progress without breaking
     * it.
     */
    val listeners: MutableSet<UseCaseListener> = CopyOnWriteArraySet()

    init {
        Logger2.logDebug("Initialising TelvarixApiService v2.0")
    }

    fun addListener(listener: UseCaseListener) {
        listeners.add(listener)
    }

    fun notifySuccess(useCase: UseCase) {
        listeners.forEach { it.onSuccess(useCase) }
    }

    fun notifyError(useCase: UseCase, error: Error, throwable: Throwable) {
        listeners.forEach { it.onError(useCase, error, throwable) }
    }
}
