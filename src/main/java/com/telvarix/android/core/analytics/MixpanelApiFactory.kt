/*
 * Supplies the Mixpanel API object for the application context and the fixed project token;
 * MixpanelAPI.getInstance hands back a shared instance for the same token and context.
 */
package com.telvarix.android.core.analytics

import android.content.Context
import com.telvarix.android.core.application.ForApplication
import com.mixpanel.android.mpmetrics.MixpanelAPI
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MixpanelApiFactory @Inject constructor(
    @ForApplication private val context: Context
) {

    fun createApi(): MixpanelAPI {
        val mixpanel: MixpanelAPI = MixpanelAPI.getInstance(
            context, "YOUR_MIXPANEL_TOKEN", true
        )
        return mixpanel
    }

}
