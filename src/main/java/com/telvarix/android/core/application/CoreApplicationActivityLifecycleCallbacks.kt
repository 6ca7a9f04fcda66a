/*
 * Reacts to lifecycle events of Telvarix activities only; every callback returns early for others.
 * Created activities get screen logging and fragment callbacks, and destroyed ones flush Mixpanel.
 * onActivityStarted and onActivityStopped share activityCount and restartingForConfigChange. The
 * first start turns on location and the player, and outside a config change it also refreshes
 * remote config and shop data. The last stop outside a config change turns off location, the
 * external device service, notifications and the player, then prunes signature files. Both
 * transitions first clear all pending handler work.
 */
package com.telvarix.android.core.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.telvarix.android.core.analytics.CoreScreenTracker
import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.exception.TelvarixIllegalStateException
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager
import com.telvarix.android.core.presentation.creditcardpayment.SignatureActivity
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.FileCleaner
import com.telvarix.android.core.utils.Logger2
import java.io.File
import java.util.concurrent.TimeUnit.MINUTES
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Counts started Telvarix activities to detect the app entering the foreground or background. A
 * stop/start caused by a configuration change is not treated as leaving the app.
 */
@Singleton
class CoreApplicationActivityLifecycleCallbacks @Inject constructor(

    private val userSessionManager: UserSessionManager,
    private val locationService: LocationService,
    private val telvarixNotificationManager: TelvarixNotificationManager,
    private val telvarixExoPlayerManager: PlayerController,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val mixpanelAnalyticsTracker: MixpanelAnalyticsTracker,
    private val fragmentLifecycleCallbacks: CoreApplicationFragmentLifecycleCallbacks,
    private val screenTracker: CoreScreenTracker,

) : Application.ActivityLifecycleCallbacks {

    companion object {

        private const val TAG = "TelvarixActivities"

        /**
         * Subfolder of the activity's cacheDir that is handed to FileCleaner when the app goes to
         * the background.
         */
        private const val CACHE_SIGNATURES_FOLDER = "signatures"

        /**
         * Reads the user graph captured when the first activity started.
         */
        private fun refreshShopData(userObjectGraph: CoreUserComponent) {
            Logger2.logDebugTagged(TAG, "Refreshing shop data.")
            userObjectGraph.shopFetchService().startFetch()
        }

    }

    /**
     * Both transitions clear it with removeCallbacksAndMessages(null), which drops every pending
     * callback and message.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Started Telvarix activities. Lifecycle callbacks arrive on the main thread, so no locking is
     * used.
     */
    private var activityCount: Int = 0
    /**
     * Set from isChangingConfigurations on each stop and cleared on each start. For example,
     * rotating the only activity stops it with the flag true, so the count goes 1 to 0 without
     * background work. The restart then goes 0 to 1 and runs the foreground steps but skips both
     * refreshes.
     */
    private var restartingForConfigChange: Boolean = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!ActivityHelper.isTelvarixActivity(activity)) return

        Logger2.logDebugTagged(TAG, ("Creating ${ActivityHelper.getActivityName(activity)}."))

        // Skipped when restoring state, so a recreated activity is not logged as a new screen.
        if (savedInstanceState == null) {

            screenTracker.logActivityScreen(activity)

        }

        // Every new fragment manager needs the callbacks, including a recreated activity's. The
        // true flag also covers child fragments.
        (activity as? BaseActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
            fragmentLifecycleCallbacks,
            true
        )

    }

    override fun onActivityDestroyed(activity: Activity) {
        if (!ActivityHelper.isTelvarixActivity(activity)) return

        // Only SignatureActivity gets a close event logged.
        if (activity is SignatureActivity) {
            screenTracker.logActivityClose(activity)
        }

        // Flushes on every Telvarix activity destroy, not only the last one.
        mixpanelAnalyticsTracker.flush()

        Logger2.logDebugTagged(
            TAG,
            "Destroying ${ActivityHelper.getActivityName(activity)}" +
                    "${ActivityHelper.getConfigChangeSuffix(activity)}."
        )
    }

    override fun onActivityPaused(activity: Activity) {
        if (!ActivityHelper.isTelvarixActivity(activity)) return

        Logger2.logDebugTagged(TAG, ("Pausing ${ActivityHelper.getActivityName(activity)}."))
    }

    override fun onActivityResumed(activity: Activity) {
        if (!ActivityHelper.isTelvarixActivity(activity)) return

        Logger2.logDebugTagged(TAG, ("Resuming ${ActivityHelper.getActivityName(activity)}."))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (!ActivityHelper.isTelvarixActivity(activity)) return

        Logger2.logDebugTagged(TAG, ("Saving instance state for ${ActivityHelper.getActivityName(activity)}."))
    }

    override fun onActivityStarted(activity: Activity) {
        if (!ActivityHelper.isTelvarixActivity(activity)) return

        Logger2.logDebugTagged(
            TAG,
            "Starting ${ActivityHelper.getActivityName(activity)} (count: $activityCount -> ${activityCount + 1})."
        )
        // Post-increment compares the old value, so only the 0 to 1 start enters this branch.
        if (activityCount++ == 0) {
            handler.removeCallbacksAndMessages(null)
            locationService.onAppForeground()
            telvarixExoPlayerManager.createPlayer()
            if (!restartingForConfigChange) {
                firebaseRemoteConfigManager.refresh()
                // The user graph is null while no authenticated session is set, so shop data is
                // not refreshed then.
                CoreApplication.userObjectGraph?.let { userObjectGraph ->
                    userSessionManager.runIfAuthenticatedUserSessionAvailable {
                        refreshShopData(userObjectGraph)
                    }
                }
            }
        }
        // Cleared on every start, even when the count was already above zero.
        restartingForConfigChange = false
    }

    override fun onActivityStopped(activity: Activity) {
        if (!ActivityHelper.isTelvarixActivity(activity)) return

        Logger2.logDebugTagged(
            TAG,
            "Stopping ${ActivityHelper.getActivityName(activity)}${ActivityHelper.getConfigChangeSuffix(activity)} " +
                    "(count: $activityCount -> ${activityCount - 1})."
        )

        // Taken from the activity now stopping; with several activities, the last one stopped
        // decides.
        restartingForConfigChange = activity.isChangingConfigurations
        --activityCount
        if (activityCount == 0 && !restartingForConfigChange) {
            handler.removeCallbacksAndMessages(null)
            locationService.onAppBackground()
            ExternalDeviceService.stopService()
            telvarixNotificationManager.cancelAllNotifications()
            telvarixExoPlayerManager.release()
            ActivityHelper.deleteSignatureCache(activity)
        } else if (activityCount < 0) {
            throw TelvarixIllegalStateException("Negative telvarix activity count.")
        }
    }

    private object ActivityHelper {

        fun isTelvarixActivity(activity: Activity): Boolean {
            return activity is TelvarixActivity
        }

        fun getActivityName(activity: Activity): String {
            return activity::class.java.simpleName
        }

        fun getConfigChangeSuffix(activity: Activity): String {
            return if (activity.isChangingConfigurations) " (config change)" else ""
        }

        fun deleteSignatureCache(activity: Activity) {
            // The path is built by string concatenation, and the second argument is a cutoff ten
            // minutes before now.
            FileCleaner.deleteFilesAsync(
                File(activity.cacheDir.toString() + "/" + CACHE_SIGNATURES_FOLDER),
                System.currentTimeMillis() - MINUTES.toMillis(10)
            )
        }
    }
}
