/*
 * Wraps a data string, and its internal constructor limits creation to this module.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

class TransactionDecideRequest internal constructor(val data: String)
