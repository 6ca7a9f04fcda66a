/*
 * Declares persisting e-money Credentials; the suspend call returns nothing, so no failure result
 * reaches the caller.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.model.emoney.Credentials
import com.telvarix.android.core.domain.usecase.UseCase

interface SaveEmoneyCredentialsUseCase : UseCase {
    /**
     * クレデンシャルを保存する。
     */
    suspend fun saveCredentials(credentials: Credentials)
}
