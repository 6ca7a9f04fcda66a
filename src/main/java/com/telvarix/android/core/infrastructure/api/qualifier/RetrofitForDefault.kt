package com.telvarix.android.core.infrastructure.api.qualifier

import javax.inject.Qualifier

/**
 * The qualifier used to annotate the default session-scoped [retrofit2.Retrofit] instance.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class RetrofitForDefault
