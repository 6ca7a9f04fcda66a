/*
 * Qualifier that tells Dagger which Retrofit instance the SDK client gets.
 */
package com.telvarix.android.core.sdk.infrastructure.api

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
internal annotation class RetrofitSDKAuthorization
