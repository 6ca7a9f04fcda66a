/*
 * Logs a screen for each fragment created fresh but not for one restored from saved state; the
 * activity callbacks register this on every Telvarix activity's fragment manager, child fragments
 * included.
 */
package com.telvarix.android.core.application

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telvarix.android.core.analytics.CoreScreenTracker
import javax.inject.Inject

class CoreApplicationFragmentLifecycleCallbacks @Inject constructor(

    private val screenTracker: CoreScreenTracker,

    ) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        super.onFragmentCreated(fm, f, savedInstanceState)

        if (savedInstanceState == null) {
            screenTracker.logFragmentScreen(fragment = f)
        }

    }

}
