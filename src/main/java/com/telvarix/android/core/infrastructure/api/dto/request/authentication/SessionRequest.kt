/*
 * Request body naming the organization for a session, compared by value as a data class.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.authentication

data class SessionRequest (
    val organizationId: String,
)
