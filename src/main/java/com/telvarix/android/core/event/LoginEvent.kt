/*
 * Holds only the Type enum of login-related events, from completed and first login through to
 * logout.
 */
package com.telvarix.android.core.event

/**
 * Login events handled by [ApplicationEventService.handleLoginEvent].
 */
object LoginEvent {
    enum class Type {
        LOGIN_COMPLETE,
        FIRST_LOGIN,
        STORES_ACCOUNT_LOGIN_BUTTON_TAPPED,
        STORES_ACCOUNT_LOGIN_SUCCEEDED,
        PASSWORD_RECOVERY_LINK_CLICKED,
        PASSWORD_VISIBILITY_TOGGLED,
        APPLICATION_INCOMPLETE_DIALOG_CLICKED,
        LOGGED_OUT
    }
}
