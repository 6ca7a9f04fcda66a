/*
 * Dagger module binding DateTimeProvider to RealDateTimeProvider for injected callers.
 */
package com.telvarix.android.core.sdk.domain.usecase

import dagger.Binds
import dagger.Module

@Module
internal interface DateTimeModule {
    @Binds
    fun bindsDateTimeProvider(dateTimeProvider: RealDateTimeProvider): DateTimeProvider
}
