/*
 * Static entry point for the drawer. Init must be called first: it creates the shared CashBox and
 * looks up the Application through reflection on android.app.AppGlobals. Until then, openCashbox
 * and setDuration return without doing anything.
 */
package com.sankuai.mtcashboxsdk;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Method;

public class MTCashboxSdkHelper {
    private static Application mApplication;
    public static CashBox cashBox;

    //初始化
    public static void Init() {
        cashBox = new CashBox();
        try {
            Class AppGlobals = Class.forName("android.app.AppGlobals");
            Method getInitialApplication = AppGlobals.getMethod("getInitialApplication");
            mApplication = (Application) getInitialApplication.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开钱箱
    public static void openCashbox() {
        if(cashBox == null){
            return;
        }
        Intent intent = new Intent("sankuai.hardware.intent.action.CASHBOX_OPEN");
        // If the Application lookup failed, the broadcast is skipped, but the drawer is still
        // opened directly.
        if (mApplication != null) {
            mApplication.sendBroadcast(intent);
        }
        cashBox.openCashBox();
    }

    //设置钱箱监测时长
    public static void setDuration(int duration) {
        if (cashBox == null) {
            return;
        }
        // CashBox.setDuration currently has an empty body, so this call has no effect.
        cashBox.setDuration(duration);
    }
}
