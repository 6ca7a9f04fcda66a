/*
 * Turns receipt markup into a black-and-white bitmap. parseItems maps the elements under a receipt
 * root to TextItem and RulerItem objects. renderReceipt measures the items at pixelWidth, stacks
 * them on a white canvas and thresholds the result with toMonochrome. Measuring and drawing agree
 * because items draw against canvas.width, which equals pixelWidth. Any parse failure gives no
 * items, and so a null bitmap.
 */
package com.telvarix.android.core.printer.receipt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.util.Xml
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.StringUtils
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.StringReader

internal object ReceiptRenderer {

    private const val padding = 8
    private val boldTypeface = Typeface.create("sans-serif", Typeface.BOLD)


    fun renderReceipt(context: Context, receiptML: String, pixelWidth: Int): Bitmap? {
        if (pixelWidth <= 0) return null

        val items = parseItems(context, receiptML)
        if (items.isEmpty()) return null

        val heights = items.map { it.measureHeight(pixelWidth) }
        val totalHeight = heights.sum()
        if (totalHeight <= 0) return null

        // Adds 40 extra pixels below the last item; the heights already include each item's
        // spacing.
        val bitmapHeight = totalHeight + padding * 5
        val bitmap = Bitmap.createBitmap(pixelWidth, bitmapHeight, Bitmap.Config.ARGB_8888)

        return try {
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)

            var y = 0
            for ((item, height) in items.zip(heights)) {
                item.draw(canvas, y)
                y += height
            }
            // toMonochrome recycles this bitmap and returns a new one, so only the converted copy
            // leaves this method.
            toMonochrome(bitmap)
        } catch (e: Exception) {
            Logger2.logError("PrinterDockReceiptRenderer: failed to render receipt", e)
            if (!bitmap.isRecycled) bitmap.recycle()
            null
        }
    }

    fun parseItems(context: Context, receiptML: String): List<ReceiptItem> {
        if (receiptML.isBlank()) return emptyList()

        val items = mutableListOf<ReceiptItem>()

        try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(receiptML))
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            // Moves to the first start tag. If it is not receipt, require throws and the catch
            // returns an empty list. The loop below starts after the root tag.
            parser.nextTag()
            parser.require(XmlPullParser.START_TAG, null, "receipt")

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue

                val item = parseItem(context, parser)
                if (item == null) continue

                items += item
            }
        } catch (e: XmlPullParserException) {
            Logger2.logError("PrinterDockReceiptRenderer: failed to parse ReceiptML", e)
            return emptyList()
        } catch (e: IOException) {
            Logger2.logError("PrinterDockReceiptRenderer: failed to parse ReceiptML", e)
            return emptyList()
        }

        return items
    }

    fun parseItem(context: Context, parser: XmlPullParser): ReceiptItem? {
        // This is read before nextText, which moves the parser off the start tag. A non-numeric
        // spacing falls back to each type's default.
        val spacing = parser.getAttributeValue(null, "spacing")?.toIntOrNull()
        return when(parser.name) {
            "title", "subtitle" -> TextItem(context = context, text = parser.nextText(), label = null, alignment = Layout.Alignment.ALIGN_CENTER, spacing = spacing ?: 5, fontSize = 28, typeface = boldTypeface)
            "total" -> parseTotal(context, parser, spacing)
            "text" -> parseText(context, parser, spacing)
            "ruler" -> RulerItem(context, spacing ?: 5)
            else -> null
        }
    }

    fun parseTotal(context: Context, parser: XmlPullParser, spacing: Int?): TextItem? {
        // Returns before reading the element text, so an unlabelled or non-numeric total is
        // dropped and the main loop steps through its content.
        val label = parser.getAttributeValue(null, "label") ?: return null
        val value = parser.nextText().toDoubleOrNull() ?: return null
        // toInt truncates toward zero, so 12.99 becomes 12 before formatting.
        val formattedValue = StringUtils.currencyValue(value.toInt())
        return TextItem(context, formattedValue, label = label, alignment = Layout.Alignment.ALIGN_OPPOSITE, spacing = spacing ?: 5, fontSize = 24, typeface = boldTypeface)
    }

    fun parseText(context: Context, parser: XmlPullParser, spacing: Int?): TextItem {
        val align = parser.getAttributeValue(null, "align")
        val label = parser.getAttributeValue(null, "label")
        val text = parser.nextText()

        // A blank text without a label becomes an empty line of fixed height
        if (text.isBlank() && label == null) {
            // This spacer ignores any spacing attribute: it takes 24 pixels of spacing plus the
            // height of an empty layout at text size 1.
            return TextItem(context, "", null, Layout.Alignment.ALIGN_NORMAL, spacing = 24, fontSize = 1)
        }
        return TextItem(context, text, label, parseAlignment(align), spacing = spacing ?: 5, fontSize = 24)
    }

    fun parseAlignment(align: String?): Layout.Alignment {
        // Matching is case-insensitive. Anything except center or right, including left or a
        // missing attribute, gives left alignment.
        return when(align?.lowercase()) {
            "center" -> Layout.Alignment.ALIGN_CENTER
            "right" -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_NORMAL
        }
    }

    fun toMonochrome(src: Bitmap): Bitmap {
        val width = src.width
        val height = src.height

        val pixels = IntArray(width * height)
        src.getPixels(pixels, 0, width, 0, 0, width, height)
        // The source is recycled here, so callers must use only the returned bitmap.
        src.recycle()

        // Makes sure darker pixels become pure black, and anything above ~140 becomes white
        val threshold = 140
        val boost = 1.15f
        for (i in pixels.indices) {
            val c = pixels[i]
            val r = (c shr 16) and 0xFF
            val g = (c shr 8) and 0xFF
            val b = c and 0xFF

            val gray = (0.3f * r + 0.59f * g + 0.11f * b)
            // The boost and truncation put the cut at gray 123: 122 × 1.15 = 140.3 stays black,
            // and 123 × 1.15 = 141.45 turns white.
            val boosted = (gray * boost).toInt()
            val bw = if (boosted > threshold) 255 else 0

            pixels[i] = (0xFF shl 24) or (bw shl 16) or (bw shl 8) or bw
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { this.setPixels(pixels, 0, width, 0, 0, width, height) }
    }
}
