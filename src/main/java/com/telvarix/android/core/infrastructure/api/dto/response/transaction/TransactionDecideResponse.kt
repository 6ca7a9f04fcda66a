/*
 * Response wrapper whose single nullable data string holds the decide result.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

class TransactionDecideResponse(val data: String?)
