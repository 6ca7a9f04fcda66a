/*
 * Supplies the injectable GetEmoneyPaymentsAggregateUseCase implementation, taking an
 * EmoneyPaymentsRepository, a DispatcherProvider and a UseCaseHandler by constructor injection;
 * the class body declares no methods.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.transaction.GetEmoneyPaymentsAggregateUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject

/**
 * paymentsRepository is a public property, while the other two dependencies are private.
 */
class GetEmoneyPaymentsAggregateUseCaseImpl @Inject constructor(
    val paymentsRepository: EmoneyPaymentsRepository,
    private val dispatchersProvider: DispatcherProvider,
    private val useCaseHandler: UseCaseHandler
) : GetEmoneyPaymentsAggregateUseCase {
}
