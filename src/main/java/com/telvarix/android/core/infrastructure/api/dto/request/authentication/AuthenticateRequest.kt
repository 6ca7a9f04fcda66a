package com.telvarix.android.core.infrastructure.api.dto.request.authentication

/**
 * Sign-in with email and password.
 */
class AuthenticateRequest(
    val email: String,
    val password: String,
)
