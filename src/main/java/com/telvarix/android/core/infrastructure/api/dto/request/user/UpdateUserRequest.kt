/*
 * Holds the role and suspended flag to apply to a user.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.user

data class UpdateUserRequest(
    val role: String,
    val suspended: Boolean
)
