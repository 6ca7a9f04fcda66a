package com.telvarix.android.core.domain.model.login

/**
 * Immutable value object representing an Authentication Session.
 */
class AuthenticationSession(val userIdentifier: String,
                            val shopIdentifier: String,
                            val userEmail: String?,
                            val authenticationToken: AuthenticationToken)
