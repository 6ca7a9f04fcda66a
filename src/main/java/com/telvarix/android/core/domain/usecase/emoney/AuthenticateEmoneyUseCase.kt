/*
 * Declares a suspend contract that authenticates e-money with the given credentials, limited to a
 * set of accepted brands, and reports only success or failure as Result<Unit>.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emoney.Credentials
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentAuthenticator

/**
 * EMoneyに対し、クレデンシャルを使用したThincaの認証を行うUseCase。
 */
interface AuthenticateEmoneyUseCase : UseCase {
    /**
     * The Thinca authenticator is passed in on each call rather than injected, so the caller
     * chooses which instance is used.
     */
    suspend fun authenticate(
        credentials: Credentials,
        thincaPaymentAuthenticate: ThincaPaymentAuthenticator,
        acceptedBrands: Set<EmoneyBrand>
    ): Result<Unit>
}
