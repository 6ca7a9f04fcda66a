package com.telvarix.android.storespaymentssdk.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.telvarix.android.core.application.TelvarixActivity
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.storespaymentssdk.internal.presentation.ProxyAuthenticationActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.refund.DecideTransactionRefundableActivity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ActivityLifecycleTracker @Inject constructor(
    private val sessionObserver: UserSessionObserver
) : Application.ActivityLifecycleCallbacks {

    /**
     * Number of started activities; the service is stopped when it falls back to 0.
     */
    private var startedActivityCount = 0

    /**
     * Activities whose start has been counted; stops of other activities do not lower the count.
     */
    private val startedActivities = mutableSetOf<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is TelvarixActivity) {
            sessionObserver.onActivityCreated(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is TelvarixActivity) {
            sessionObserver.onActivityResumed(activity)
        }

        // Matches the exact class, so subclasses of the excluded activities still start the
        // service.
        if (activity.javaClass !in excludedActivities) {
            // Start the external device service for all the activities except those in the set
            ExternalDeviceService.startService()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // Counts every activity, including non-Telvarix ones, before the filter below.
        startedActivityCount++
        startedActivities.add(activity)

        if (activity !is TelvarixActivity) {
            return
        }

        sessionObserver.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities.remove(activity)) {
            startedActivityCount--
        }

        if (startedActivityCount < 0) {
            startedActivityCount = 0
        }

        // Skipped during a configuration change, because the activity is recreated right after it
        // stops.
        if (startedActivityCount <= 0 && !activity.isChangingConfigurations) {
            // No activity is started any more: shut the external device service down.
            ExternalDeviceService.stopService(true)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Unused
    }

    override fun onActivityPaused(activity: Activity) {
        // Unused
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Unused
    }

    companion object {

        // Activities on whose resume the external device service is not started
        private val excludedActivities: Set<Class<*>> = setOf(
            DecideTransactionRefundableActivity::class.java,
            ProxyAuthenticationActivity::class.java
        )
    }
}
