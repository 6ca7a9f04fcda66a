/*
 * Supplies the activity's default view-model factory, reading it each time it is invoked rather
 * than at construction.
 */
package com.telvarix.android.core.presentation.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
