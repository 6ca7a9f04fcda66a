/*
 * No-op FirebaseAnalyticsContract: both logScreen overloads ignore their arguments, so screen
 * tracking through it records nothing.
 */
package com.telvarix.android.core.analytics

import android.app.Activity
import androidx.fragment.app.Fragment

class EmptyFirebaseAnalyticsContract : FirebaseAnalyticsContract {
    override fun logScreen(activity: Activity, screenName: String) {}

    override fun logScreen(fragment: Fragment, screenName: String) {}
}
