/*
 * Bridges a Flutter method channel to the cashier's native features. registerWith attaches a
 * handler to the messenger. onMethodCall then routes each call by name to one of three kinds of
 * action: a direct call on the MainAct (lock task, the and-scale methods and the USB, Washin and
 * Hprt printer methods), a location lookup answered inline, or a broadcast limited to this
 * package. For broadcasts, the action string is the same value as the method name and the extras
 * are copied from the call arguments. The four operatePrint helpers and operatePrintTestPaper
 * build the receipt broadcasts, and broadcast branches reply as soon as the broadcast is sent.
 */
package com.wt.jp_cashier_cashier.plugin;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.wt.jp_cashier_cashier.app.Apps;
import com.wt.jp_cashier_cashier.ui.MainAct;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handler for the channel named by CHANNEL. Each instance holds the activity that the branches use
 * for system services, the package name, broadcasting and device calls, so only the notImplemented
 * branch works without a MainAct.
 */
public class FlutterPluginJumpToAct implements MethodChannel.MethodCallHandler {

    /**
     * Shared with registerWith, which passes it on to the handler instance it creates.
     */
    private MainAct activity;

    public FlutterPluginJumpToAct(MainAct activity) {
        this.activity = activity;
    }
    /**
     * Read when registerWith runs, so the Flutter side must open its MethodChannel with this same
     * name. The field is public, static and not final, so changing it before registration moves
     * the channel.
     */
    public static String CHANNEL = "com.jzhu.jump/plugin";
    /**
     * Static, so it keeps only the most recently registered channel; each registerWith call
     * replaces it.
     */
    static MethodChannel channel;
    /**
     * Installs a second handler that shares this activity, not this object itself. Calling it
     * again for the same messenger and name builds a new channel, and the newer handler replaces
     * the older one.
     */
    public void registerWith(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, CHANNEL);
        FlutterPluginJumpToAct instance = new FlutterPluginJumpToAct(activity);
        channel.setMethodCallHandler(instance);
        Log.w("TAG",">>>>>>注册接收>>>>>>>>>>");
    }

    /**
     * Every branch either answers result itself, hands result to an activity method that takes it,
     * or answers notImplemented. The branches that answer here reply once each.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Logs every incoming method name at error level under the tag TAG, before any dispatch.
        Log.e("TAG",">>>>>>接收消息>>>>>>>>>>" + call.method);
        // Method names are compared in order and the first equal one wins. A name that matches no
        // branch is answered notImplemented.
        if (call.method.equals("startCustomerDisplayLockTask")) {
            // startLockTask is posted to the UI thread, so the reply comes later from that
            // runnable. Any exception thrown there becomes a LOCK_TASK_START_FAILED error carrying
            // the exception message.
            activity.runOnUiThread(() -> {
                try {
                    activity.startLockTask();
                    result.success(true);
                } catch (Exception e) {
                    result.error("LOCK_TASK_START_FAILED", e.getMessage(), null);
                }
            });
        } else if (call.method.equals("stopCustomerDisplayLockTask")) {
            // Follows the start branch: the reply is sent from the UI-thread runnable, either true
            // or LOCK_TASK_STOP_FAILED with the exception message.
            activity.runOnUiThread(() -> {
                try {
                    activity.stopLockTask();
                    result.success(true);
                } catch (Exception e) {
                    result.error("LOCK_TASK_STOP_FAILED", e.getMessage(), null);
                }
            });
        } else if (call.method.equals(Apps.Companion.getGET_LOCATION())) {
            // The latest last-known fix of the enabled providers: {latitude, longitude}.
            try {
                // getProviders(true) lists only enabled providers. If none are enabled the loop
                // does nothing and the call ends with LOCATION_UNAVAILABLE.
                LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                Location best = null;
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    // A provider with no stored fix is skipped. The strict comparison keeps the
                    // earlier provider on equal timestamps. Example: gps fixed at 1000 ms and
                    // network at 2000 ms gives network, while both at 1500 keeps whichever came
                    // first in the provider list.
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
                if (best == null) {
                    result.error("LOCATION_UNAVAILABLE", "no location", null);
                } else {
                    // The reply is a map with two double values, latitude and longitude; accuracy,
                    // fix time and provider are not returned.
                    Map<String, Object> location = new HashMap<>();
                    location.put("latitude", best.getLatitude());
                    location.put("longitude", best.getLongitude());
                    result.success(location);
                }
            } catch (SecurityException e) {
                // Only a SecurityException, such as one thrown for missing location permission,
                // becomes an error reply. Other exceptions from the location manager are not
                // caught here.
                result.error("LOCATION_PERMISSION_DENIED", e.getMessage(), null);
            }
        } else if (call.method.equals(Apps.Companion.getPRINT_CONNECT())) {
            // Here and in the other broadcast branches, the Apps value that matched the method
            // name is reused as the Intent action. A receiver therefore listens for the same
            // string the Dart side invokes.
            Bundle bundle = new Bundle();
            // call.argument yields null for a missing key, and that null goes into the bundle as
            // is. A present value must be a String, or the cast fails when putString receives it.
            bundle.putString("printIp", call.<String>argument("printIp"));
            bundle.putString("printInfo", call.<String>argument("printInfo"));
            Intent intent = new Intent(Apps.Companion.getPRINT_CONNECT());
            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            // The reply only confirms that the broadcast was sent. sendBroadcast is asynchronous,
            // so whether the printer connects is never reported through this result.
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getPRINT_DIS_CONNECT())) {
            Bundle bundle = new Bundle();
            bundle.putString("printIp", call.<String>argument("printIp"));
            Intent intent = new Intent(Apps.Companion.getPRINT_DIS_CONNECT());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getPRINT_SETTLEMENT_ORDER())) {   //KT 结算打印
            // All argument copying is left to operatePrintSettlement, and the null reply follows
            // as soon as its broadcast is sent.
            operatePrintSettlement(call);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getPRINT_PRE_SETTLEMENT_ORDER())) {   //KT 预打印
            operatePrintPreSettlement(call);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getPRINT_INVOICE_ORDER())) {   //KT 发票打印
            operatePrintInvoice(call);
            result.success(null);
        }  else if (call.method.equals(Apps.Companion.getPRINT_SHIFT_HANDOVER())) {   //KT gy交班打印
            operatePrintShiftHandover(call);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getPRINT_KITCHEN_MAKE())) { //KT GY广播
            // Every kitchen field, productList included, is taken as a single String, so the Dart
            // caller must serialize the product list before the call.
            Bundle bundle = new Bundle();
            bundle.putString("printIp", call.<String>argument("printIp"));
            bundle.putString("printType", call.<String>argument("printType"));
            bundle.putString("cutOrderType", call.<String>argument("cutOrderType"));
            bundle.putString("tableCode", call.<String>argument("tableCode"));
            bundle.putString("tablePerson", call.<String>argument("tablePerson"));
            bundle.putString("loginName", call.<String>argument("loginName"));
            bundle.putString("refundType", call.<String>argument("refundType"));
            bundle.putString("productList", call.<String>argument("productList"));
            Intent intent = new Intent(Apps.Companion.getPRINT_KITCHEN_MAKE());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getPRINT_TEST_PAPER())) {   //KT 测试小票
            operatePrintTestPaper(call);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getMEITUAN_INIT())) {
            // The broadcast carries no extras; its action alone is the message.
            Intent intent = new Intent(Apps.Companion.getMEITUAN_INIT());
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getPRINT_IMAGE())) { //打印图片小票
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", call.<String>argument("imageUrl"));
            bundle.putString("printInfo", call.<String>argument("printInfo"));
            bundle.putString("printIp", call.<String>argument("printIp"));

            Intent intent = new Intent(Apps.Companion.getPRINT_IMAGE());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        }  else if (call.method.equals(Apps.Companion.getMEITUAN_MONEY_PACKAGE())) { //mt 余额管理包
            // The bundle stays empty, so on the receiving side getExtras yields a bundle with no
            // keys rather than no bundle.
            Bundle bundle = new Bundle();

            Intent intent = new Intent(Apps.Companion.getMEITUAN_MONEY_PACKAGE());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);

        } else if (call.method.equals(Apps.Companion.getSTORES_PAYMENT_METHODS())) { //拉取支付方式列表
            Bundle bundle = new Bundle();
            bundle.putString("order_id", call.<String>argument("order_id"));
            bundle.putString("order_type", call.<String>argument("order_type"));
            bundle.putString("checkout_type", call.<String>argument("checkout_type"));
            bundle.putString("send_user_id", call.<String>argument("send_user_id"));
            // is_payment_bridge is fixed to "1" here, whereas the pay and refund branches forward
            // whatever value the caller sent.
            bundle.putString("is_payment_bridge", "1");
            Intent intent = new Intent(Apps.Companion.getSTORES_PAYMENT_METHODS());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getSTORES_PAY())) { //支付
            Bundle bundle = new Bundle();
            bundle.putString("amount", call.<String>argument("amount"));
            bundle.putString("description", call.<String>argument("description"));
            bundle.putString("order_id", call.<String>argument("order_id"));
            bundle.putString("order_type", call.<String>argument("order_type"));
            bundle.putString("checkout_type", call.<String>argument("checkout_type"));
            bundle.putString("is_payment_bridge", call.<String>argument("is_payment_bridge"));

            // 支付方式参数
            if (call.hasArgument("payment_method")) {
                bundle.putString("payment_method", call.<String>argument("payment_method"));
            }
            // bridge_attempt_id is copied unconditionally, so it is null in the bundle when the
            // caller omits it.
            bundle.putString("bridge_attempt_id", call.<String>argument("bridge_attempt_id"));
            // send_user_id falls back to an empty string only when the key is absent. A key sent
            // with a null value still stores null.
            if (call.hasArgument("send_user_id")) {
                bundle.putString("send_user_id", call.<String>argument("send_user_id"));
            } else {
                bundle.putString("send_user_id", "");
            }

            Intent intent = new Intent(Apps.Companion.getSTORES_PAY());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getSTORES_PAY_CLOSE())) { //支付关闭
            Intent intent = new Intent(Apps.Companion.getSTORES_PAY_CLOSE());
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getSTORES_REFUND())) {   //退款 identifier ，order_id,order_type,,checkout_type
            Bundle bundle = new Bundle();
            bundle.putString("identifier", call.<String>argument("identifier"));
            bundle.putString("order_id", call.<String>argument("order_id"));
            bundle.putString("order_type", call.<String>argument("order_type"));
            bundle.putString("checkout_type", call.<String>argument("checkout_type"));
            bundle.putString("is_payment_bridge", call.<String>argument("is_payment_bridge"));
            // Uses the same send_user_id rule as the pay branch: "" when absent, the caller's
            // value otherwise. The refund bundle carries identifier but no amount.
            if (call.hasArgument("send_user_id")) {
                bundle.putString("send_user_id", call.<String>argument("send_user_id"));
            } else {
                bundle.putString("send_user_id", "");
            }
            Intent intent = new Intent(Apps.Companion.getSTORES_REFUND());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getSCALE_CONNECT())) {   //电子秤连接
            Bundle bundle = new Bundle();
            Intent intent = new Intent(Apps.Companion.getSCALE_CONNECT());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getSCALE_READ_WEIGHT())) {  //电子秤获取重量
            // The reply is null and is sent once the request is broadcast, so the weight itself
            // never comes back through this result.
            Intent intent = new Intent(Apps.Companion.getSCALE_READ_WEIGHT());
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals("andScaleScan")) {
            // The and-scale scan, connect, bind and disconnect calls run inside this method and
            // reply null after they return. Bind passes address and name, either of which is null
            // if omitted.
            activity.scanAndScale();
            result.success(null);
        } else if (call.method.equals("andScaleConnect")) {
            activity.connectAndScale();
            result.success(null);
        } else if (call.method.equals("andScaleBind")) {
            activity.bindAndScale(call.<String>argument("address"), call.<String>argument("name"));
            result.success(null);
        } else if (call.method.equals("andScaleDisconnect")) {
            activity.disconnectAndScale();
            result.success(null);
        } else if (call.method.equals("andScaleTare")) {
            // The four and-scale commands reply with whatever andScaleCommand returns for the
            // fixed command word. Unlike the broadcast scale path, the reading or status comes
            // back in this result.
            result.success(activity.andScaleCommand("tare"));
        } else if (call.method.equals("andScaleZero")) {
            result.success(activity.andScaleCommand("zero"));
        } else if (call.method.equals("andScaleClearTare")) {
            result.success(activity.andScaleCommand("clearTare"));
        } else if (call.method.equals("andScaleReadWeight")) {
            result.success(activity.andScaleCommand("weight"));
        } else if (call.method.equals("printUsbImage")) {
            String imageUrl = call.<String>argument("imageUrl");
            String driver = call.<String>argument("driver");
            // result is handed over and not answered here, so printUsbImage owns the reply. Any
            // change there must still answer it once, or the Dart future waits without end.
            activity.printUsbImage(imageUrl, driver, result);
        } else if (call.method.equals("openUsbCashDrawer")) {
            String driver = call.<String>argument("driver");
            // The driver string is passed through unchecked, and a missing key gives null; the
            // reply does not wait for the drawer.
            activity.openUsbCashDrawer(driver);
            result.success(null);
        } else if (call.method.equals("requestUsbPrinterPermission")) {
            String driver = call.<String>argument("driver");
            activity.requestUsbPrinterPermission(driver);
            result.success(null);
        } else if (call.method.equals("printWashinTextTest")) {
            activity.printWashinTextTest();
            result.success(null);
        } else if (call.method.equals("printWashinSettlement")) {
            // The whole argument map becomes a JSONObject, so call.arguments must be a Map. As
            // with printUsbImage, the activity receives result and sends the reply.
            activity.printWashinSettlement(new JSONObject((Map) call.arguments), result);
        } else if (call.method.equals("printHprtSettlement")) {
            // This branch replies null straight after handing over the JSON. Print errors inside
            // printHprtSettlement therefore cannot reach Flutter through this call.
            activity.printHprtSettlement(new JSONObject((Map) call.arguments));
            result.success(null);
        } else if (call.method.equals("printWashinProduction")) {
            // Production, pre-settlement and Hprt LAN production also pass result on, so the
            // activity methods decide when these calls complete.
            activity.printWashinProduction(new JSONObject((Map) call.arguments), result);
        } else if (call.method.equals("printWashinPreSettlement")) {
            activity.printWashinPreSettlement(new JSONObject((Map) call.arguments), result);
        } else if (call.method.equals("printHprtLanProduction")) {
            activity.printHprtLanProduction(new JSONObject((Map) call.arguments), result);
        } else if (call.method.equals("printWashinPickup")) {
            // Pickup, invoice, store-receipt and handover printing reply null right after handing
            // off the JSON, the same as printHprtSettlement.
            activity.printWashinPickup(new JSONObject((Map) call.arguments));
            result.success(null);
        } else if (call.method.equals("printWashinInvoice")) {
            activity.printWashinInvoice(new JSONObject((Map) call.arguments));
            result.success(null);
        } else if (call.method.equals("printHprtInvoice")) {
            activity.printHprtInvoice(new JSONObject((Map) call.arguments));
            result.success(null);
        } else if (call.method.equals("printWashinStoresReceipt")) {
            activity.printWashinStoresReceipt(new JSONObject((Map) call.arguments));
            result.success(null);
        } else if (call.method.equals("printWashinHandover")) {
            activity.printWashinHandover(new JSONObject((Map) call.arguments));
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getSTREAM_SCALE_CONNECT())) {   //电子秤连接
            Bundle bundle = new Bundle();
            // The stream-scale connect, disconnect and clear-weight branches each broadcast their
            // action with an empty extras bundle and reply null at once.
            Intent intent = new Intent(Apps.Companion.getSTREAM_SCALE_CONNECT());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getSTREAM_SCALE_DIS_CONNECT())) {   //电子秤断开
            Bundle bundle = new Bundle();
            Intent intent = new Intent(Apps.Companion.getSTREAM_SCALE_DIS_CONNECT());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        }   else if (call.method.equals(Apps.Companion.getSTREAM_SCALE_CLEAR_WEIGHT())) {   //电子秤清除重量
            Bundle bundle = new Bundle();
            Intent intent = new Intent(Apps.Companion.getSTREAM_SCALE_CLEAR_WEIGHT());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        } else if (call.method.equals(Apps.Companion.getSCALE_DIS_CONNECT())) {   //电子秤断开
            Bundle bundle = new Bundle();
            Intent intent = new Intent(Apps.Companion.getSCALE_DIS_CONNECT());
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
            result.success(null);
        } else {
            // notImplemented makes the Dart invokeMethod fail with a MissingPluginException.
            result.notImplemented();
        }
    }

    /**
     * 预打印票据
     *
     * @param call 打印内容
     */
    private void operatePrintPreSettlement(MethodCall call) {
        // The extras keys match the argument names one for one, so the receiver and the Dart
        // caller share one key list. Pre-settlement sends averagePrice where settlement sends
        // lookPrice and payList.
        Bundle bundle = new Bundle();
        bundle.putString("printType", call.<String>argument("printType"));
        bundle.putString("printIp", call.<String>argument("printIp"));
        bundle.putString("storeTitle", call.<String>argument("storeTitle"));
        bundle.putString("storeDesc", call.<String>argument("storeDesc"));
        bundle.putString("storeDescDown", call.<String>argument("storeDescDown"));
        bundle.putString("tableCode", call.<String>argument("tableCode"));
        bundle.putString("count", call.<String>argument("count"));
        bundle.putString("totalNum", call.<String>argument("totalNum"));
        bundle.putString("totalPrice", call.<String>argument("totalPrice"));
        bundle.putString("taxRate", call.<String>argument("taxRate"));
        bundle.putString("taxRatePrice", call.<String>argument("taxRatePrice"));
        bundle.putString("taxAmount", call.<String>argument("taxAmount"));
        bundle.putString("servicePrice", call.<String>argument("servicePrice"));
        bundle.putString("advancePrice", call.<String>argument("advancePrice"));
        bundle.putString("advanceTitle", call.<String>argument("advanceTitle"));
        bundle.putString("amountPrice", call.<String>argument("amountPrice"));
        bundle.putString("pointDkPrice", call.<String>argument("pointDkPrice"));
        bundle.putString("zeroPrice", call.<String>argument("zeroPrice"));
        bundle.putString("discountPrice", call.<String>argument("discountPrice"));
        bundle.putString("payPrice", call.<String>argument("payPrice"));
        bundle.putString("qrCodeUrl", call.<String>argument("qrCodeUrl"));
        bundle.putString("productList", call.<String>argument("productList"));
        bundle.putString("loginCode", call.<String>argument("loginCode"));
        bundle.putString("loginName", call.<String>argument("loginName"));
        bundle.putString("address", call.<String>argument("address"));
        bundle.putString("mobile", call.<String>argument("mobile"));
        bundle.putString("averagePrice", call.<String>argument("averagePrice"));
        // Sent under the pre-settlement action, the same value that the method name matched in
        // onMethodCall.
        Intent intent = new Intent(Apps.Companion.getPRINT_PRE_SETTLEMENT_ORDER());
        intent.setPackage(activity.getPackageName());
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
    }

    /**
     * 打印票据
     *
     * @param call 打印内容
     */
    private void operatePrintSettlement(MethodCall call) {
        // Carries the same store, table, price and staff fields as the pre-settlement helper, plus
        // lookPrice and payList and without averagePrice. Each value must be a String, so lists
        // such as payList and productList arrive already serialized.
        Bundle bundle = new Bundle();
        bundle.putString("printType", call.<String>argument("printType"));
        bundle.putString("printIp", call.<String>argument("printIp"));
        bundle.putString("storeTitle", call.<String>argument("storeTitle"));
        bundle.putString("storeDesc", call.<String>argument("storeDesc"));
        bundle.putString("storeDescDown", call.<String>argument("storeDescDown"));
        bundle.putString("tableCode", call.<String>argument("tableCode"));
        bundle.putString("count", call.<String>argument("count"));
        bundle.putString("totalNum", call.<String>argument("totalNum"));
        bundle.putString("totalPrice", call.<String>argument("totalPrice"));
        bundle.putString("taxRate", call.<String>argument("taxRate"));
        bundle.putString("taxRatePrice", call.<String>argument("taxRatePrice"));
        bundle.putString("taxAmount", call.<String>argument("taxAmount"));
        bundle.putString("servicePrice", call.<String>argument("servicePrice"));
        bundle.putString("advancePrice", call.<String>argument("advancePrice"));
        bundle.putString("advanceTitle", call.<String>argument("advanceTitle"));
        bundle.putString("amountPrice", call.<String>argument("amountPrice"));
        bundle.putString("pointDkPrice", call.<String>argument("pointDkPrice"));
        bundle.putString("zeroPrice", call.<String>argument("zeroPrice"));
        bundle.putString("discountPrice", call.<String>argument("discountPrice"));
        bundle.putString("payPrice", call.<String>argument("payPrice"));
        bundle.putString("qrCodeUrl", call.<String>argument("qrCodeUrl"));
        bundle.putString("productList", call.<String>argument("productList"));
        bundle.putString("loginCode", call.<String>argument("loginCode"));
        bundle.putString("loginName", call.<String>argument("loginName"));
        bundle.putString("address", call.<String>argument("address"));
        bundle.putString("mobile", call.<String>argument("mobile"));
        bundle.putString("lookPrice", call.<String>argument("lookPrice"));
        bundle.putString("payList", call.<String>argument("payList"));
        Intent intent = new Intent(Apps.Companion.getPRINT_SETTLEMENT_ORDER());
        intent.setPackage(activity.getPackageName());
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
    }

    /**
     * 打印发票
     *
     * @param call 打印内容
     */
    private void operatePrintInvoice(MethodCall call) {
        // Compared with the settlement receipts, the invoice drops taxAmount, advancePrice,
        // advanceTitle and amountPrice and adds content1, content2, businessName and remarks.
        Bundle bundle = new Bundle();
        bundle.putString("printType", call.<String>argument("printType"));
        bundle.putString("printIp", call.<String>argument("printIp"));
        bundle.putString("storeTitle", call.<String>argument("storeTitle"));
        bundle.putString("storeDesc", call.<String>argument("storeDesc"));
        bundle.putString("storeDescDown", call.<String>argument("storeDescDown"));
        bundle.putString("tableCode", call.<String>argument("tableCode"));
        bundle.putString("count", call.<String>argument("count"));
        bundle.putString("totalNum", call.<String>argument("totalNum"));
        bundle.putString("totalPrice", call.<String>argument("totalPrice"));
        bundle.putString("taxRate", call.<String>argument("taxRate"));
        bundle.putString("taxRatePrice", call.<String>argument("taxRatePrice"));
        bundle.putString("servicePrice", call.<String>argument("servicePrice"));
        bundle.putString("pointDkPrice", call.<String>argument("pointDkPrice"));
        bundle.putString("zeroPrice", call.<String>argument("zeroPrice"));
        bundle.putString("discountPrice", call.<String>argument("discountPrice"));
        bundle.putString("payPrice", call.<String>argument("payPrice"));
        bundle.putString("qrCodeUrl", call.<String>argument("qrCodeUrl"));
        bundle.putString("productList", call.<String>argument("productList"));
        bundle.putString("loginCode", call.<String>argument("loginCode"));
        bundle.putString("loginName", call.<String>argument("loginName"));
        bundle.putString("address", call.<String>argument("address"));
        bundle.putString("mobile", call.<String>argument("mobile"));
        bundle.putString("content1", call.<String>argument("content1"));
        bundle.putString("content2", call.<String>argument("content2"));
        bundle.putString("businessName", call.<String>argument("businessName"));
        bundle.putString("remarks", call.<String>argument("remarks"));
        Intent intent = new Intent(Apps.Companion.getPRINT_INVOICE_ORDER());
        intent.setPackage(activity.getPackageName());
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
    }

    /**
     * gy交班打印
     *
     * @param call 打印内容
     */
    private void operatePrintShiftHandover(MethodCall call) {
        // The handover bundle uses its own key set of day totals, discounts, payments and month
        // totals, with no product lines. discountList and payList are single strings like the
        // other fields.
        Bundle bundle = new Bundle();
        bundle.putString("printType", call.<String>argument("printType"));
        bundle.putString("printIp", call.<String>argument("printIp"));
        bundle.putString("printUsername", call.<String>argument("printUsername"));
        bundle.putString("totalNum", call.<String>argument("totalNum"));
        bundle.putString("goodsTotalPriceExcludingTax", call.<String>argument("goodsTotalPriceExcludingTax"));
        bundle.putString("goodsTotalPriceTax", call.<String>argument("goodsTotalPriceTax"));
        bundle.putString("discountPrice", call.<String>argument("discountPrice"));
        bundle.putString("discountList", call.<String>argument("discountList"));
        bundle.putString("discountTotalPrice", call.<String>argument("discountTotalPrice"));
        bundle.putString("taxRate", call.<String>argument("taxRate"));
        bundle.putString("taxRatePrice", call.<String>argument("taxRatePrice"));
        bundle.putString("servicePrice", call.<String>argument("servicePrice"));
        bundle.putString("discountTotalPriceTax", call.<String>argument("discountTotalPriceTax"));
        bundle.putString("afterDiscountTotalPriceTax", call.<String>argument("afterDiscountTotalPriceTax"));
        bundle.putString("todayOrderNum", call.<String>argument("todayOrderNum"));
        bundle.putString("todayOrderPersonNum", call.<String>argument("todayOrderPersonNum"));
        bundle.putString("todayPersonUnitPrice", call.<String>argument("todayPersonUnitPrice"));
        bundle.putString("payList", call.<String>argument("payList"));

        // The month fields sit beside the day fields in the same bundle, so one broadcast carries
        // both summaries.
        bundle.putString("monthTotalPriceTax", call.<String>argument("monthTotalPriceTax"));
        bundle.putString("monthOrderNum", call.<String>argument("monthOrderNum"));
        bundle.putString("monthPersonNum", call.<String>argument("monthPersonNum"));
        bundle.putString("monthPersonUnitPrice", call.<String>argument("monthPersonUnitPrice"));

        Intent intent = new Intent(Apps.Companion.getPRINT_SHIFT_HANDOVER());
        intent.setPackage(activity.getPackageName());
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
    }

    /**
     * Builds the test-paper broadcast with only the printer address and type, and logs both at
     * error level before sending.
     */
    private void operatePrintTestPaper(MethodCall call) {
        Bundle bundle = new Bundle();
        bundle.putString("printIp", call.<String>argument("printIp"));
        bundle.putString("printType", call.<String>argument("printType"));
        // call.argument is read a second time for the log; it returns the same values that went
        // into the bundle.
        Log.e("TAG", "PRINT_TEST_PAPER request ip=" + call.<String>argument("printIp")
                + ", type=" + call.<String>argument("printType"));
        Intent intent = new Intent(Apps.Companion.getPRINT_TEST_PAPER());
        intent.setPackage(activity.getPackageName());
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
    }
}
