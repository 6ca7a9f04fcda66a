/*
 * Opens a cash drawer in one of two ways: a shell writes 1 to a GPIO sysfs node, or a routine in
 * the native CashBoxJNI library is called. The choice follows the ro.cashbox.api system property
 * and, when that is unset, the device model. Both properties are read by reflection on
 * android.os.SystemProperties, and empty values are treated as unset. Status and duration are not
 * implemented.
 */
package com.sankuai.mtcashboxsdk;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class CashBox {

    private static final String TAG = "CashBox";

    static { 
        // A failed load is only printed, so the class still initializes; a later call to a native
        // method would then throw UnsatisfiedLinkError.
        try { 
            System.loadLibrary("CashBoxJNI"); 
        } catch(Exception | UnsatisfiedLinkError e) { 
            e.printStackTrace(); 
        } 
    }

    //开钱箱
    public void openCashBox() {
        String model = getModel();
        String cashboxApi = getCashboxApi();

        // Without the property, only model MT-A4 uses the sysfs node, and any other or unknown
        // model calls the native routine. A property value other than mtsysnode or mtdevnode opens
        // nothing. The native return code is ignored.
        if (cashboxApi == null) {
            if(model != null && model.equals("MT-A4")) {
                String[] cmdStr = {"sh", "-c", "echo 1 >/sys/class/neostra_gpioctl/dev/gpioctl"};
                execCmd(cmdStr);
            } else {
                openCashBoxNative();
            }
        } else if (cashboxApi.equals("mtsysnode")) {
            String[] cmdStr = {"sh", "-c", "echo 1 >/sys/class/neostra_gpioctl/dev/gpioctl"};
            execCmd(cmdStr);
        } else if (cashboxApi.equals("mtdevnode")) {
            openCashBoxNative();
        }
    }

    //获取钱箱的状态，当前不支持，固定返回 -1
    public int getStatus() {
        return -1;
    }

    //设置钱箱监测时长，当前不执行任何操作
    public void setDuration(int duration) {
    }

    public native static int openCashBoxNative();
    public native static int getStatusNative();
    public native static int setDurationNative(int duration);

    private void execCmd(String[] cmd) {
        Runtime runtime = Runtime.getRuntime();
        try {
            // exec starts the process without waiting for it, so the success log means the shell
            // was launched, not that the write succeeded.
            runtime.exec(cmd);
            Log.d(TAG, "cmd("+Arrays.toString(cmd)+")exect successfully!");
        } catch (IOException e) {
            Log.d(TAG, "cmd("+Arrays.toString(cmd)+")exect failed!");
        }
    }

    //获取当前手机型号
    private String getModel() {
        String model = null;
        try{
            Class params[] = {String.class, String.class};
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", params[0]);
            String parameters1[] = {"ro.product.model"};
            model = (String)get.invoke(systemProperties, (Object[])parameters1);
            // An empty property becomes null, so callers need test only for null.
            if (model != null && model.length()==0) {
                model = null;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    //获取钱箱的动作来源接口类型
    private String getCashboxApi() {
        String cashboxApi = null;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            cashboxApi = (String)get.invoke(systemProperties, "ro.cashbox.api");
            if (cashboxApi != null && cashboxApi.length()==0) {
                cashboxApi = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return cashboxApi;
    }
}
