/*
 * Says whether a deposit is allowed. The list of reasons may be null rather than empty.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.deposit

data class DepositEligibleResponse(

    val eligible: Boolean,

    val ineligibleReasons: List<String>?

)
