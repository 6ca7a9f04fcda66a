/*
 * Defines the analytics calls the app makes: plain or property-carrying events, user properties,
 * and identifying or resetting the current shop.
 */
package com.telvarix.android.core.analytics

interface AnalyticsTracker {

    fun trackEvent(eventName: String)

    fun trackEvent(eventName: String, properties: Map<String, Any?>?)

    fun setUserProperty(propertyName: String, propertyValue: Any)

    fun setUserPropertyOnce(propertyName: String, propertyValue: Any)

    fun identify(shopIdentifier: String)

    fun reset()

}
