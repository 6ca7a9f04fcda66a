/*
 * Describes one deposit from the API, with integer amount and fee, and nullable status and
 * timestamps. Its list of business periods is declared non-null, unlike the other object fields.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.deposit

import org.joda.time.DateTime

class DepositResponse(

    val identifier: String?,

    val amount: Int,

    val status: String?,

    val wasCreatedAutomatically: Boolean,

    val createdAt: DateTime?,

    val updatedAt: DateTime?,

    val periodStartedAt: DateTime?,

    val periodEndedAt: DateTime?,

    val depositFee: Int,

    val depositBusinessPeriods: List<DepositBusinessPeriodResponse>

)
