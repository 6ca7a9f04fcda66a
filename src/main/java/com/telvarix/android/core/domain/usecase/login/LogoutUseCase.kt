/*
 * Declares a single non-suspending execute call that takes no input and returns nothing.
 */
package com.telvarix.android.core.domain.usecase.login

import com.telvarix.android.core.domain.usecase.UseCase

interface LogoutUseCase : UseCase {
    fun execute()
}
