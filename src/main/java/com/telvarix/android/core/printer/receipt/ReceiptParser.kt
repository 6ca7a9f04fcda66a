/*
 * Walks the pull-parser events and maps each recognised start tag to a receipt object, keeping
 * document order. Attributes come from the readAttributes callback. nextText moves the parser to
 * the element's end tag. Unknown tags are skipped, but their children are still visited.
 */
package com.telvarix.android.core.printer.receipt

import android.content.Context
import org.xmlpull.v1.XmlPullParser
import java.text.NumberFormat

internal object ReceiptParser {

    fun parseItems(
        context: Context,
        parser: XmlPullParser,
        readAttributes: (XmlPullParser) -> Map<String, Any?>,
        currencyFormat: NumberFormat,
    ): List<Any> {
        val items = ArrayList<Any>(20)
        while(true) {
            if (parser.next() == XmlPullParser.END_DOCUMENT) break

            if (parser.eventType == XmlPullParser.START_TAG) {
                val tag = parser.name
                val attrs = readAttributes(parser)

                val item: Any? = when (tag) {
                    "subtitle" -> Subtitle(parser.nextText())
                    "title" -> Title(parser.nextText())
                    "total" -> ReceiptTotal(
                        total = parser.nextText().toDouble(),
                        title = attrs["label"] as String,
                        format = currencyFormat
                    )
                    "text" -> {
                        val alignStr = attrs["align"] as String?
                        val label = attrs["label"] as String?
                        val content = parser.nextText()
                        // After uppercasing, an align value that is not a TextAlignment name makes
                        // valueOf throw.
                        LabeledText(
                            text = content,
                            label = label,
                            alignment = alignStr?.uppercase()?.let { TextAlignment.valueOf(it) }
                        )
                    }
                    "ruler" -> RulerItem(
                        context = context,
                        spacing = attrs["spacing"] as? Int ?: 5
                    )
                    // Other tags are skipped
                    else -> null
                }

                if (item != null) items += item
            }
        }
        return items
    }
}
