/*
 * Carries an attached credential's fields, including a passphrase and a separate PKCS#12
 * passphrase. All of them may be null.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.emoney

data class CredentialAttachmentResponse(

    val identifier: String?,

    val terminalId: String?,

    val passphrase: String?,

    val data: String?,

    val pkcs12Passphrase: String?

)
