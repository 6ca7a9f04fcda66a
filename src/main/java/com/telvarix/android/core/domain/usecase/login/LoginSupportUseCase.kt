/*
 * Declares a UseCase subtype that adds no members of its own.
 */
package com.telvarix.android.core.domain.usecase.login

import com.telvarix.android.core.domain.usecase.UseCase

interface LoginSupportUseCase : UseCase
