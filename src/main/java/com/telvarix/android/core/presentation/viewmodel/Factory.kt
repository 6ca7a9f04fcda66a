/*
 * Builds ViewModelProvider.Factory objects from lambdas. Plain lambdas go through
 * FunctionViewModelFactory. SavedStateViewModelFactory lambdas are wrapped in an
 * AbstractSavedStateViewModelFactory that is bound to a SavedStateRegistryOwner, so each model
 * gets a SavedStateHandle. The toFactoryProducer extensions return lambdas that build a fresh
 * factory each time they are called.
 */
package com.telvarix.android.core.presentation.viewmodel

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Wraps the lambda without calling it, so the model is built only when a provider asks this
 * factory.
 */
fun <VM : ViewModel> viewModelFactory(
    factory: () -> VM
): ViewModelProvider.Factory = FunctionViewModelFactory(factory)

inline fun <reified VM : ViewModel> createViewModelProvider(
    owner: ViewModelStoreOwner,
    noinline factory: () -> VM
): ViewModelProvider = ViewModelProvider(
    owner,
    viewModelFactory(factory)
)

/**
 * Calls factory once, here, to get the SavedStateViewModelFactory, then binds it to owner's saved
 * state registry.
 */
fun <VM : ViewModel> viewModelFactory(
    factory: () -> SavedStateViewModelFactory<VM>,
    owner: SavedStateRegistryOwner
): ViewModelProvider.Factory = createSavedStateViewModelFactory(factory(), owner)

fun <VM : ViewModel> createSavedStateViewModelFactory(
    factory: SavedStateViewModelFactory<VM>,
    owner: SavedStateRegistryOwner
) = object : AbstractSavedStateViewModelFactory(
    owner,
    // Default arguments come from the activity's intent extras or the fragment's arguments
    when (owner) {
        is ComponentActivity -> owner.intent?.extras
        is Fragment -> owner.arguments
        else -> null
    }
) {
    // Ignores key and modelClass and casts the wrapped factory's result, so callers must request
    // the class that factory really builds.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T = factory.create(handle) as T
}

fun <VM : ViewModel> (() -> VM).toFactoryProducer(): () -> ViewModelProvider.Factory =
    { viewModelFactory(this) }

/**
 * Each call of the returned lambda invokes factory again and builds a new factory object.
 */
fun <VM : ViewModel> SavedStateRegistryOwner.toFactoryProducer(
    factory: () -> SavedStateViewModelFactory<VM>
): () -> ViewModelProvider.Factory = { viewModelFactory(factory, this) }
