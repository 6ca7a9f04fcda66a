package com.wt.jp_cashier_cashier.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import io.flutter.embedding.android.FlutterActivity
import org.json.JSONArray
import org.json.JSONObject

class MainAct : FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener, AndScaleBleManager.Listener {
    // Draws the kitchen/production slip and crops it to the used height.
    private fun renderHprtLanProductionBitmap(data: JSONObject): Bitmap {
        val width = 576
        val bitmap = Bitmap.createBitmap(width, 2400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        val left = 22f
        val right = width - 22f
        var y = 44f

        val orderType = data.optString("order_type", "1")
        val orderTypeLabel = if (orderType == "1") "席番号" else "番号"
        val personCount = data.optString("person_count").trim()
        // The person count is shown only for order type "1" and only when it is non-blank.
        val personCountText = if (orderType == "1" && personCount.isNotEmpty()) " (${personCount}名)" else ""
        val productArray = data.optJSONArray("productList") ?: JSONArray()
        // Leading "(新規)" / "(追加)" tag on a product title; the first one found is shown as a badge in the header.
        val addMarkerRegex = Regex("^\\s*([（(]\\s*(?:新規|追加)\\s*[）)])\\s*")
        // Only the first product whose title starts with a marker supplies the header badge.
        // Markers on later items are stripped but never shown.
        val marker = (0 until productArray.length())
            .asSequence()
            .mapNotNull { index ->
                val item = productArray.optJSONObject(index)
                val name = item.optString("title_jp", item.optString("title")).trim()
                addMarkerRegex.find(name)?.groupValues?.getOrNull(1)
            }
            .firstOrNull()
            .orEmpty()

        val headerText = "$orderTypeLabel：${data.optString("table_no")}$personCountText"
        paint.textSize = 43f
        paint.color = Color.BLACK
        canvas.drawText(headerText, left, y, paint)
        if (marker.isNotEmpty()) {
            paint.textSize = 36f
            val markerWidth = paint.measureText(marker) + 30f
            val markerRight = right
            val markerLeft = markerRight - markerWidth
            // The badge is a filled black box from 38 px above to 11 px below the header baseline,
            // right-aligned to the margin, with white text 15 px in.
            val markerBaseline = y + 11f
            paint.color = Color.BLACK
            canvas.drawRect(markerLeft, markerBaseline - 49f, markerRight, markerBaseline, paint)
            paint.color = Color.WHITE
            canvas.drawText(marker, markerLeft + 15f, markerBaseline - 8f, paint)
        }
        y += 60f

        for (index in 0 until productArray.length()) {
            val item = productArray.optJSONObject(index)
            var title = item.optString("title_jp", item.optString("title")).trim()
            val itemMarker = addMarkerRegex.find(title)?.groupValues?.getOrNull(1).orEmpty()

            // The top rule is drawn only before the first item and the bottom rule only after the
            // last, so an empty list draws neither.
            if (index == 0) {
                paint.color = Color.BLACK
                paint.strokeWidth = 2f
                canvas.drawLine(left, y, right, y, paint)
                y += 45f
            }

            if (itemMarker.isNotEmpty()) {
                // The marker is removed from the item line because it is shown as a badge in the
                // header instead.
                title = title.replaceFirst(addMarkerRegex, "").trim()
            }

            // Items of type "2" get a "-" prefix; all other types get "×".
            val prefix = if (item.optString("type") == "2") "-" else "×"
            y = drawWrappedProduction(
                canvas = canvas,
                paint = paint,
                y = y,
                text = "$prefix${item.optString("num", "1")} $title",
                left = left,
                right = right,
                textSize = 43f,
                lineGap = 5f,
            )

            val specRaw = item.optString("spec_jp", item.optString("spec"))
            // Each spec segment goes on its own line, split at newline, "/", "、", "," or "，". For
            // example, "大盛り / 辛口、氷なし" prints as three lines. Empty segments are dropped.
            val specLines = specRaw.split(Regex("\\s*(?:\\r?\\n|/|、|,|，)\\s*"))
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            for (spec in specLines) {
                y = drawWrappedProduction(canvas, paint, y, spec, left, right, 37f, x = left + 55f)
            }

            // "g" is appended unless the value already ends in g or G, so "150" becomes "150g".
            // Here "0" is still printed.
            val weight = item.optString("weight").trim().let {
                if (it.isNotEmpty() && !it.endsWith("g", ignoreCase = true)) "${it}g" else it
            }
            if (weight.isNotEmpty()) {
                y = drawWrappedProduction(canvas, paint, y, "重量：$weight", left, right, 37f, x = left + 55f)
            }

            y += 1f
            if (index == productArray.length() - 1) {
                paint.color = Color.BLACK
                paint.strokeWidth = 2f
                canvas.drawLine(left, y, right, y, paint)
                y += 28f
            } else {
                y += 10f
            }
        }

        paint.color = Color.BLACK
        y += 2f
        y = drawWrappedProduction(
            canvas = canvas,
            paint = paint,
            y = y,
            text = data.optString("createTime"),
            left = left,
            right = right,
            textSize = 25f,
            lineGap = 0f,
        )

        // The crop is clamped to 120..2400 px. Content drawn past the 2400 px buffer is lost, and
        // a short slip is still at least 120 px tall.
        val cropHeight = (y + 4f).toInt().coerceIn(120, bitmap.height)
        return Bitmap.createBitmap(bitmap, 0, 0, width, cropHeight)
    }

    // Draws the text wrapped between x and right; returns the baseline below the last line.
    private fun drawWrappedProduction(
        canvas: Canvas,
        paint: Paint,
        y: Float,
        text: String,
        left: Float,
        right: Float,
        textSize: Float,
        lineGap: Float = 15f,
        x: Float = left,
    ): Float {
        // The paint is shared and the header badge leaves it white, so size and colour are reset
        // on every call.
        paint.textSize = textSize
        paint.color = Color.BLACK
        var remaining = text.trim()
        // Empty text draws nothing and does not advance y, so a missing createTime adds no height.
        if (remaining.isEmpty()) return y
        val maxWidth = right - x
        var line = y
        while (remaining.isNotEmpty()) {
            // breakText returns 0 when not even one character fits in maxWidth. Forcing at least 1
            // keeps the loop moving, so an over-wide glyph is drawn and clipped instead of looping
            // forever.
            val count = paint.breakText(remaining, true, maxWidth, null).takeIf { it > 0 } ?: 1
            val chunk = remaining.substring(0, count)
            canvas.drawText(chunk, x, line, paint)
            remaining = remaining.substring(count).trimStart()
            line += textSize + lineGap
        }
        return line
    }

    // Draws the order confirmation slip and crops it to the used height.
    private fun renderHprtLanOrderConfirmationBitmap(data: JSONObject): Bitmap {
        val width = 576
        val bitmap = Bitmap.createBitmap(width, 3600, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        val left = 22f
        val right = width - 22f
        var y = 48f

        val titleText = "注文確認票"
        paint.textSize = 42f
        canvas.drawText(titleText, (width - paint.measureText(titleText)) / 2f, y, paint)
        y += 42f

        val timeText = data.optString("createTime")
        if (timeText.isNotEmpty()) {
            paint.textSize = 24f
            // This NORMAL typeface stays on the paint until drawOrderText sets the style again.
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            canvas.drawText(timeText, left, y, paint)
        }
        y += 22f

        val boxHeight = 78f
        val boxTop = y
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        canvas.drawRect(left, boxTop, right, boxTop + boxHeight, paint)
        paint.style = Paint.Style.FILL
        y = boxTop + 53f
        val orderPersonText = data.optString("person_count").trim().let {
            if (it.isNotEmpty()) "  (${it}名)" else ""
        }
        y = drawOrderText(canvas, paint, y, "席番号  ${data.optString("table_no")}$orderPersonText", 38f, 38f, bold = true)
        // y is reset from the box geometry because drawOrderText did not move it.
        y = boxTop + boxHeight + 48f

        y = drawOrderText(canvas, paint, y, "品名", 40f, 29f, bold = true)
        paint.textSize = 29f
        canvas.drawText("数量", right - paint.measureText("数量") - 12f, y, paint)
        y += 17f
        paint.strokeWidth = 2f
        canvas.drawLine(left, y, right, y, paint)
        y += 48f

        val productArray = data.optJSONArray("productList") ?: JSONArray()
        for (index in 0 until productArray.length()) {
            val item = productArray.optJSONObject(index)
            val itemName = item.optString("title_jp", item.optString("title")).trim()
            val qtyText = "×${item.optString("num", "1")}"

            paint.textSize = 34f
            // The quantity shares the baseline of the name's first line. The name width is reduced
            // by 105 px to leave room for it.
            canvas.drawText(qtyText, right - paint.measureText(qtyText) - 12f, y, paint)
            y = drawOrderWrapped(canvas, paint, y, itemName, 32f, 35f, right - left - 105f, lineGap = 5f)

            val specRaw = item.optString("spec_jp", item.optString("spec"))
            val specLines = specRaw.split(Regex("\\s*(?:\\r?\\n|/|、|,|，)\\s*"))
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            for (spec in specLines) {
                y = drawOrderWrapped(canvas, paint, y, "○ $spec", 57f, 29f, right - left - 55f, lineGap = 4f)
            }

            var weight = item.optString("weight").trim()
            // Unlike the production slip, a weight of "0" is skipped on this slip.
            if (weight.isNotEmpty() && weight != "0") {
                if (!weight.endsWith("g", ignoreCase = true)) {
                    weight = "${weight}g"
                }
                y = drawOrderWrapped(canvas, paint, y, "重量：$weight", 57f, 29f, right - left - 55f, lineGap = 4f)
            }

            y += 10f
            // Thin separators go between items only; the thick rule below closes the list.
            if (index < productArray.length() - 1) {
                paint.strokeWidth = 1f
                canvas.drawLine(left, y, right, y, paint)
                y += 42f
            }
        }

        y += 6f
        paint.strokeWidth = 3f
        canvas.drawLine(left, y, right, y, paint)
        y += 61f
        val total = data.optDouble("table_total_tax_included", 0.0)
        // Rounds to whole yen with grouping in the default locale, so 12345.6 becomes "¥12,346".
        val totalText = "¥${"%,.0f".format(total)}"
        y = drawOrderText(canvas, paint, y, "合計（税込）", 32f, 39f, bold = true)
        paint.textSize = 47f
        canvas.drawText(totalText, right - paint.measureText(totalText) - 12f, y, paint)
        y += 29f

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3f
        // The box is drawn after the total so that its bottom sits at the final y. Its top, 84 px
        // up, encloses both label and amount.
        canvas.drawRect(left, y - 84f, right, y, paint)
        paint.style = Paint.Style.FILL

        // The crop is clamped to 260..3600 px, which is the height of the backing bitmap.
        val cropHeight = (y + 8f).toInt().coerceIn(260, bitmap.height)
        return Bitmap.createBitmap(bitmap, 0, 0, width, cropHeight)
    }

    /**
     * Draws a single line and returns y unchanged, so the caller must advance y itself.
     */
    private fun drawOrderText(
        canvas: Canvas,
        paint: Paint,
        y: Float,
        text: String,
        x: Float,
        textSize: Float,
        bold: Boolean = true,
    ): Float {
        paint.color = Color.BLACK
        paint.textSize = textSize
        paint.typeface = Typeface.create(Typeface.DEFAULT, if (bold) Typeface.BOLD else Typeface.NORMAL)
        canvas.drawText(text, x, y, paint)
        return y
    }

    // Draws bold text wrapped to maxWidth; returns the baseline below the last line.
    private fun drawOrderWrapped(
        canvas: Canvas,
        paint: Paint,
        y: Float,
        text: String,
        x: Float,
        textSize: Float,
        maxWidth: Float,
        lineGap: Float = 7f,
    ): Float {
        paint.color = Color.BLACK
        paint.textSize = textSize
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        var remaining = text.trim()
        var line = y
        while (remaining.isNotEmpty()) {
            // Same guard as in drawWrappedProduction: a count of 0 would never shrink remaining,
            // so the loop could not end.
            val count = paint.breakText(remaining, true, maxWidth, null).takeIf { it > 0 } ?: 1
            val chunk = remaining.substring(0, count)
            canvas.drawText(chunk, x, line, paint)
            remaining = remaining.substring(count).trimStart()
            line += textSize + lineGap
        }
        return line
    }
}
