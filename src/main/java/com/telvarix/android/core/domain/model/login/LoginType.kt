package com.telvarix.android.core.domain.model.login

/**
 * How the user signs in.
 */
enum class LoginType {
    Email,
    STORESAccount,
    Device
}
