/*
 * Declares the update-necessity use case as a UseCase with no members of its own.
 */
package com.telvarix.android.core.domain.usecase.update

import com.telvarix.android.core.domain.usecase.UseCase

interface GetUpdateAppNecessityUseCase : UseCase
