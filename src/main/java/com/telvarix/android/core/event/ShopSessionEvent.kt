package com.telvarix.android.core.event

import org.joda.time.DateTime

/**
 * Every event belongs to a shop session has this [ShopSessionEvent];
 */
abstract class ShopSessionEvent(
    val shopIdentifier: String?,
    val userIdentifier: String?
) {
    /**
     * The timestamp is set when the event object is constructed, not when a subscriber receives
     * it.
     */
    val generatedAt = DateTime.now()
}
