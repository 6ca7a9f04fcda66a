/*
 * Retrofit endpoint that fetches the balance statement with a single GET that takes no parameters.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.response.balance.BalanceStatementResponse
import retrofit2.http.GET

interface BalanceStatementClient {
    @GET("balance-statement")
    suspend fun getBalanceStatement(): BalanceStatementResponse
}
