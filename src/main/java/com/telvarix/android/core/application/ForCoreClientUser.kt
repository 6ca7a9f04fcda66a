package com.telvarix.android.core.application

import javax.inject.Qualifier

/**
 * Qualifier for injected dependencies in order to differentiate injectable objects.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForCoreClientUser
