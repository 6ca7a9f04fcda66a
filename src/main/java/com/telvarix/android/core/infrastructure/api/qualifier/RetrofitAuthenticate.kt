package com.telvarix.android.core.infrastructure.api.qualifier

import javax.inject.Qualifier

/**
 * The qualifier used to annotate the [retrofit2.Retrofit] instance used for authentication.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class RetrofitAuthenticate
