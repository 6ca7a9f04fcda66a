package com.telvarix.android.core.transaction.data

/**
 * Whether the TC authorisation still needs the cardholder's signature, or the terminal already
 * asked for it.
 */
enum class AuthoriseWithTcType {
    REQUIRE_SIGNATURE,
    NOT_REQUIRE_SIGNATURE,
    ALREADY_REQUIRE_SIGNATURE
}
