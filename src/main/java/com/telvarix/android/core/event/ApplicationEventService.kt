package com.telvarix.android.core.event

import android.webkit.CookieManager
import com.telvarix.android.core.analytics.AnalyticsTracker
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

/**
 * A service that is getting data from all types of services
 * and handing them over to an Event bus and analytics when necessary.
 */
@Singleton
class ApplicationEventService @Inject constructor(
    private val eventBus: EventBus,
    private val analyticsContract: AnalyticsTracker,
) {
    /**
     * Handle [LoginEvent]
     *
     * @param shopIdentifier The identifier of the shop involved, if any.
     * @param clickedButton The identifier of the clicked button, if any.
     * @param type The [LoginEvent.Type] that is going to be handled.
     */
    fun handleLoginEvent(
        shopIdentifier: String?,
        clickedButton: String? = null,
        type: LoginEvent.Type
    ) {
        // All events that are going to Mixpanel.
        when (type) {
            LoginEvent.Type.LOGIN_COMPLETE -> {
                // With a null identifier, identify is skipped, so LastLogin is set on whatever
                // identity the tracker already holds.
                shopIdentifier?.let {
                    analyticsContract.identify(it)
                }
                analyticsContract.setUserProperty("LastLogin", DateTime.now())
                // The null callback means nothing waits for the cookie removal. Cookies are
                // cleared on every completed login, not only the first.
                CookieManager.getInstance().removeAllCookies(null)
            }

            LoginEvent.Type.FIRST_LOGIN -> {
                shopIdentifier?.let {
                    analyticsContract.identify(it)
                }
                analyticsContract.trackEvent("SessionFirstLogin")
            }

            LoginEvent.Type.STORES_ACCOUNT_LOGIN_BUTTON_TAPPED -> {
                analyticsContract.trackEvent("STORESAccountLoginButtonTapped")
            }

            LoginEvent.Type.STORES_ACCOUNT_LOGIN_SUCCEEDED -> {
                analyticsContract.trackEvent("STORESAccountLoginSucceeded")
            }

            LoginEvent.Type.PASSWORD_RECOVERY_LINK_CLICKED -> {
                analyticsContract.trackEvent("LoginForgottenPasswordLinkClicked")
            }

            LoginEvent.Type.PASSWORD_VISIBILITY_TOGGLED -> {
                analyticsContract.trackEvent("PasswordVisibilityToggled")
            }

            LoginEvent.Type.APPLICATION_INCOMPLETE_DIALOG_CLICKED -> {
                // A null clickedButton is sent as an empty string, so the "Clicked Button" key is
                // always present.
                analyticsContract.trackEvent(
                    "ApplicationIncompleteDialogClicked",
                    mapOf("Clicked Button" to (clickedButton ?: ""))
                )
            }

            LoginEvent.Type.LOGGED_OUT -> {
                analyticsContract.trackEvent("SessionClosed")
                analyticsContract.trackEvent("SessionLoggedOut")
                // Reset comes after both events so that SessionClosed and SessionLoggedOut are
                // still attributed to the user who is logging out.
                analyticsContract.reset()
            }
        }
    }

    /**
     * Handle [UserSessionEvent]
     *
     * @param shopIdentifier The identifier of the shop involved.
     * @param userIdentifier The identifier of the user involved.
     * @param type The [UserSessionEvent.Type] that is going to be handled.
     */
    fun handleUserSessionEvent(
        shopIdentifier: String,
        userIdentifier: String,
        type: UserSessionEvent.Type
    ) {
        // Analytics run before the bus post. Types not listed here still reach the event bus.
        when (type) {
            UserSessionEvent.Type.OPENED -> {
                analyticsContract.trackEvent("SessionLoggedIn")
            }

            UserSessionEvent.Type.CLOSED -> {
                analyticsContract.trackEvent("SessionClosed")
                // As on logout, the event is tracked before reset so it keeps the closing user's
                // identity.
                analyticsContract.reset()
            }
            UserSessionEvent.Type.EXPIRED -> {
                analyticsContract.trackEvent("SessionExpiredLocally")
                analyticsContract.reset()
            }

            else -> Unit // do nothing
        }

        // Publish the event to the event bus.
        eventBus.post(
            UserSessionEvent(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                type = type
            )
        )
    }

    /**
     * Post an [ErrorEvent].
     *
     * @param throwable A [Throwable] alongside this event.
     * @param message An additional [String] like a tag alongside this event.
     */
    fun postErrorEvent(throwable: Throwable, message: String) {
        // Shop and user identifiers are always null for errors posted here.
        eventBus.post(
            ErrorEvent(
                shopIdentifier = null,
                userIdentifier = null,
                throwable = throwable,
                message = message
            )
        )
    }

    /**
     * Track whether the shop has a corporate setting.
     *
     * @param hasCorporateSetting The value of the property.
     */
    fun trackCorporateSetting(hasCorporateSetting: Boolean) {
        analyticsContract.setUserPropertyOnce(
            propertyName = "hasCorporateSetting",
            propertyValue = hasCorporateSetting
        )
    }
}
