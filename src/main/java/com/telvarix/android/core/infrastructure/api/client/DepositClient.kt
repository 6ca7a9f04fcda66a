/*
 * Retrofit endpoints that list deposits, create a deposit and check deposit eligibility.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositEligibleResponse
import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositResponse
import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositsResponse
import retrofit2.http.GET
import retrofit2.http.POST

interface DepositClient {
    @GET("deposits")
    suspend fun getDeposits(): DepositsResponse

    /**
     * Sends no request body, so Retrofit issues the POST with only the path and headers.
     */
    @POST("deposits")
    suspend fun createDeposit(): DepositResponse

    @GET("deposits/eligible")
    suspend fun getEligible(): DepositEligibleResponse
}
