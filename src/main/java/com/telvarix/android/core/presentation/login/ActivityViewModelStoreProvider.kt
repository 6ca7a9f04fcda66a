/*
 * Hands back the activity's view-model store, reading it at call time rather than at construction.
 */
package com.telvarix.android.core.presentation.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
