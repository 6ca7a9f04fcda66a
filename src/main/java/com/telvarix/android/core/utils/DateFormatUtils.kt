package com.telvarix.android.core.utils

import android.content.Context
import androidx.annotation.StringRes
import org.joda.time.DateTime
import org.joda.time.ReadableDateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Date utility class.
 */
object DateFormatUtils {
    
    /**
     * Format for Dates
     */
    private val DATE_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd").withLocale(Locale.US)
    
    /**
     * Format for DateTimes
     */
    private val DATE_TIME_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ").withLocale(Locale.US)
    
    /**
     * formatter cache.
     */
    private val formatterCache: ThreadLocal<MutableMap<String, DateTimeFormatter>> =
        object : ThreadLocal<MutableMap<String, DateTimeFormatter>>() {
            // Each thread gets its own map because LinkedHashMap is not synchronized. Entries are
            // never evicted, so every distinct pattern stays cached for the thread's lifetime.
            override fun initialValue(): MutableMap<String, DateTimeFormatter> {
                return LinkedHashMap<String, DateTimeFormatter>()
            }
        }
    
    /**
     * Formats the DateTime using the default DATE_TIME_FORMATTER.
     */
    fun formatDateTime(date: ReadableDateTime): String = DATE_TIME_FORMATTER.print(date)
    
    /**
     * Parses the DateTime string to a Date using the default DATE_TIME_FORMATTER.
     */
    fun parseDateTime(dateString: String): DateTime = DATE_TIME_FORMATTER.parseDateTime(dateString)
    
    /**
     * Parses the Date string to a Date using the default DATE_FORMATTER.
     */
    fun parseDate(dateString: String): DateTime = DATE_FORMATTER.parseDateTime(dateString)
    
    /**
     * Gets the content of the format resource and formats the given date with this format.
     *
     * @param context The context that may contain the format resource
     * @param date The date to format
     * @param formatRes The resource id of the format string
     * @return The formatted date string
     */
    @JvmStatic
    fun formatLocalized(context: Context, date: ReadableDateTime, @StringRes formatRes: Int): String =
        formatWithPattern(date, context.getString(formatRes))
    
    /**
     * Return a date time formatter for the given format.
     */
    private fun getFormatter(format: String): DateTimeFormatter {
        // Patterns are always formatted with Locale.US, so month and day names do not follow the
        // device locale.
        val formatterMap = formatterCache.get()
        var formatter: DateTimeFormatter?
        if (formatterMap != null) {
            formatter = formatterMap[format]
            if (formatter == null) {
                // An invalid pattern throws IllegalArgumentException here and nothing is cached.
                formatter = DateTimeFormat.forPattern(format).withLocale(Locale.US)
                formatterMap[format] = formatter
            }
        } else {
            throw IllegalStateException("format is null.")
        }
        return formatter
    }
    
    /**
     * Converts the incoming time object formatted with the pattern
     *
     * @param date    the local time that needs to be formatted.
     * @param pattern the formatting pattern.
     * @return The formatted time string.
     */
    fun formatWithPattern(date: ReadableDateTime, pattern: String): String = getFormatter(pattern).print(date)
    
}
