package com.wt.jp_cashier_cashier.ui

import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import com.wt.jp_cashier_cashier.utils.EscPosUtils
import com.wt.jp_cashier_cashier.utils.PrintHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject

/**
 * MainAct作为主要的Activity，承载Flutter UI并提供打印功能
 */
class MainAct :
    FlutterActivity(),
    TanitaScaleManager.ScaleListener,
    AclasScaleManager.ScaleListener,
    AndScaleBleManager.Listener {

  /**
   * 打印事前入金
   */
  fun printWashinPreSettlement(source: JSONObject, result: MethodChannel.Result?) {
    val printData = JSONObject(source.toString())
    printData.put(
      "createTime",
      EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
    )
    printData.put("menuList", JSONArray(printData.optString("productList", "[]")))
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    PrintHelper.formatPrintPreSettlementOrder(commands, printData)
    commands.add(EscPosUtils.cutPaper())
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "", false) { success ->
      runOnUiThread { result?.success(success) }
    }
  }

  /**
   * 打印接单小票
   */
  fun printWashinPickup(data: JSONObject) {
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.setAlign(1))
    commands.add(EscPosUtils.setLineSpacing(72))
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.setFontSize(17))
    commands.add(EscPosUtils.setBold(true))
    commands.add(EscPosUtils.printLine(""))
    commands.add(EscPosUtils.setBold(false))
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.setLineSpacing(112))
    commands.add(EscPosUtils.setFontSize(51))
    commands.add(EscPosUtils.setReverseMode(true))
    commands.add(EscPosUtils.printLine(" ${data.optString("pickupNo")} "))
    commands.add(EscPosUtils.setReverseMode(false))
    commands.add(EscPosUtils.setFontSize(0))
    commands.add(EscPosUtils.setLineSpacing(72))
    commands.add(EscPosUtils.printLine("出来上がるまで、しばらくお待ちください。"))
    commands.add(EscPosUtils.printDivider('-', 48))
    commands.add(EscPosUtils.setAlign(0))
    val products = data.optJSONArray("productList") ?: JSONArray()
    for (index in 0 until products.length()) {
      val product = products.optJSONObject(index)
      val title = product.optString("title_jp").trim()
      val spec = product.optString("spec_jp").trim()
      val weight = product.optString("weight").trim().let { input ->
        if (input.isEmpty() || input.endsWith("", ignoreCase = true)) input else input + ""
      }
      if (title.isNotEmpty()) {
        commands.add(EscPosUtils.setLineSpacing(104))
        commands.add(EscPosUtils.setFontSize(1))
        commands.add(EscPosUtils.setBold(true))
        commands.add(EscPosUtils.printLine(title))
        commands.add(EscPosUtils.setBold(false))
      }
      val pieces = listOf(spec, weight).filter { it.isNotEmpty() }
      val combined = pieces.joinToString("  ")
      if (combined.isNotEmpty()) {
        commands.add(EscPosUtils.setLineSpacing(104))
        commands.add(EscPosUtils.setFontSize(1))
        commands.add(EscPosUtils.setBold(true))
        commands.add(EscPosUtils.printLine(combined))
        commands.add(EscPosUtils.setBold(false))
      }
    }
    commands.add(EscPosUtils.setFontSize(0))
    commands.add(EscPosUtils.setLineSpacing(72))
    commands.add(EscPosUtils.setAlign(1))
    if (products.length() > 0) {
      commands.add(EscPosUtils.printDivider('-', 48))
    }
    val createTime = data.optString("createTime")
    val formattedTime = if (createTime.isBlank()) {
      EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
    } else {
      createTime
    }
    commands.add(EscPosUtils.setAlign(0))
    commands.add(EscPosUtils.printLine(formattedTime))
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.cutPaper())
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "", false)
  }

  /**
   * 打印发票
   */

  fun printWashinInvoice(source: JSONObject) {
    val printData = JSONObject(source.toString())
    printData.put(
      "createTime",
      EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
    )
    printData.put("menuList", JSONArray(printData.optString("productList", "[]")))
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    PrintHelper.formatPrintInvoice(commands, printData)
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "")
  }

  /**
   * 打印门岛收据收据（按指定顺序输出所有字段）
   */

  fun printWashinStoresReceipt(source: JSONObject) {
    val data = source.optJSONObject("payContent") ?: JSONObject()
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.setAlign(1))
    commands.add(EscPosUtils.setBold(true))
    commands.add(EscPosUtils.setFontSize(17))
    commands.add(EscPosUtils.printLine(source.optString("storeTitle")))
    commands.add(EscPosUtils.setFontSize(0))
    commands.add(EscPosUtils.printLine(""))
    commands.add(EscPosUtils.setBold(false))
    val payTime = source.optString("payTime")
    val formattedPayTime = if (payTime.isBlank()) {
      EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
    } else {
      payTime
    }
    commands.add(EscPosUtils.printLine(formattedPayTime))
    commands.add(EscPosUtils.printDivider('-', 48))
    commands.add(EscPosUtils.setAlign(0))
    commands.add(EscPosUtils.printTwoColumns("", "\\" + source.optString("payAmount"), 48))
    commands.add(EscPosUtils.printDivider('-', 48))
    val method = data.optString("paymentMethod")
    if (method == "CREDIT_CARD") {
      commands.add(
        EscPosUtils.printTwoColumns(
          data.optString("cardBrand"),
          "**** **** **** ${data.optString("cardSuffix")}",
          48,
        ),
      )
      commands.add(EscPosUtils.printTwoColumns("", data.optString("approvalCode"), 48))
      commands.add(EscPosUtils.printTwoColumns("", data.optString("humanReadableIdentifier"), 48))
    } else if (method == "QR_CODE") {
      commands.add(EscPosUtils.printTwoColumns("", data.optString("brand"), 48))
      commands.add(EscPosUtils.printTwoColumns("", data.optString("humanReadableIdentifier"), 48))
    } else {
      commands.add(
        EscPosUtils.printTwoColumns(
          data.optString("brand"),
          data.optString("customerReceiptCardNumber"),
          48,
        ),
      )
      commands.add(EscPosUtils.printTwoColumns("", data.optString("approvalCode"), 48))
      commands.add(EscPosUtils.printTwoColumns("", data.optString("thincaDealNumber"), 48))
    }
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.cutPaper())
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "")
  }

  /**
   * 打印交接小票
   */
  fun printWashinHandover(source: JSONObject) {
    val printData = JSONObject(source.toString())
    printData.put("printType", "washin")
    for (field in listOf("discountList", "", "payList")) {
      val value = printData.opt(field)
      if (value is String && value.isNotEmpty()) {
        try {
          printData.put(field, JSONArray(value))
        } catch (_: Exception) {
          printData.put(field, JSONArray())
        }
      }
    }
    val cancelPayload = printData.opt("cancelRefundStatistics")
    if (cancelPayload is String && cancelPayload.isNotEmpty()) {
      try {
        printData.put("cancelRefundStatistics", JSONObject(cancelPayload))
      } catch (_: Exception) {
        printData.put("cancelRefundStatistics", JSONObject())
      }
    }
    if (printData.optString("storeTitle").isEmpty()) {
      printData.put("storeTitle", "")
    }
    if (printData.optString("createTime").isEmpty()) {
      printData.put(
        "createTime",
        EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
      )
    }
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    PrintHelper.formatPrintHandover(commands, printData)
    commands.add(EscPosUtils.cutPaper())
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "")
  }
}
