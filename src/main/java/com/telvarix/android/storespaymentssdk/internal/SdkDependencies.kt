package com.telvarix.android.storespaymentssdk.internal

import android.app.Application
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.sdk.SDKAuthorizationService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A singleton that is injected with the application-wide objects that authorization success needs.
 * It lets one argument carry the application, the lifecycle tracker, the session manager and
 * observer, the preferences and the authorization service.
 */
@Singleton
class SdkDependencies @Inject constructor(
    val application: Application,
    val activityLifecycleTracker: ActivityLifecycleTracker,
    val userSessionManager: UserSessionManager,
    val userSessionObserver: UserSessionObserver,
    val applicationPreferences: ApplicationPreferences,
    val authorizationService: SDKAuthorizationService
)
