/*
 * Turns an RML string, an XML document with a receipt root element, into printable pieces in
 * document order. Text lines are rendered for a character width, and other items are drawn into
 * white bitmaps of a fixed pixel width. render encodes the string as UTF-8 and turns parse
 * failures into an exception. createParser positions the parser on the root, and ReceiptParser
 * then builds the items, reading element attributes through readAttributes and formatting amounts
 * as yen with no decimals.
 */
package com.telvarix.android.core.printer.receipt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Xml
import com.telvarix.android.core.exception.TelvarixIllegalArgumentException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.text.NumberFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object TextualReceiptRenderer {
    /**
     * Null or empty input returns an empty list without parsing. XmlPullParserException and
     * IOException become TelvarixIllegalArgumentException, with the whole RML in the message.
     */
    fun render(context: Context, pixelWidth: Int, characterWidth: Int, rml: String?): List<Any> {
        if (rml == null || rml.length == 0) {
            return emptyList()
        }

        try {
            val stream: InputStream = ByteArrayInputStream(rml.toByteArray(StandardCharsets.UTF_8))
            stream.use { stream ->
                return renderItems(context, pixelWidth, characterWidth, stream)
            }
        } catch (e: XmlPullParserException) {
            throw TelvarixIllegalArgumentException("Failed to render data to RML: " + rml)
        } catch (e: IOException) {
            throw TelvarixIllegalArgumentException("Failed to render data to RML: " + rml)
        }
    }

    @Throws(XmlPullParserException::class)
    fun renderItems(context: Context, pixelWidth: Int, characterWidth: Int, `in`: InputStream): List<Any> {
        // parseItems returns null when parsing hit an IOException, and that case comes back as an
        // empty list rather than an error.
        val items = parseItems(context, `in`) ?: return emptyList()

        val rendered: MutableList<Any> = ArrayList<Any>()
        for (item in items) {
            if (item is ReceiptLine) {
                rendered.add(item.render(TextScale.DEFAULT, characterWidth))
            } else if (item is ReceiptItem) {
                // The bitmap height comes from the item measured at the given width. Android's
                // createBitmap rejects a height of 0, so an item that measures 0 fails here.
                val b = Bitmap.createBitmap(pixelWidth, item.measureHeight(pixelWidth), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(b)
                // A new ARGB_8888 bitmap starts out transparent, so it is filled white before
                // item.draw paints onto it.
                canvas.drawColor(Color.WHITE)
                item.draw(canvas, 0)
                rendered.add(b)
            } else {
                // Any other parsed type stops the whole render, and render does not catch this
                // exception.
                throw IllegalArgumentException("Unrecognized item type.")
            }
        }
        return rendered
    }

    @Throws(XmlPullParserException::class)
    private fun createParser(`in`: InputStream): XmlPullParser {
        val parser = Xml.newPullParser()
        try {
            // A null encoding lets the parser detect the encoding from the stream. Namespace
            // processing is off, so the empty namespace given to require matches a plain receipt
            // tag.
            parser.setInput(`in`, null)
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.nextTag()
            // nextTag skips leading whitespace to the first tag, and require throws
            // XmlPullParserException if that tag is not receipt.
            parser.require(XmlPullParser.START_TAG, "", "receipt")
        } catch (e: IOException) {
            // Read errors are ignored here; the parser is returned as is.
        }
        return parser
    }

    @Throws(XmlPullParserException::class)
    private fun parseItems(context: Context, `in`: InputStream): List<Any>? {
        val parser = createParser(`in`)

        try {
            return parse(context, parser)
        } catch (e: IOException) {
        }

        return null
    }

    fun readAttributes(parser: XmlPullParser): Map<String, Any> {
        val attributes: MutableMap<String, Any> = LinkedHashMap<String, Any>()

        // Only these five attributes are read, from any namespace. Missing ones are left out of
        // the map rather than stored as null, and the LinkedHashMap keeps this order.
        var v = parser.getAttributeValue(null, "align")
        if (v != null) attributes.put("align", v)

        v = parser.getAttributeValue(null, "label")
        if (v != null) attributes.put("label", v)

        v = parser.getAttributeValue(null, "font-name")
        if (v != null) attributes.put("font-name", v)

        v = parser.getAttributeValue(null, "font-size")
        // A value such as "24" becomes the Int 24. A value such as "large" throws
        // NumberFormatException, which render does not wrap.
        if (v != null) attributes.put("font-size", v.toInt())

        v = parser.getAttributeValue(null, "spacing")
        if (v != null) attributes.put("spacing", v.toInt())

        return attributes
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parse(context: Context, parser: XmlPullParser): List<Any> {
        // Amounts print without decimals, so 1500 shows as 1,500 with the locale's yen sign, and
        // 1500.4 also shows as 1,500.
        val format = NumberFormat.getCurrencyInstance(Locale("ja", "JP"))
        format.minimumFractionDigits = 0
        format.maximumFractionDigits = 0

        return ReceiptParser.parseItems(context, parser, ::readAttributes, format)
    }
}
