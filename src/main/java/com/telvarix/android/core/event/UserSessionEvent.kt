package com.telvarix.android.core.event

/**
 * A [UserSessionEvent] posted when the user session changes.
 */
class UserSessionEvent(
    shopIdentifier: String?,
    userIdentifier: String?,
    val type: Type
) : ShopSessionEvent(shopIdentifier, userIdentifier) {
    enum class Type {
        OPENED,
        CLOSED,
        EXPIRED,
        UNAUTHORIZED
    }
}
