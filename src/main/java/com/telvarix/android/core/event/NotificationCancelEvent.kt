package com.telvarix.android.core.event

/**
 * An [NotificationCancelEvent] that is going to trigger [Notification] cancellation.
 */
class NotificationCancelEvent(
    shopIdentifier: String?,
    userIdentifier: String?,
    val notificationId: Int
) : ShopSessionEvent(shopIdentifier, userIdentifier)
