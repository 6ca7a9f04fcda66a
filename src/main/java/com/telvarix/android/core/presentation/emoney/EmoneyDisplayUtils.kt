/*
 * Formats e-money output for a fixed display. One function maps an LED colour event to the
 * matching EMV LED image, and the other lays out a label and a value on a single 19-column line.
 */
package com.telvarix.android.core.presentation.emoney

import com.telvarix.android.core.emv.command.EmvImage
import com.telvarix.android.core.infrastructure.thincapayment.event.LedColorEvent
import com.telvarix.android.core.utils.CharsetUtils

internal object EmoneyDisplayUtils {

    /**
     * A null event, or one that is neither blue nor red, shows the LED off. Blue is checked first,
     * so it wins if both flags are set.
     */
    fun toEmvImage(led: LedColorEvent?) = when {
        led == null -> EmvImage.FLEX_NFC_LED_OFF
        led.isBlue -> EmvImage.FLEX_NFC_LED_BLUE
        led.isRed -> EmvImage.FLEX_NFC_LED_RED
        else -> EmvImage.FLEX_NFC_LED_OFF
    }

    // Joins both texts with spaces so the line fills 19 columns; wide characters take two columns
    fun padToWidth(title: String, content: String): String {
        // Example: title "Total" (5) and content "100" (3), neither made of wide characters, give
        // 11 spaces and a 19-character line.
        val titleLength = title.sumOf { if (CharsetUtils.isWideChar(it.code)) 2 else 1 }
        val contentLength = content.sumOf { if (CharsetUtils.isWideChar(it.code)) 2 else 1 }

        return buildString {
            append(title)
            // If the two widths add up to 19 or more, the count is zero or negative and no spaces
            // are added, so the line can run past 19 columns.
            repeat(19 - (titleLength + contentLength)) {
                append(" ")
            }
            append(content)
        }
    }
}
