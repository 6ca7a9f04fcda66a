package com.telvarix.android.core.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Tells whether the app is in the foreground (some activity started) or in the background (none).
 * It starts as FORE, so only a real move to the background, when the last started activity stops,
 * ever reports BACK.
 */
@Singleton
class ApplicationVisibilityObserver @Inject constructor() : Application.ActivityLifecycleCallbacks {

    enum class State { FORE, BACK }

    private var startedActivityCount = 0

    private val mutableState = MutableStateFlow(State.FORE)

    val state: StateFlow<State> = mutableState

    fun observe(): Flow<State> = state

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        mutableState.value = State.FORE
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount = (startedActivityCount - 1).coerceAtLeast(0)
        // A configuration change restarts the activity at once, so it is not a move to the background.
        if (startedActivityCount == 0 && !activity.isChangingConfigurations) {
            mutableState.value = State.BACK
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
