package com.telvarix.android.core.infrastructure.api.qualifier

import javax.inject.Qualifier

/**
 * The qualifier used to annotate a [retrofit2.Retrofit] instance that has a longer timeout.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LongTimeoutRetrofit
