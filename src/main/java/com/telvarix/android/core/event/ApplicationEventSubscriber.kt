package com.telvarix.android.core.event

import com.telvarix.android.core.presentation.common.TelvarixNotificationManager
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The subscriber that is subscribing all the application related events...
 */
@Singleton
class ApplicationEventSubscriber @Inject constructor(
    private val notificationManager: TelvarixNotificationManager
) {
    /**
     * Cancel the [Notification] with the event's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processNotificationCancelEvent(event: NotificationCancelEvent) {
        // ThreadMode.MAIN delivers this on the main thread whatever thread posted the event, so
        // the notification manager is only called from the UI thread.
        notificationManager.cancelNotification(event.notificationId)
    }

    /**
     * Start notification for [NotificationContent]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processNotificationRegistrationEvent(event: NotificationRegistrationEvent) {
        // This is also delivered on the main thread, for the same reason as cancellation.
        notificationManager.showNotification(event.content)
    }
}
