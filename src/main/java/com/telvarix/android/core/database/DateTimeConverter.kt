/*
 * Converts nullable Joda DateTime values to stored text and back, and passes null through
 * unchanged in both directions.
 */
package com.telvarix.android.core.database

import com.telvarix.android.core.utils.DateFormatUtils
import com.telvarix.android.core.utils.Logger2
import org.joda.time.DateTime

class DateTimeConverter {

  /**
   * A null timestamp gives null text, which the DAO then binds as SQL NULL.
   */
  fun formatDateTime(value: DateTime?): String? {
    return value?.let { DateFormatUtils.formatDateTime(it) }
  }

  /**
   * Tries the date-time parse first and the date parse second. If both throw
   * IllegalArgumentException, it logs and returns null, so one bad value does not fail the row
   * that holds it.
   */
  fun parseDateTime(value: String?): DateTime? {
    return value?.let {
      try {
        DateFormatUtils.parseDateTime(it)
      } catch (err: IllegalArgumentException) {
        try {
          // fall back to the second supported format
          DateFormatUtils.parseDate(it)
        } catch (err: IllegalArgumentException) {
          Logger2.logError("Error parsing date $it")
          null
        }
      }
    }
  }
}
