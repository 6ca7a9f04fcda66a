package com.telvarix.android.core.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Utility class for converting to / from BCD date and time bytes.
 */
object BcdDateUtils {
    
    /**
     * Returns date bytes for the given date.
     *
     * @param calendar the date to return the bytes for
     * @return the date bytes in the date part of the given calendar
     */
    fun toDateBytes(calendar: Calendar): ByteArray {
        var year = calendar[Calendar.YEAR]
        // Only the last two digits of the year are kept: 2024 becomes 24.
        year %= 100
        
        // Values are written as plain binary, not BCD: day 25 becomes 0x19. Calendar.MONTH is
        // zero-based, hence the +1.
        return byteArrayOf(
            year.toByte(),
            (calendar[Calendar.MONTH] + 1).toByte(),
            calendar[Calendar.DATE].toByte()
        )
    }
    
    /**
     * Returns bytes for the given time.
     *
     * @param calendar the time to return the bytes for
     * @return the time bytes in the time part of the given calendar
     */
    fun toTimeBytes(calendar: Calendar): ByteArray {
        return byteArrayOf(
            calendar[Calendar.HOUR_OF_DAY].toByte(),
            calendar[Calendar.MINUTE].toByte(),
            calendar[Calendar.SECOND].toByte()
        )
    }
    
    /**
     * Transform a String representation of a date and time value into a byte array for transportation.
     * [dateTimeString] consists of 6 (date) or 12 (date and time) digits (format: yyMMddHHmmss)
     *
     * @param dateTimeString input string. *Length has to be 6 or 12*
     * @return ByteArray representing the date and if applicable the time
     */
    fun toBytesFromDigits(dateTimeString: String): ByteArray {
        // Each two-digit pair becomes one byte holding its decimal value: "240315" gives [24, 3,
        // 15]. Non-digit pairs throw NumberFormatException.
        if (dateTimeString.length == 6 || dateTimeString.length == 12) {
            val result = ByteArray(dateTimeString.length / 2)
            for (i in result.indices) {
                result[i] = dateTimeString
                    .substring(i * 2, i * 2 + 2)
                    .toInt()
                    .toByte()
            }
            return result
        }
        throw IllegalArgumentException("The length of dateTimeString must be 6 or 12")
    }
    
    /**
     * Converts raw byte data to a Date object.
     * Decimal digits have to be *represented by hex digits*.
     *
     * @param dateBytes date part bytes
     * @param timeBytes time part bytes
     * @return the parsed date time
     */
    fun parseDateTime(dateBytes: ByteArray, timeBytes: ByteArray): Date? {
        // Each byte's hex digits are read as decimal, so 0x24 becomes 24. Both arrays need at
        // least three bytes.
        val year = ByteUtils2.hexDigitsAsDecimal(dateBytes[0].toInt())
        val month = ByteUtils2.hexDigitsAsDecimal(dateBytes[1].toInt())
        val day = ByteUtils2.hexDigitsAsDecimal(dateBytes[2].toInt())
        val hour = ByteUtils2.hexDigitsAsDecimal(timeBytes[0].toInt())
        val minutes = ByteUtils2.hexDigitsAsDecimal(timeBytes[1].toInt())
        val seconds = ByteUtils2.hexDigitsAsDecimal(timeBytes[2].toInt())
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
        // throw ParseException.
        val df = SimpleDateFormat("yyMMddHHmmss", Locale.US)
        df.timeZone = TimeZone.getTimeZone("UTC")
        // Two-digit years are placed in the hundred years starting here; month index 1 is
        // February, so this is 1 February 2000.
        df.set2DigitYearStart(GregorianCalendar(2000, 1, 1).time)
        return try {
            df.parse(
                String.format(
                    Locale.US,
                    "%02d%02d%02d%02d%02d%02d",
                    year, month, day, hour, minutes, seconds
                )
            )
        } catch (e: ParseException) {
            null
        }
    }
    
}
