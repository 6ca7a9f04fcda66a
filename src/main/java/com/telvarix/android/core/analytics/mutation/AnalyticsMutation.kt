/*
 * Contract for steps that take event properties and return a derived property map.
 */
package com.telvarix.android.core.analytics.mutation

interface AnalyticsMutation {

    fun mutate(properties: Map<String, Any?>): Map<String, Any?>
}
