/*
 * Holds one page of deposits, with the current page number and the page count. The list itself may
 * be null.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.deposit

class DepositsResponse(

    val deposits: List<DepositResponse>?,

    val currentPage: Int,

    val totalPages: Int

)
