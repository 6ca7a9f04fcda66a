/*
 * Interface supplying the current Joda time, so the clock can be replaced.
 */
package com.telvarix.android.core.sdk.domain.usecase

import org.joda.time.DateTime

internal interface DateTimeProvider {
    fun now(): DateTime
}
