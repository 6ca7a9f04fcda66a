/*
 * Holds the email, role and optional message for a user invitation.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.user

data class InviteUserRequest(
    val email: String,
    val role: String,
    val message: String?
)
