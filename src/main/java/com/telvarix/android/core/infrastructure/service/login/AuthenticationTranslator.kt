package com.telvarix.android.core.infrastructure.service.login

import com.telvarix.android.core.domain.model.login.AuthenticationFactory
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer
import javax.inject.Inject

/**
 * Translator for authentication objects.
 */
class AuthenticationTranslator @Inject constructor(
    private val authenticationFactory: AuthenticationFactory,
    private val tokenTranslator: AuthenticationTokenTranslator,
    private val cryptographer: StringCryptographer,
)
