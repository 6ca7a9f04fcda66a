package com.telvarix.android.core.infrastructure.api.qualifier

import javax.inject.Qualifier

/**
 * The qualifier used to annotate the network logging interceptor.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NetworkLogger
