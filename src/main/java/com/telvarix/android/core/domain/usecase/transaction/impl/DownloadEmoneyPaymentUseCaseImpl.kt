/*
 * Provides the injectable DownloadEmoneyPaymentUseCase implementation; it receives an
 * EmoneyPaymentsRepository and a UseCaseHandler through its constructor and defines no methods of
 * its own.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.transaction.DownloadEmoneyPaymentUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class DownloadEmoneyPaymentUseCaseImpl @Inject constructor(
    val paymentsRepository: EmoneyPaymentsRepository,
    private val useCaseHandler: UseCaseHandler
) : DownloadEmoneyPaymentUseCase {
}
