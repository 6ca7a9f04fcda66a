/*
 * Declares screen-view logging for either an Activity or a Fragment, each with a screen name.
 */
package com.telvarix.android.core.analytics

import android.app.Activity
import androidx.fragment.app.Fragment

interface FirebaseAnalyticsContract {

    fun logScreen(activity: Activity, screenName: String)

    fun logScreen(fragment: Fragment, screenName: String)

}
