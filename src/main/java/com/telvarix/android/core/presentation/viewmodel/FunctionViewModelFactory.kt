/*
 * Adapts a lambda to ViewModelProvider.Factory: create ignores the requested class, runs the
 * lambda on each call and casts its result.
 */
package com.telvarix.android.core.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FunctionViewModelFactory<VM : ViewModel>(
    private val factory: () -> VM
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = factory() as T
}
