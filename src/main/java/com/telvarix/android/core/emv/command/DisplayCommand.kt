/*
 * Describes one terminal screen as a list of images and a list of text lines, which
 * toDisplayElements turns into display elements for the encoder. Each subclass only chooses which
 * of its fields fill the two lists, and null entries in either list are skipped. Every image is
 * placed at column 0, row 0. Text lines are split on newlines and numbered from row 1 in order.
 */
package com.telvarix.android.core.emv.command

import com.telvarix.commonmpi.CMDisplayElement
import com.telvarix.commonmpi.CMDisplayElement.CMMediaType

/**
 * A full screen for the Flex terminal, sent as display elements: images at the top left, text
 * lines below them, one line per row.
 */
sealed class DisplayCommand {

    /** Images then text lines, in display order. */
    protected abstract val images: List<EmvImage?>
    protected abstract val lines: List<String?>

    /**
     * Example: lines [A, null, "B\nC"] give text rows 1 A, 2 B and 3 C, because a null takes no
     * row and each newline starts a new one; images come first in the returned list.
     */
    fun toDisplayElements(): List<CMDisplayElement> {
        val elements = mutableListOf<CMDisplayElement>()
        images.filterNotNull().forEach {
            elements += CMDisplayElement(it.fileName, CMMediaType.IMAGE, 0, 0)
        }
        lines.filterNotNull().flatMap { it.split("\n") }.forEachIndexed { row, text ->
            elements += CMDisplayElement(text, CMMediaType.TEXT, 0, row + 1)
        }
        return elements
    }

    /**
     * Gives the same elements as FlexMessageDisplay for the same messages: text rows only, with no
     * image.
     */
    data class Messages(val messages: List<String>) : DisplayCommand() {
        override val images get() = emptyList<EmvImage>()
        override val lines get() = messages
    }

    data class FlexMessageDisplay(val messages: List<String>) : DisplayCommand() {
        override val images get() = emptyList<EmvImage>()
        override val lines get() = messages
    }

    data class FlexSignDisplay(val image: EmvImage, val message: List<String>) : DisplayCommand() {
        override val images get() = listOf(image)
        override val lines get() = message
    }

    data class FlexPaymentDisplay(
        val image: EmvImage,
        val method: String,
        val amount: String,
        val message: String
    ) : DisplayCommand() {
        override val images get() = listOf(image)
        override val lines get() = listOf(method, amount, message)
    }

    data class FlexImage(val image: EmvImage, val text: String?, val amount: String?) : DisplayCommand() {
        override val images get() = listOf(image)
        override val lines get() = listOf(text, amount)
    }

    /**
     * A null image leaves only text elements.
     */
    data class FlexText(
        val image: EmvImage?,
        val text: String?,
        val amount: String?,
        val details: String?,
        val displayCenter: Boolean = false
    ) : DisplayCommand() {
        override val images get() = listOf(image)
        override val lines get() = listOf(text, amount, details)
    }

    data class Completed(val image: EmvImage, val title: String?, val amount: String?, val text: String?) : DisplayCommand() {
        override val images get() = listOf(image)
        override val lines get() = listOf(title, amount, text)
    }

    /**
     * A null ledImage gives a screen of text only.
     */
    data class Progress(val ledImage: EmvImage?, val title: String?, val amount: String?, val text: String?) : DisplayCommand() {
        override val images get() = listOf(ledImage)
        override val lines get() = listOf(title, amount, text)
    }

    data class Screen(val image: EmvImage, val line1: String?, val line2: String?, val line3: String?) : DisplayCommand() {
        override val images get() = listOf(image)
        override val lines get() = listOf(line1, line2, line3)
    }

    /** Fixed screens. */
    sealed class DisplayScreen(private val image: EmvImage) : DisplayCommand() {
        /**
         * Fixed screens carry one image and no text.
         */
        override val images get() = listOf(image)
        override val lines get() = emptyList<String>()

        /**
         * Only the image element is sent.
         */
        data object IDLE : DisplayScreen(EmvImage.USER_ACTION_REQUIRED)
    }
}
