/*
 * Implements the finish hook by finishing the Activity injected into it, so an Idle result simply
 * closes that activity.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus

import android.app.Activity
import javax.inject.Inject

internal class EmoneyUnconfirmedStatusDelegateForApp @Inject constructor(
    private val activity: Activity
) : EmoneyUnconfirmedStatusDelegate {

    override fun onFinish() {
        activity.finish()
    }
}
