/*
 * Declares a UseCase subtype that adds no members beyond those of UseCase.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.usecase.UseCase

interface SearchRevisionPageableUseCase : UseCase {
}
