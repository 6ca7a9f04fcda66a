/*
 * Charge request holding a WeChat Pay authorisation code. Construction goes only through create(),
 * which @JvmStatic exposes to Java as a static method.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

import kotlin.jvm.JvmStatic

class WechatPayTransactionChargeRequest private constructor(
    val wechatPayAuthorisationCode: String
) : TransactionChargeRequest() {

    companion object {
        @JvmStatic
        fun create(authorisationCode: String): WechatPayTransactionChargeRequest {
            return WechatPayTransactionChargeRequest(authorisationCode)
        }
    }

}
