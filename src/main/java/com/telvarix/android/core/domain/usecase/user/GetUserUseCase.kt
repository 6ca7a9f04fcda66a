/*
 * Declares the user-lookup use case as a UseCase with no members of its own.
 */
package com.telvarix.android.core.domain.usecase.user

import com.telvarix.android.core.domain.usecase.UseCase

interface GetUserUseCase : UseCase
