/*
 * Sends app events to Mixpanel: each event's properties are merged with fixed app-wide properties,
 * passed through every injected mutation, converted to JSON and tracked. trackError adds error
 * fields and then delegates to trackEvent. User properties are sent only once Mixpanel reports the
 * user as identified, so identify must come first. All methods except flush are synchronized on
 * the tracker, so one event's merge, mutation and send do not interleave with another's.
 */
package com.telvarix.android.core.analytics

import android.content.Context
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.analytics.mutation.AnalyticsMutation
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.utils.AppVersionInfo
import com.telvarix.android.core.utils.Logger2
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import org.json.JSONObject

@Singleton
class MixpanelAnalyticsTracker @Inject constructor(
    @ForApplication context: Context,
    mixpanelApiFactory: MixpanelApiFactory,
    analyticsMutations: MutableSet<AnalyticsMutation>
) : AnalyticsTracker {

    private val mixpanel = mixpanelApiFactory.createApi()

    /**
     * Built once at construction; the SDK version entry is added only if the configuration enables
     * it at that moment, and later setting changes are not picked up.
     */
    private val superProperties: Map<String, Any?> = mutableMapOf(
        "App Package Name" to context.packageName,
        "App Version" to AppVersionInfo.formatVersionString(context)
    ).apply {
        if (Configuration.settings.isSdkVersionEnabled) {
            put("SDK Version", Configuration.clientVersion)
        }
    }

    private val mutations: MutableSet<AnalyticsMutation> = analyticsMutations

    @Synchronized
    override fun trackEvent(eventName: String) {
        trackEvent(eventName, null)
    }

    /**
     * Caller properties override super properties on matching keys, because the right side of Map
     * plus wins; mutations run in set iteration order, each receiving the previous mutation's
     * result.
     */
    @Synchronized
    override fun trackEvent(eventName: String, properties: Map<String, Any?>?) {
        // Mutate event properties
        var eventProperties = superProperties + (properties ?: emptyMap())
        mutations.forEach {
            eventProperties = it.mutate(eventProperties)
        }

        // Convert collected properties to JSON format, as required by MixPanel API
        val eventProperties2JSON = JSONObject().apply {
            // A JSONException stops the copy at the failing key, keeping the keys copied before
            // it, and the event is still tracked.
            try {
                for (key in eventProperties.keys) {
                    put(key, eventProperties[key])
                }
            } catch (exception: JSONException) {
                Logger2.logError("Mixpanel event property setting error.", exception)
            }
        }

        // Track event with mixpanel
        Logger2.logVerbose("Mixpanel", "Event: $eventName, Properties: $eventProperties2JSON")
        mixpanel.track(eventName, eventProperties2JSON)
    }

    /**
     * Compares against Mixpanel's current distinct ID, so identify is skipped when that shop is
     * already the active identity.
     */
    @Synchronized
    fun isIdentityChanged(shopIdentifier: String): Boolean = mixpanel.distinctId != shopIdentifier

    @Synchronized
    fun trackError(eventName: String, error: Error) {
        trackError(eventName, error, null)
    }

    /**
     * When a map is passed, the two error fields are written into that caller-owned map, replacing
     * any existing Error Type or Error Code entries.
     */
    @Synchronized
    fun trackError(eventName: String, error: Error, properties: MutableMap<String, Any?>?) {
        // Set default properties
        val eventProperties = properties ?: hashMapOf()

        // Set failed properties
        eventProperties["Error Type"] = error.type
        eventProperties["Error Code"] = ErrorCodeMapper.describeError(error)

        // Track failed
        trackEvent(eventName, eventProperties)
    }

    @Synchronized
    override fun setUserProperty(propertyName: String, propertyValue: Any) {
        // Returns with a warning instead of setting, so properties given before identify are
        // dropped rather than queued.
        if (!mixpanel.people.isIdentified) {
            Logger2.logWarning("Calling setUserProperty before identified.")
            return
        }
        mixpanel.people.set(propertyName, propertyValue)
    }

    @Synchronized
    override fun setUserPropertyOnce(propertyName: String, propertyValue: Any) {
        if (!mixpanel.people.isIdentified) {
            Logger2.logWarning("Calling setUserPropertyOnce before identified.")
            return
        }
        mixpanel.people.setOnce(propertyName, propertyValue)
    }

    @Synchronized
    override fun identify(shopIdentifier: String) {
        Logger2.logDebug("identify: $shopIdentifier")
        if (!isIdentityChanged(shopIdentifier)) return
        mixpanel.identify(shopIdentifier)
    }

    @Synchronized
    override fun reset() {
        Logger2.logDebug("reset")
        mixpanel.reset()
    }

    fun flush() {
        mixpanel.flush()
    }

}
