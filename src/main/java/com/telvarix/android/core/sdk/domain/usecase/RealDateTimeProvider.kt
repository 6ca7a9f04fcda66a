package com.telvarix.android.core.sdk.domain.usecase

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Provide the current date and time using [DateTime.now]
 */
internal class RealDateTimeProvider @Inject constructor() : DateTimeProvider {
    /**
     * Reads the device clock in the default time zone on each call.
     */
    override fun now(): DateTime = DateTime.now()
}
