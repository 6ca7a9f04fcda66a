package com.wt.jp_cashier_cashier.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.sankuai.hardware.mthwsrvmgrsdk.MTHardwareCenter
import com.wt.jp_cashier_cashier.app.Apps
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean
import net.posprinter.posprinterface.IMyBinder
import net.posprinter.posprinterface.TaskCallback
import net.posprinter.service.PosprinterService
import net.posprinter.utils.PosPrinterDev
import org.json.JSONObject

class MainAct:FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener, AndScaleBleManager.Listener {

    companion object

    private val TAG: String = ""
    private var messageChannel: BasicMessageChannel<String>? = null
    private var serconnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
             myBinder = service as IMyBinder
            onPrinterConnectResultAction(false)
        }
        override fun onServiceDisconnected(name: ComponentName) {}
    }
    private var myBinder: IMyBinder? = null
    private var printConnectNum :Int = 0

    private fun bindPrintService() {
        val intent = Intent(this@MainAct, PosprinterService::class.java)
        // myBinder stays null until onServiceConnected runs, so print actions before then see no
        // binder.
        bindService(intent, serconnection, Context.BIND_AUTO_CREATE)
    }

    private fun onConnectStartAction(printIp:String,printInfo:String) {
        //先判断是否存在某个打印机是已连接的
        if (myBinder!!.GetPrinterInfoList().size > 0) {
            //存在相同IP的打印机则断开连接并删除
            for (i in 0 until myBinder!!.GetPrinterInfoList().size) {
                Log.e("TAG","PRINT_CONNECT>>>>>>>disConnect>>>>>>>>>>>>"+myBinder!!.GetPrinterInfoList()[i].portInfo)
                if (myBinder!!.GetPrinterInfoList()[i].portInfo == printIp){
                    val printerName = myBinder!!.GetPrinterInfoList()[i].printerName
                    onDisConnectPrintActionCallback(printerName)
                }
            }
        }
        //开始连接，使用网口
        val name = "printer" + printConnectNum++
        val info = PosPrinterDev.PrinterInfo(
            name,
            PosPrinterDev.PortType.Ethernet,
            printIp,
            PosPrinterDev.PrinterType.RECEIPT_PRINTER
        )
        val sendMsg = JSONObject()
        sendMsg.put("type", Apps.PRINT_CONNECT)
        sendMsg.put("printInfo", printInfo)
        sendMsg.put("printIp", printIp)
        myBinder!!.AddPrinter(info,object :TaskCallback{
            override fun OnSucceed() {
                Log.e("TAG","PRINT_CONNECT>>>>>>>connect>>>>>>>>>>>>连接成功 ✅✅✅✅")
                setConnected(true)
                sendMsg.put("connectResult", "success")
                // This throws if messageChannel was never assigned.
                messageChannel!!.send(sendMsg.toString(), ConnectSucceedReply())
            }
            override fun OnFailed() {
                Log.e("TAG","PRINT_CONNECT>>>>>>>connect>>>>>>>>>>>>连接失败 ❌❌❌❌")
                setConnected(false)
                sendMsg.put("connectResult", "fail")
                messageChannel!!.send(sendMsg.toString(),ConnectFailedReply())
            }
        })
    }


    /**
     * 移除指定名字的打印机
     ***/
    private fun onDisConnectPrintActionCallback(printerName:String) {
        myBinder!!.RemovePrinter(printerName,object : TaskCallback {
            override fun OnSucceed() {
            }
            override fun OnFailed() {
            }
        })
    }

    private fun onPrintPreSettlementOrderAction(orderData: JSONObject, printName: String? = null) {
        val callback = PreSettlementCallback()
        val processData = PreSettlementProcessData(orderData)
        // Without a printer name the data goes through WriteSendData rather than a named printer.
        if (printName == null) {
            myBinder?.WriteSendData(callback, processData)
        } else {
            myBinder?.SendDataToPrinter(printName, callback, processData)
        }
    }

    private fun onPrintSettlementOrderAction(orderData: JSONObject) {
        myBinder?.WriteSendData(SettlementOrderCallback(), SettlementOrderProcessData(orderData))
    }

    private fun onPrintInvoiceAction(handoverData: JSONObject) {
        myBinder?.WriteSendData(InvoiceCallback(), InvoiceProcessData(handoverData))
    }
    
    private fun onPrintHandoverAction(handoverData: JSONObject) {
        myBinder?.WriteSendData(HandoverCallback(), HandoverProcessData(handoverData))
    }

    private fun onPrintTestPaperAction(handoverData: JSONObject,printName: String) {
        // Unlike the other print actions, this throws if the service is not yet bound.
        myBinder!!.SendDataToPrinter(printName,TestPaperCallback(printName), TestPaperProcessData(handoverData))

    }

    //打印厨房订单
    private fun onPrintKitchenOrderAction(orderData: JSONObject) {
        myBinder?.WriteSendData(KitchenOrderCallback(), KitchenOrderProcessData(orderData))
    }

    private var isInitMeiTuan = false

    // 初始化美团闪购SDK
    private fun initMeiTuanSdk() {
        Log.e(TAG, "Meituan SDK initialization started")
        // The return value is stored first, then overwritten when the async callback reports the
        // real outcome.
        isInitMeiTuan = MTHardwareCenter.get().init(this) { isSuccess ->
            isInitMeiTuan = isSuccess
            if (isSuccess) {
                Log.e(TAG, "Meituan SDK initialization succeeded")
            } else {
                Log.e(TAG, "Meituan SDK initialization failed")
            }
        }
        Log.e(TAG, "Meituan SDK initialization is waiting for async result")
    }

    private fun printImageEnsuringLanConnection(
        orderData: JSONObject,
        printIp: String
    ) {
        ensureLanPrinter(printIp) { printerName ->
            // 只有打印机成功连接后，才会执行这里的代码
            onPrintImageAction(orderData, printerName)
        }
    }

    private fun ensureLanPrinter(
        printIp: String,
        forceReconnect: Boolean = false,
        onReady: (String) -> Unit
    ) {
        // A local copy keeps the null check valid for the rest of this method.
        val binder = myBinder
        if (binder == null) {
            Log.e("TAG", "PRINT_IMAGE>>>>>>>binderNotReady>>>>>>>>>>>>$printIp")
            return
        }

        // Only the first printer registered for this IP is probed or replaced.
        val exist = binder.GetPrinterInfoList().firstOrNull { it.portInfo == printIp }

        if (exist != null && !forceReconnect) {
            val statusProbe = binder.GetPrinterStatus(exist.printerName).toString()
            Log.e(
                "TAG",
                "PRINT_IMAGE>>>>>>>status>>>>>>>>>>>>$statusProbe>>>>>>>$printIp"
            )

            // The status is matched as text, so any status without "offline":true or "error":true
            // counts as ready, including a format that holds neither key.
            if (!statusProbe.contains("\"offline\":true") &&
                !statusProbe.contains("\"error\":true")
            ) {
                onReady(exist.printerName)
                return
            }
        }

        Log.e("TAG", "PRINT_IMAGE>>>>>>>autoReconnect>>>>>>>>>>>>$printIp")
        val addNewPrinter = {
            val name = "printer" + printConnectNum++
            binder.AddPrinter(
                PosPrinterDev.PrinterInfo(
                    name,
                    PosPrinterDev.PortType.Ethernet,
                    printIp,
                    PosPrinterDev.PrinterType.RECEIPT_PRINTER
                ),
                object : TaskCallback {
                    override fun OnSucceed() {
                        onReady(name)
                    }
                    // A failed add never calls onReady, so callers get no answer from here and
                    // must rely on their own timeout.
                    override fun OnFailed() {}
                }
            )
            Unit
        }

        if (exist == null) {
            addNewPrinter()
            return
        }

        // 先移除旧的连接，移除完成后再重新添加
        binder.RemovePrinter(exist.printerName, object : TaskCallback {
            override fun OnSucceed() {
                addNewPrinter()
            }
            override fun OnFailed() {
                addNewPrinter()
            }
        })
    }

    fun printHprtLanProduction(
        data: JSONObject,
        result: MethodChannel.Result? = null
    ) {
        val printIp = data.optString("print_ip").trim()
        val forceReconnect = data.optBoolean("_force_reconnect", false)
        // A missing print_ip gives "" from optString, so this answers false at once without
        // starting the timeout.
        if (printIp.isEmpty()) {
            result?.success(false)
            return
        }
        // Whichever of timeout, success or failure comes first answers; later calls do nothing, so
        // the result is replied to only once.
        val completed = AtomicBoolean(false)

        // 只回调一次结果（打印结果或超时）
        fun complete(success: Boolean) {
            if (completed.compareAndSet(false, true)) {
                // Flutter channel results must be sent on the main thread, while printer callbacks
                // may arrive elsewhere.
                runOnUiThread {
                    result?.success(success)
                }
            }
        }

        val timeoutHandler = Handler(Looper.getMainLooper())
        // After 10_000 ms this answers false. That also covers an unbound binder or a failed add,
        // where no callback ever fires. The delayed task is never cancelled; once answered, it has
        // no effect.
        timeoutHandler.postDelayed({ complete(false) }, 10_000L)
        ensureLanPrinter(printIp, forceReconnect) { printerName ->
            val bitmap = if (data.optString("receipt_type") == "6") {
                renderHprtLanOrderConfirmationBitmap(data)
            } else {
                renderHprtLanProductionBitmap(data)
            }
            myBinder?.SendDataToPrinter(
                printerName,
                object : TaskCallback {
                    override fun OnSucceed() {
                        complete(true)
                    }
                    override fun OnFailed() {
                        complete(false)
                    }
                },
                HprtProcessData(bitmap)
            )
        }
    }


}
