/*
 * Tests whether a use case belongs to the given class; because it checks assignability, subclasses
 * also match.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.domain.usecase.UseCase
import kotlin.reflect.KClass

class UseCaseTypeChecker<T : UseCase>(
    private val kClass: KClass<T>
) {
    fun isInstance(useCase: UseCase): Boolean {
        return kClass.java.isAssignableFrom(useCase.javaClass)
    }

    companion object
}
