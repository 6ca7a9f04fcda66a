package com.telvarix.android.core.event

import com.telvarix.android.core.presentation.common.NotificationContent

/**
 * An [NotificationRegistrationEvent] that is going to trigger [Notification] representation.
 */
class NotificationRegistrationEvent(
    shopIdentifier: String?,
    userIdentifier: String?,
    val content: NotificationContent
) : ShopSessionEvent(shopIdentifier, userIdentifier)
