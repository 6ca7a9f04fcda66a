/*
 * Holds the device OS, model, version and terminal serial as one request object.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.emoney

class CredentialAttachmentRequest(
        val os: String,
        val model: String,
        val version: String,
        val terminalSerial: String
)
