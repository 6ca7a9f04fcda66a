/*
 * Sealed base for the card and WechatPay charge requests. Its subclasses must share this package
 * and module.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

sealed class TransactionChargeRequest
