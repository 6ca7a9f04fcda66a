package com.telvarix.android.core.presentation

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Scope annotation used within the injector to mark activity scopes.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
