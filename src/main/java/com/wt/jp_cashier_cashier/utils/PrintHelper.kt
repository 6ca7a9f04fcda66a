/*
 * Builds printer jobs from JSONObject data: a store header, an item list, two order slips, an
 * invoice with an optional stamp box, a day and month totals summary, a test page and an item
 * ticket. Each public builder is an extension on MutableList<ByteArray> that appends command
 * chunks, mostly from EscPosUtils, to its receiver and returns that same list, so the printed
 * order equals the order of the add calls. Alignment, size, bold and spacing commands carry over
 * to later chunks, so each section sets what it needs and usually resets size and bold afterwards.
 * The washin print type gets manual centering, a fixed item column layout and a backslash prefix
 * on money values.
 */
package com.wt.jp_cashier_cashier.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import com.wt.jp_cashier_cashier.R
import java.math.BigDecimal
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80
import org.json.JSONObject

object PrintHelper {

    /**
     * Writes the store header and leaves the printer at font size 0 with bold off, which the
     * callers below rely on. The printType branches are washin, 2 and everything else; a missing
     * key reads as empty text and takes the last branch. For washin, storeTitle is not printed in
     * the middle branch but further down, split into centered lines.
     */
    fun MutableList<ByteArray>.getPrintStoreTop(json: JSONObject,compactWashinTitleSpacing: Boolean = false): List<ByteArray>
    {
        add(EscPosUtils.initPrinter())
        add(EscPosUtils.setAlign(1))
        val printType = json.optString("printType")
        //门店标题
        add(EscPosUtils.initPrinter())
        if (printType=="washin"){
            add(byteArrayOf())
            add(byteArrayOf())
            add(byteArrayOf())
            add(byteArrayOf())
        }
        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.printLine(json.optString("storeDesc")))
        add(EscPosUtils.printLine(json.optString("storeDescDown")))
        if (printType=="washin"){
            //设置行间距为多少，每个打印行的行间距是一样的，最小为0
            add(EscPosUtils.setLineSpacing(0x48))
        } else if (printType=="2"){
            add(EscPosUtils.setFontSize(17))
            add(EscPosUtils.setBold(true))
            //设置行间距为多少，每个打印行的行间距是一样的，最小为0
            add(EscPosUtils.setLineSpacing(0x32))
            add(EscPosUtils.printLine(json.optString("storeTitle")))
        }else{
            add(EscPosUtils.setFontSize(17))
            add(EscPosUtils.setBold(true))
            //设置行间距为多少，每个打印行的行间距是一样的，最小为0
            add(EscPosUtils.setLineSpacing(0x78))
            add(EscPosUtils.printLine(json.optString("storeTitle")))
        }
        if (printType=="washin"){
            // Settlement and invoice pass true here to get the compact spacing, while
            // pre-settlement uses the default and gets a line feed.
            if (compactWashinTitleSpacing) {
                add(byteArrayOf())
            } else {
                add(EscPosUtils.lineFeed())
            }
            add(EscPosUtils.setFontSize(17))
            add(EscPosUtils.setBold(true))
            // 标题按打印宽度拆行，并用空格手动居中
            val title = json.optString("storeTitle")
            // The width 24 goes with font size 17, the same value as 0x11, and matches the 24 used
            // beside size 0x11 later, which is half the 48 used at size 0. Padding for a 10-column
            // title is (24 - 10) / 2 = 7 spaces. For 11 columns it is 13 / 2 = 6, so odd leftovers
            // shift the title left. The align code 0 keeps the spaces as the only centering.
            splitByPrintWidth(title, 24).forEach { lineTitle ->
                val leftPadding = ((24 - printWidth(lineTitle)) / 2).coerceAtLeast(0)
                add(EscPosUtils.setAlign(0))
                add(EscPosUtils.printLine(" ".repeat(leftPadding) + lineTitle))
            }
        }
        // Resetting here means every caller starts its own section at normal size without bold.
        add(EscPosUtils.setBold(false))
        add(EscPosUtils.setFontSize(0))
        return this
    }

    /**
     * Appends one line per menuList entry after setting line spacing by printType.
     * washinSettlementColumns only matters when printType is washin; every other case uses the
     * two-column layout at width 48. If menuList is missing, only the spacing and alignment
     * commands are added, plus the washin header row when that mode is on.
     */
    fun MutableList<ByteArray>.getPrintProductList(json: JSONObject, washinSettlementColumns: Boolean = false): List<ByteArray>
    {
        val printType = json.optString("printType")
        if(printType=="washin"){
            add(EscPosUtils.setLineSpacing(0x40))
        }
        else if (printType=="2"){
            //设置行间距为多少，每个打印行的行间距是一样的，最小为0
            add(EscPosUtils.setLineSpacing(0x28))
        }else{
            add(EscPosUtils.setLineSpacing(0x50))
        }
        //单品列表
        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.setFontSize(0))
        val productList = json.optJSONArray("menuList")
        // The header row goes through the same 26/8/5/9 layout as the item rows, so the column
        // edges line up.
        if (printType=="washin" && washinSettlementColumns) {
            add(EscPosUtils.setAlign(0))
            add(EscPosUtils.printLine(buildWashinColumns("", "", "", "")))
        }
        if (productList != null) {
            for (i in 0 until productList.length()) {
                val product = productList.optJSONObject(i)
                if (printType=="washin" && washinSettlementColumns) {
                    addWashinProduct(product)
                } else {
                    // Example: price 100.00 and num 2.0 give unitPrice 100, number 2 and priceAll
                    // 200. BigDecimal throws NumberFormatException if price or num is empty or not
                    // numeric. This path has no try/catch, unlike the washin one.
                    val unitPrice = BigDecimal(product.optString("price")).stripTrailingZeros().toPlainString()
                    val number = BigDecimal(product.optString("num")).stripTrailingZeros().toPlainString()
                    // num must strip to a whole number: 2.0 becomes 2, while 2.5 stays 2.5 and
                    // makes toInt throw.
                    val numberInt = number.toInt()
                    val priceAll = BigDecimal(unitPrice).multiply(BigDecimal(numberInt.toString())).stripTrailingZeros().toPlainString()
                    // A quantity of zero or less prints only the unit price, with no count or line
                    // total.
                    if (numberInt > 0) {
                        add(
                            EscPosUtils.printTwoColumns(
                                product.optString("title"),
                                "${product.optString("show_price")}${numberInt}${priceAll}",
                                48
                            )
                        )
                    } else {
                        add(
                            EscPosUtils.printTwoColumns(
                                product.optString("title"),
                                "${unitPrice}",
                                48
                            )
                        )
                    }
                }
            }
        }

        return this
    }

    /**
     * Writes one item in the 26/8/5/9 layout. A title wider than 26 columns spills onto extra
     * lines that carry only the title, and the last title line carries the price, quantity and
     * amount. For example, a 40-column title gives a 26-column line with the title alone and then
     * a 14-column line with all the figures.
     */
    private fun MutableList<ByteArray>.addWashinProduct(product: JSONObject) {
        val title = product.optString("title").trim()
        // show_price is used when present; if the key is absent, the fallback price is used
        // instead.
        val price = product.optString("show_price", product.optString("price")).trim()
        val number = product.optString("num").trim()
        val unit = product.optString("unit").trim()
        // The quantity column is num followed by unit, or empty when num is empty. Only the first
        // 5 columns of it survive fitColumn.
        val quantity = if (number.isEmpty()) "" else "$number$unit"
        // A non-blank show_total_price wins. Otherwise the amount is price × num. It is left empty
        // if either is empty or if parsing fails; for example, price 150 and num 3 give 450.
        val amount = product.optString("show_total_price").ifBlank {
            if (price.isEmpty() || number.isEmpty()) {
                ""
            } else {
                try {
                    BigDecimal(product.optString("price"))
                        .multiply(BigDecimal(number))
                        .stripTrailingZeros()
                        .toPlainString()
                } catch (e: Exception) {
                    ""
                }
            }
        }
        val titleLines = splitByPrintWidth(title, 26)
        if (titleLines.size <= 1) {
            add(printWashinProductLine(buildWashinColumns(titleLines.firstOrNull().orEmpty(), price, quantity, amount)))
            return
        }

        titleLines.dropLast(1).forEach { lineTitle ->
            add(printWashinProductLine(buildWashinColumns(lineTitle, "", "", "")))
        }
        add(printWashinProductLine(buildWashinColumns(titleLines.last(), price, quantity, amount)))
    }

    /**
     * The widths add up to 26 + 8 + 5 + 9 = 48, the full line width used elsewhere. Only the
     * amount column is right-aligned.
     */
    private fun buildWashinColumns(title: String, price: String, quantity: String, amount: String): String {
        return fitColumn(title, 26, false) +
                fitColumn(price, 8, false) +
                fitColumn(quantity, 5, false) +
                fitColumn(amount, 9, true)
    }

    private fun printWashinProductLine(line: String): ByteArray {
        return EscPosUtils.printLine(
            line
                .replace("", "")
                .replace("", "")
                .replace("", "")
        )
    }

    /**
     * Trims text to the first piece that fits width and pads it with spaces to exactly width
     * columns, so text that is too long is cut, not wrapped. Example: "1,200" in a right-aligned
     * 9-column cell becomes four spaces then 1,200. The coerceAtLeast guards the case where one
     * wide char is wider than width.
     */
    private fun fitColumn(text: String, width: Int, alignRight: Boolean): String {
        val firstLine = splitByPrintWidth(text, width).firstOrNull().orEmpty()
        val padding = " ".repeat((width - printWidth(firstLine)).coerceAtLeast(0))
        return if (alignRight) padding + firstLine else firstLine + padding
    }

    /**
     * Greedy split of text into pieces no wider than maxWidth columns, with char codes up to 127
     * counted as 1 and all others as 2. Empty text returns one empty line, so callers can always
     * take the first or last element. Example: "ABCDE" at width 2 gives AB, CD, E.
     */
    private fun splitByPrintWidth(text: String, maxWidth: Int): List<String> {
        if (text.isEmpty()) return listOf("")
        val lines = mutableListOf<String>()
        val current = StringBuilder()
        var currentWidth = 0
        text.forEach { char ->
            val charWidth = if (char.code <= 127) 1 else 2
            // The isNotEmpty check stops an empty line from being emitted when a single wide char
            // exceeds maxWidth. Such a char then goes on a line of its own, even though that line
            // is wider than maxWidth.
            if (currentWidth + charWidth > maxWidth && current.isNotEmpty()) {
                lines += current.toString()
                current.clear()
                currentWidth = 0
            }
            current.append(char)
            currentWidth += charWidth
        }
        if (current.isNotEmpty()) lines += current.toString()
        return lines
    }

    /**
     * Uses the same 1-or-2 column rule as splitByPrintWidth, so centering and padding agree with
     * the split points.
     */
    private fun printWidth(text: String): Int {
        return text.sumOf { if (it.code <= 127) 1 else 2 }
    }

    /**
     * Lays out the slip printed before payment: header, date and table, items, totals, tax, the
     * large amount line, optional advance lines, store details and an optional QR code. It calls
     * the header and list builders on this same list, so their commands land in sequence here.
     */
    fun MutableList<ByteArray>.formatPrintPreSettlementOrder(order: JSONObject): List<ByteArray> {

        // The header goes first because it starts with the printer initialization chunk. It is
        // built with the non-compact washin spacing.
        getPrintStoreTop(order)
        val printType = order.optString("printType")
        val isWashin = printType == "washin"
        add(EscPosUtils.setAlign(1))
        if (printType=="2"||printType=="washin"){
            add(EscPosUtils.printDivider('*',48))
            add(EscPosUtils.setFontSize(17))
            add(EscPosUtils.printLine(""))
            add(EscPosUtils.setFontSize(0))
            add(EscPosUtils.setLineSpacing(0x28))
        }else{
            add(EscPosUtils.printDivider('*',48))
            add(EscPosUtils.setFontSize(17))
            add(EscPosUtils.setLineSpacing(0x78))
            add(EscPosUtils.printLine(""))
            add(EscPosUtils.setFontSize(0))
            add(EscPosUtils.setLineSpacing(0x50))
        }

        add(EscPosUtils.printDivider('*',48))
        add(EscPosUtils.printLine(order.optString("createTime")))
        // orderType 2 prints only tableCode; any other value adds count in parentheses.
        if (order.optString("orderType")=="2"){
            add(EscPosUtils.printLine("${order.optString("tableCode")}"))
        }else{
            add(EscPosUtils.printLine("${order.optString("tableCode")}(${order.optString("count")}"))
        }
        add(EscPosUtils.printDivider('-',48))

        //单品列表
        getPrintProductList(order)

        // 汇总
        val totalNum = order.optString("totalNum")
        val totalPrice = order.optString("totalPrice")
        val taxRate = order.optString("")
        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.setFontSize(0))
        add(EscPosUtils.printDivider('-',48))
        add(EscPosUtils.printTwoColumns("",totalNum+"", 48))
        add(EscPosUtils.printTwoColumns(if (order.optString("njfTotalTaxLabel")=="") "" else "",totalPrice+"", 48))

        val servicePrice = order.optString("servicePrice")
        val serviceTitle = order.optString("serviceTitle").ifEmpty { "" }
        add(EscPosUtils.printTwoColumns(serviceTitle,servicePrice+"", 48))

        //税金
        if(taxRate != "0"){
            val taxAmount = order.optString("taxAmount")
            add(EscPosUtils.printTwoColumns(taxRate+"",taxAmount+"", 48))
            val taxRatePrice = order.optString("taxRatePrice")
            add(EscPosUtils.printTwoColumns(taxRate+"",taxRatePrice+"", 48))
        }

        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.printLine("※印は軽減税率 [8%]適用商品"))

        // Size 0x11 is paired with width 24 on the next line, matching the header title width
        // rule.
        add(EscPosUtils.setFontSize(0x11))

        add(EscPosUtils.setBold(true))
        add(EscPosUtils.printTwoColumns("",order.optString("amountPrice")+"", 24))
        add(EscPosUtils.setFontSize(0))
        add(EscPosUtils.printLine(""))
        add(EscPosUtils.setFontSize(0))
        add(EscPosUtils.setBold(false))

        val advancePrice = order.optString("advancePrice")
        // These are string comparisons, so only the exact text 0 hides these lines. A missing key
        // reads as empty text and shows them.
        if(advancePrice != "0"){
            add(EscPosUtils.printTwoColumns("",advancePrice+"", 48))
            add(EscPosUtils.printTwoColumns("",order.optString("payPrice")+"", 48))
        }
        val averagePrice = order.optString("averagePrice")
        // The average line uses the same advancePrice test, not a test on averagePrice itself.
        if(advancePrice != "0") {
            add(EscPosUtils.printTwoColumns("",averagePrice+"", 48))
        }

        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.printDivider('-',48))

        add(EscPosUtils.setAlign(0))
        add(EscPosUtils.printLine("${order.optString("loginCode")}"))
        add(EscPosUtils.printLine(order.optString("address")))
        add(EscPosUtils.printLine(order.optString("mobile")))

        add(EscPosUtils.setAlign(1))
        val qrCodeText = order.optString("qrCodeUrl")
        //打印二维码
        if(qrCodeText.isNotEmpty()){
            // This line is reached only for a non-empty qrCodeUrl, which is read from the order a
            // second time here.
            add(EscPosUtils.printQRCode(order.optString("qrCodeUrl"),6,48))
        }

        return this
    }

    /**
     * Lays out the paid-order slip. It differs from the pre-settlement slip in using amount checks
     * that read numbers, tax lines split into dine and pack, a payList section, and the washin
     * column and backslash options. The header is built compact.
     */
    fun MutableList<ByteArray>.formatPrintSettlementOrder(order: JSONObject): List<ByteArray> {

        // Removes commas and then tests whether the number is greater than zero. "1,234" passes;
        // empty text, "0", negative values and text that does not parse all fail.
        fun hasAmount(amount: String): Boolean {
            return amount.replace(",", "").toBigDecimalOrNull()?.let { it > BigDecimal.ZERO } ?: false
        }

        getPrintStoreTop(order, true)
        val printType = order.optString("printType")
        val isWashin = printType == "washin"
        // Only washin gets the single backslash in front of each money value; other types print
        // the value bare.
        val yenPrefix = if (isWashin) "\\" else ""
        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.setFontSize(0))
        if (isWashin) {
            add(byteArrayOf())
        }
        add(EscPosUtils.printLine(order.optString("createTime")))
        if(isWashin){
            add(EscPosUtils.setLineSpacing(0x40))
        }else if (printType=="2"){
            //设置行间距为多少，每个打印行的行间距是一样的，最小为0
            add(EscPosUtils.setLineSpacing(0x28))
        }else{
            add(EscPosUtils.setLineSpacing(0x50))
        }
        if (order.optString("orderType")=="2"){
            // For washin takeout, the table code is shown large and reversed by default, because a
            // missing fastCodeDisplayMode defaults to 1. Reverse mode and size are switched back
            // right after, so they do not leak onto later lines.
            if (isWashin && order.optString("fastCodeDisplayMode", "1") == "1") {
                add(EscPosUtils.setFontSize(0x33))
                add(EscPosUtils.setReverseMode(true))
                add(EscPosUtils.printLine(" ${order.optString("tableCode")} "))
                add(EscPosUtils.setReverseMode(false))
                add(EscPosUtils.setFontSize(0))
            } else {
                add(EscPosUtils.printLine("${order.optString("tableCode")}"))
            }
        }else{
            add(EscPosUtils.printLine("${order.optString("tableCode")}(${order.optString("count")}"))
        }
        add(EscPosUtils.lineFeed())

        add(EscPosUtils.printDivider('-',48))

        //单品列表
        getPrintProductList(order, isWashin)

        // 汇总
        val totalNum = order.optString("totalNum")
        val totalPrice = order.optString("totalPrice")
        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.printDivider('-',48))
        add(EscPosUtils.printTwoColumns("",totalNum+"", 48))
        add(EscPosUtils.printTwoColumns(if (order.optString("njfTotalTaxLabel")=="") "" else "",yenPrefix+totalPrice, 48))

        val servicePrice = order.optString("servicePrice")
        val serviceTitle = order.optString("serviceTitle").ifEmpty { "" }
        // The service line is printed only for a positive amount after commas are removed.
        // Missing, zero or text that does not parse hides it.
        val normalizedServicePrice = servicePrice.replace(",", "").toBigDecimalOrNull()
        if (normalizedServicePrice != null && normalizedServicePrice > BigDecimal.ZERO) {
            add(EscPosUtils.printTwoColumns(serviceTitle,yenPrefix+servicePrice, 48))
        }

        // 堂食税金明细
        val dineTaxRate = order.optString("dineTaxRate")
        val dineTaxAmount = order.optString("dineTaxAmount")
        // Each tax block prints its two lines only when its amount is positive. The rate label
        // itself is not checked.
        if (hasAmount(dineTaxAmount)) {
            add(EscPosUtils.printTwoColumns(dineTaxRate+"",yenPrefix+dineTaxAmount, 48))
            add(EscPosUtils.printTwoColumns(dineTaxRate+"",yenPrefix+order.optString("dineTaxPrice"), 48))
        }

        // 外带税金明细
        val packTaxRate = order.optString("packTaxRate")
        val packTaxAmount = order.optString("packTaxAmount")
        if (hasAmount(packTaxAmount)) {
            add(EscPosUtils.printTwoColumns(packTaxRate+"",yenPrefix+packTaxAmount, 48))
            add(EscPosUtils.printTwoColumns(packTaxRate+"",yenPrefix+order.optString("packTaxPrice"), 48))
        }

        add(EscPosUtils.setAlign(2))
        // The reduced-rate note uses the same pack amount test, so it appears only alongside the
        // pack tax lines. It is printed with align code 2.
        if (hasAmount(packTaxAmount)) {
            add(EscPosUtils.printLine("※印は軽減税率 [$packTaxRate"))
        }

        //总价
        add(EscPosUtils.setAlign(1))
        if (isWashin) {
            add(byteArrayOf())
        }
        add(EscPosUtils.setFontSize(0x11))
        add(EscPosUtils.printTwoColumns("",yenPrefix+order.optString("amountPrice"), 24))
        add(EscPosUtils.setFontSize(0))
        if (isWashin) {
            add(byteArrayOf())
        } else {
            add(EscPosUtils.printLine(""))
        }
        add(EscPosUtils.setFontSize(0))

        val advancePrice = order.optString("advancePrice")
        val advanceTitle = order.optString("advanceTitle")
        // Only the exact text 0 hides the advance line, while a missing key still prints it with
        // an empty value.
        if(advancePrice != "0"){
            add(EscPosUtils.printTwoColumns(advanceTitle,yenPrefix+advancePrice, 48))
        }
        // Prints one line per payment entry in payList order, each with its own title and price.
        val payList = order.optJSONArray("payList")
        if (payList != null) {
            for (i in 0 until payList.length()) {
                val payItem = payList.optJSONObject(i)
                add(EscPosUtils.printTwoColumns(payItem.optString("title"),yenPrefix+payItem.optString("price"), 48))
            }
        }
        val lookPrice = order.optString("lookPrice")
        val discountPrice = order.optString("discountPrice")
        val zeroPrice = order.optString("zeroPrice")
        // Each of these three lines is hidden only when its text is exactly 0.
        if(lookPrice != "0"){
            add(EscPosUtils.printTwoColumns("",yenPrefix+lookPrice, 48))
        }
        if(discountPrice != "0"){
            add(EscPosUtils.printTwoColumns("",yenPrefix+discountPrice, 48))
        }
        if(zeroPrice != "0"){
            add(EscPosUtils.printTwoColumns("",yenPrefix+zeroPrice, 48))
        }

        add(EscPosUtils.printDivider('-',48))
        add(EscPosUtils.setAlign(0))
        val loginCode = order.optString("loginCode").trim()
        // A JSON null comes back from optString as the text null, so that text is also treated as
        // absent.
        if (loginCode.isNotEmpty() && loginCode != "null") {
            add(EscPosUtils.printLine("${loginCode}"))
        }
        add(EscPosUtils.printLine(order.optString("address")))
        add(EscPosUtils.printLine(order.optString("mobile")))
        if (isWashin) {
            add(byteArrayOf())
        }

        return this
    }

    /**
     * 生成印花税票贴付区域（虚线框）的位图
     */
    private fun createRevenueStampRowBitmap(): Bitmap {
        // The 576-pixel width matches the width passed to printRasterBmp in the invoice.
        val widthPx = 576
        val heightPx = 200
        val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paintDotted = Paint().apply {
            color = Color.BLACK
            strokeWidth = 2f
            style = Paint.Style.STROKE
            isAntiAlias = false
        }
        val padX = 8
        val padY = 1
        val dashLen = 10
        val gapLen = 6
        // The dash pattern repeats every 16 pixels: a 10-pixel dash, then a 6-pixel gap.
        val step = dashLen + gapLen
        val right = 175
        val bottom = heightPx - padY
        // 上下边框虚线
        var x = padX
        // Top and bottom dashes start at x = 8, 24, … up to 168. The last one is cut from 178 to
        // end at 175, closing the right edge.
        while (x < right) {
            val endX = (x + dashLen).coerceAtMost(right)
            canvas.drawLine(x.toFloat(), padY.toFloat(), endX.toFloat(), padY.toFloat(), paintDotted)
            canvas.drawLine(x.toFloat(), bottom.toFloat(), endX.toFloat(), bottom.toFloat(), paintDotted)
            x += step
        }
        // 左右边框虚线
        var y = padY
        // Side dashes start at y = 1, 17, … up to 193. The last one is cut from 203 to end at 199,
        // the bottom line.
        while (y < bottom) {
            val endY = (y + dashLen).coerceAtMost(bottom)
            canvas.drawLine(padX.toFloat(), y.toFloat(), padX.toFloat(), endY.toFloat(), paintDotted)
            canvas.drawLine(right.toFloat(), y.toFloat(), right.toFloat(), endY.toFloat(), paintDotted)
            y += step
        }
        // 居中文字
        val textPaint = Paint().apply {
            color = Color.BLACK
            textSize = 28f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
            isAntiAlias = false
        }
        // The text is centered in the box at x = (8 + 175) / 2 = 91.5, not on the page, and sits
        // on baselines 92 and 128.
        val centerX = (padX + right) / 2f
        val firstLineY = 92f
        val secondLineY = 128f
        canvas.drawText("", centerX, firstLineY, textPaint)
        canvas.drawText("", centerX, secondLineY, textPaint)

        // 图片旋转180度
        val matrix = Matrix()
        // Turning the image 180° maps x to 576 − x. The box, drawn at x 8–175, ends up at about
        // 401–568 near the other edge, with its text upside down.
        matrix.postRotate(180f)
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthPx, heightPx, matrix, false)
        return rotatedBitmap
    }

    /**
     * Lays out the invoice: the compact header, the date and remarks, the total framed by bold
     * dividers, the tax figures, an optional stamp box image, two content lines, an optional card
     * payment line, the store details, and finally the item list. The item list is added only when
     * menuList has entries.
     */
    fun MutableList<ByteArray>.formatPrintInvoice(order: JSONObject): List<ByteArray> {

        fun hasAmount(amount: String): Boolean {
            return amount.replace(",", "").toBigDecimalOrNull()?.let { it > BigDecimal.ZERO } ?: false
        }

        getPrintStoreTop(order, true)
        val printType = order.optString("printType")
        val yenPrefix = if (printType == "washin") "\\" else ""
        add(EscPosUtils.setAlign(1))
        if (printType == "washin") {
            add(byteArrayOf())
        }
        add(EscPosUtils.setFontSize(0x11))
        if (printType == "2") {
            add(EscPosUtils.setLineSpacing(0x32))
        } else {
            add(EscPosUtils.setLineSpacing(0x78))
        }
        add(EscPosUtils.printLine(""))
        add(EscPosUtils.setFontSize(0))
        add(EscPosUtils.printLine(order.optString("createTime")))

        if (printType == "2") {
            add(EscPosUtils.setLineSpacing(0x28))
        } else {
            add(EscPosUtils.setLineSpacing(0x50))
        }
        add(EscPosUtils.setAlign(2))
        add(EscPosUtils.setFontSize(0x11))
        add(EscPosUtils.printLine("${order.optString("remarks")}"))
        add(EscPosUtils.setFontSize(0))

        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.setBold(true))
        add(EscPosUtils.printDivider('-',48))
        add(EscPosUtils.setBold(false))
        add(EscPosUtils.setAlign(2))
        add(EscPosUtils.setFontSize(0x11))
        add(EscPosUtils.printLine("$yenPrefix${order.optString("totalPrice")}-"))
        add(EscPosUtils.setFontSize(0))
        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.setBold(true))
        add(EscPosUtils.printDivider('-',48))
        add(EscPosUtils.setBold(false))
        add(EscPosUtils.setAlign(2))
        // totalTaxPrice is used when it is non-empty; an empty or missing value falls back to
        // taxRatePrice.
        val taxAmount = order.optString("totalTaxPrice").ifEmpty { order.optString("taxRatePrice") }
        add(EscPosUtils.printLine("$yenPrefix${taxAmount})"))

        val packTaxAmount = order.optString("packTaxAmount")
        if (hasAmount(packTaxAmount)) {
            add(EscPosUtils.printLine("(${order.optString("packTaxRate")}$yenPrefix${packTaxAmount})"))
        }
        val dineTaxAmount = order.optString("dineTaxAmount")
        if (hasAmount(dineTaxAmount)) {
            add(EscPosUtils.printLine("${order.optString("dineTaxRate")}$yenPrefix${dineTaxAmount}"))
        }
        add(EscPosUtils.setAlign(1))
        // The box is added only when requiresRevenueStamp is true. A missing key counts as false.
        if (order.optBoolean("requiresRevenueStamp", false)) {
            add(EscPosUtils.setAlign(1))
            add(
                DataForSendToPrinterPos80.printRasterBmp(
                    0,
                    createRevenueStampRowBitmap(),
                    BitmapToByteData.BmpType.Threshold,
                    BitmapToByteData.AlignType.Center,
                    576
                )
            )
            // The spacing is set to 0x50 after the image whatever the printType, so for type 2 the
            // lines after it print with 0x50 instead of 0x28.
            add(EscPosUtils.setLineSpacing(0x50))
        }

        add(EscPosUtils.setAlign(0))
        add(EscPosUtils.printLine(order.optString("content1")))

        // The align code and bold change only around this line and are restored to 0 and off at
        // once.
        if (order.optBoolean("showCreditCardPayment", false)) {
            add(EscPosUtils.setAlign(2))
            add(EscPosUtils.setBold(true))
            add(EscPosUtils.printLine("クレジットカード決済"))
            add(EscPosUtils.setBold(false))
            add(EscPosUtils.setAlign(0))
        }

        add(EscPosUtils.printLine(order.optString("content2")))
        add(EscPosUtils.setAlign(0))
        val loginCode = order.optString("loginCode").trim()
        if (loginCode.isNotEmpty() && loginCode != "null") {
            add(EscPosUtils.printLine("${loginCode}"))
        }
        val businessName = order.optString("businessName")
        if (businessName.isNotEmpty()) {
            add(EscPosUtils.printLine("${businessName}"))
        }
        add(EscPosUtils.printLine(order.optString("address")))
        add(EscPosUtils.printLine(order.optString("mobile")))
        // Items go last. washin gets the column layout here, and every other type gets the
        // two-column lines.
        val menuList = order.optJSONArray("menuList")
        if (menuList != null && menuList.length() > 0) {
            add(EscPosUtils.setAlign(1))
            add(EscPosUtils.printDivider('-',48))
            add(EscPosUtils.printLine(""))
            getPrintProductList(order, printType == "washin")
        }
        return this
    }

    /**
     * Builds the day report on its own and does not use the store header. It covers opening time
     * and operator, sales totals, discounts with their detail list, tax, daily order counts,
     * optional unsettled figures, per-payment counts and amounts, an optional cancel and refund
     * block, monthly totals, and the creation time.
     */
    fun MutableList<ByteArray>.formatPrintHandover(order: JSONObject): List<ByteArray> {

        //初始化打印
        add(EscPosUtils.initPrinter())
        add(EscPosUtils.setAlign(1))
        val printType = order.optString("printType")
        val yenPrefix = if (printType == "washin") "\\" else ""
        var logoResId = order.optInt("logoResId", 0)
        if (logoResId == 0) {
            logoResId = R.mipmap.logo
        }
        add(EscPosUtils.setFontSize(0x11))
        add(EscPosUtils.setBold(true))
        add(EscPosUtils.setLineSpacing(0x78))
        // showUnsettled picks this heading and also gates the unsettled table and price lines
        // further down.
        add(EscPosUtils.printLine(if (order.optBoolean("showUnsettled", false)) "" else ""))
        add(EscPosUtils.setBold(false))
        add(EscPosUtils.setFontSize(0))
        if (printType == "washin") {
            add(EscPosUtils.setLineSpacing(0x38))
        } else if (printType == "2") {
            add(EscPosUtils.setLineSpacing(0x28))
        } else {
            add(EscPosUtils.setLineSpacing(0x50))
        }
        add(EscPosUtils.setAlign(1))
        // operatorName is used when it is non-empty, and printUsername otherwise.
        val loginName = order.optString("operatorName").ifEmpty { order.optString("printUsername") }
        add(EscPosUtils.printTwoColumns("${order.optString("openingTime")}", loginName, 48))
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printTwoColumns("", "${order.optString("totalNum")}", 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("goodsTotalPriceExcludingTax")}", 48))
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printTwoColumns("売上高（税込）", "$yenPrefix${order.optString("goodsTotalPriceTax")}", 48))
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printTwoColumns("", "${order.optString("totalNum")}$yenPrefix${order.optString("goodsTotalPriceTax")}", 48))
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("discountPrice")}", 48))
        add(EscPosUtils.printDivider('-', 48))
        val discountList = order.optJSONArray("discountList")
        if (discountList != null) {
            for (i in 0 until discountList.length()) {
                val discountItem = discountList.optJSONObject(i)
                add(EscPosUtils.printTwoColumns(discountItem.optString("title"), "$yenPrefix${discountItem.optString("price")}", 48))
            }
        }
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("discountTotalPrice")}", 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("servicePrice")}", 48))
        val paymentAdjustments = order.optJSONArray("")
        if (paymentAdjustments != null) {
            for (i in 0 until paymentAdjustments.length()) {
                val item = paymentAdjustments.optJSONObject(i)
                add(EscPosUtils.printLine("${item.optString("title")}   $yenPrefix${item.optString("price")}"))
            }
        }
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("taxRatePrice")}", 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("discountTotalPriceTax")}", 48))
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printLine(""))
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printTwoColumns("", "${order.optString("todayOrderNum")}", 48))
        add(EscPosUtils.printTwoColumns("", "${order.optString("todayOrderPersonNum")}", 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("todayPersonUnitPrice")}", 48))
        if (order.optBoolean("showUnsettled", false)) {
            add(EscPosUtils.printTwoColumns("", order.optString("unsettledTable"), 48))
            add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("unsettledPrice")}", 48))
        }
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printLine(""))
        add(EscPosUtils.printDivider('-', 48))
        val payList = order.optJSONArray("payList")
        if (payList != null) {
            for (i in 0 until payList.length()) {
                val payItem = payList.optJSONObject(i)
                // Each payment row has the title, the order count, which defaults to 0 when the
                // key is missing, and the prefixed price. These go to printThreeColumns with 48,
                // 26 and 7.
                add(
                    EscPosUtils.printThreeColumns(
                        payItem.optString("title"),
                        payItem.optString("order_count", "0"),
                        "$yenPrefix${payItem.optString("price")}",
                        48,
                        26,
                        7
                    )
                )
            }
        }
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("afterDiscountTotalPriceTax")}", 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("expensesPrice")}", 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("cashPrice")}", 48))
        add(EscPosUtils.printDivider('-', 48))
        // The block appears only for the exact value 2; a missing key defaults to 1 and skips it.
        if (order.optString("showCancelRefund", "1") == "2") {
            add(EscPosUtils.printLine("取消・返品累計"))
            add(EscPosUtils.printDivider('-', 48))
            // A missing statistics object is swapped for an empty one, so both counts fall back to
            // 0 and nothing fails.
            val cancelRefundStatistics = order.optJSONObject("cancelRefundStatistics") ?: JSONObject()
            add(EscPosUtils.printTwoColumns("", "${cancelRefundStatistics.optString("delete_order_count", "0")}", 48))
            add(EscPosUtils.printTwoColumns("", "${cancelRefundStatistics.optString("refund_count", "0")}", 48))
            add(EscPosUtils.printDivider('-', 48))
        }
        add(EscPosUtils.printLine(""))
        add(EscPosUtils.printDivider('-', 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("monthTotalPriceTax")}", 48))
        add(EscPosUtils.printTwoColumns("", "${order.optString("monthOrderNum")}", 48))
        add(EscPosUtils.printTwoColumns("", "${order.optString("monthPersonNum")}", 48))
        add(EscPosUtils.printTwoColumns("", "$yenPrefix${order.optString("monthPersonUnitPrice")}", 48))
        add(EscPosUtils.printLine("${order.optString("createTime")}"))

        return this
    }

    /**
     * Prints a short sample: the store title at size 0x11 between two star dividers, then the
     * creation time.
     */
    fun MutableList<ByteArray>.formatPrintTestPaper(order: JSONObject): List<ByteArray> {

        //初始化打印
        add(EscPosUtils.initPrinter())
        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.setFontSize(0))
        add(EscPosUtils.setLineSpacing(0x50))
        add(EscPosUtils.printDivider('*', 48))
        add(EscPosUtils.setFontSize(0x11))
        add(EscPosUtils.setLineSpacing(0x78))
        add(EscPosUtils.printLine(order.optString("storeTitle")))
        add(EscPosUtils.setFontSize(0))
        add(EscPosUtils.setLineSpacing(0x50))
        add(EscPosUtils.printDivider('*', 48))
        add(EscPosUtils.printLine(order.optString("createTime")))

        return this
    }

    /**
     * Prints an item ticket with the time and table code, then one line per menuList entry as num
     * and title, and the loginName when present. refundType 2 makes every quantity negative and
     * picks a different column generator.
     */
    fun MutableList<ByteArray>.formatPrintKitchen(order: JSONObject): List<ByteArray> {

        //初始化打印
        add(EscPosUtils.initPrinter())
        if (order.optString("printType")=="2"){
            //设置行间距为多少，每个打印行的行间距是一样的，最小为0
            add(EscPosUtils.setLineSpacing(0x28))
        }else{
            add(EscPosUtils.setLineSpacing(0x50))
        }
        add(EscPosUtils.setAlign(1))
        add(EscPosUtils.printTwoColumns(order.optString("createTime"),"${order.optString("tableCode")}", 48))
        val productList = order.optJSONArray("menuList")
        // Both lists grow together with one entry per product, so they always have the same length
        // when handed to the column generators.
        var productIcon = mutableListOf<String>()
        var proudctInfo = mutableListOf<String>()
        //退钱就是负数
        var refundType = order.optString("refundType")
        if (productList != null) {
            for (i in 0 until productList.length()) {
                val product = productList.optJSONObject(i)
                productIcon.add("")
                // The minus sign is added as text in front of num, so a num that is already
                // negative would print two signs.
                if(refundType == "2"){
                    proudctInfo.add("-${product.optString("num")} ${product.optString("title")}")
                }else{
                    proudctInfo.add("${product.optString("num")} ${product.optString("title")}")
                }
            }
        }


        // Only refundType 2 uses generateDoubleSizeColumns; any other value, including a missing
        // one, uses generateWhiteDoubleSizeColumns.
        if(refundType == "2") {
            add(EscPosUtils.generateDoubleSizeColumns(productIcon, proudctInfo))
        }else{
            add(EscPosUtils.generateWhiteDoubleSizeColumns(productIcon, proudctInfo))
        }
        // The operator line is printed with align code 2 only when loginName is non-empty.
        if(order.optString("loginName").isNotEmpty()){
            add(EscPosUtils.setAlign(2))
            add(EscPosUtils.printLine("${order.optString("loginName")}"))
        }


        return this
    }
}
