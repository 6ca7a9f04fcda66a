/*
 * Contract for building a receipt string from a PrintSource; the suspending call may yield null.
 */
package com.telvarix.android.core.domain.usecase.printer

import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.printer.service.PrintSource

interface CreateReceiptMLUseCase : UseCase {
    suspend fun invoke(printable: PrintSource): String?
}
