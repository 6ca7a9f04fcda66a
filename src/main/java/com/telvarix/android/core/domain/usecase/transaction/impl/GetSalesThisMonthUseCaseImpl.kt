/*
 * Supplies the injectable GetSalesThisMonthUseCase implementation, receiving a RevisionRepository,
 * a UseCaseHandler and a DispatcherProvider through its @Inject constructor; all three stay
 * private and the body defines no methods.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.revision.RevisionRepository
import com.telvarix.android.core.domain.usecase.transaction.GetSalesThisMonthUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject

class GetSalesThisMonthUseCaseImpl @Inject constructor(
    private val revisionRepository: RevisionRepository,
    private val useCaseHandler: UseCaseHandler,
    private val dispatchersProvider: DispatcherProvider
) : GetSalesThisMonthUseCase {
}
