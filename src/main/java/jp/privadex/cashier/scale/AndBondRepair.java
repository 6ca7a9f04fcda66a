/*
 * Wraps an A&D BLE scale manager's listener in a dynamic proxy, found by reflection on the
 * activity, that forwards every call to the original listener while watching onConnectionState.
 * Each state and its timestamp feed two state machines: Tracker decides when repeated drops after
 * an established link warrant removing the device's bond, and WakeTracker decides when the scale's
 * advertisement, seen during a long connecting phase, should trigger a disconnect and reconnect.
 * While the state is "connecting" the handler runs a low-power BLE scan filtered to the last known
 * address, and any state other than "disconnected" stops it. install does nothing until the
 * activity's manager and its listener are both set.
 */
package jp.privadex.cashier.scale;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * A&amp;D 秤 BLE 绑定自愈.
 *
 * 反射把 vendor 管理器的 listener 换成动态代理, 委托给原监听器照常工作,
 * 只窃听 onConnectionState: 链路建立后连续掉线时 removeBond() 清旧绑定;
 * 连接中扫描到秤的广播时主动断开并重连.
 */
public final class AndBondRepair {
    static final String TAG = "NJF_SCALE";
    /**
     * Loaded through the manager's class loader, so it must name the interface type of the
     * listener held in the manager's field.
     */
    static final String LISTENER_CLASS =
            "com.wt.jp_cashier_cashier.scale.AndScaleBleManager$Listener";

    private AndBondRepair() {
    }

    /**
     * Each lookup returns quietly when a field or value is missing, and any reflection failure is
     * only logged, so the activity keeps working unwrapped.
     */
    public static void install(Activity activity) {
        try {
            Field field = findField(activity.getClass(), "andScaleManager");
            if (field == null) {
                return; // 无 andScaleManager 字段
            }
            Object manager = field.get(activity);
            if (manager == null) {
                return;
            }
            Field listenerField = findField(manager.getClass(), "listener");
            if (listenerField == null) {
                return;
            }
            Object original = listenerField.get(manager);
            // The check is on the handler type, not just on being a proxy, so a proxy from other
            // code still gets wrapped while a second install leaves the existing wrapper alone.
            if (original == null || (Proxy.isProxyClass(original.getClass())
                    && Proxy.getInvocationHandler(original) instanceof Handler)) {
                return; // 幂等: 不重复包代理
            }
            Class<?> iface = Class.forName(LISTENER_CLASS, false,
                    manager.getClass().getClassLoader());
            // The proxy implements only this interface and forwards every call to original, so it
            // is installed only when original implements that interface too.
            if (!iface.isInstance(original)) {
                return;
            }
            Object proxy = Proxy.newProxyInstance(iface.getClassLoader(),
                    new Class<?>[]{iface}, new Handler(original, manager));
            listenerField.set(manager, proxy);
            Log.i(TAG, "A&D bond repair installed");
        } catch (Throwable t) {
            Log.e(TAG, "A&D bond repair install failed: " + t);
        }
    }

    /**
     * The "null" check matters because callers obtain the address through String.valueOf, which
     * turns a null argument into that text. removeBond is not public BluetoothDevice API, so it is
     * looked up and invoked by name.
     */
    static void removeBond(String address) {
        try {
            if (address == null || address.isEmpty() || "null".equals(address)) {
                return;
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return;
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                return;
            }
            boolean ok = (boolean) device.getClass().getMethod("removeBond").invoke(device);
            Log.i(TAG, "stale A&D bond removed address=" + address + " ok=" + ok);
        } catch (Throwable t) {
            Log.e(TAG, "remove bond failed: " + t);
        }
    }

    /**
     * Walks up the superclass chain so fields declared in a parent class are found, and makes them
     * accessible so private fields can be read and set.
     */
    private static Field findField(Class<?> type, String name) {
        while (type != null) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }
        return null;
    }

    /**
     * One instance per install; its trackers and scan state live as long as the proxy stays in the
     * manager's field.
     */
    private static final class Handler implements InvocationHandler {
        final Object original;
        final Object manager;
        final Tracker tracker = new Tracker();
        final WakeTracker wake = new WakeTracker();
        final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        /**
         * Last usable address seen with "connecting"; it is kept so that a later connecting report
         * with a null address still scans for the previous device.
         */
        String address = "";
        ScanCallback scan;

        Handler(Object original, Object manager) {
            this.original = original;
            this.manager = manager;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("onConnectionState".equals(method.getName())
                    && args != null && args.length == 2) {
                try {
                    String state = String.valueOf(args[0]);
                    String address = String.valueOf(args[1]);
                    long now = SystemClock.elapsedRealtime();
                    if (tracker.onState(state, now)) {
                        removeBond(address);
                    }
                    wake.onState(state, now);
                    if ("connecting".equals(state)) {
                        if (address != null && !address.isEmpty()
                                && !"null".equals(address)) {
                            this.address = address;
                        }
                        startScan(this.address);
                    } else if (!"disconnected".equals(state)) {
                        stopScan();
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "bond repair check failed: " + t);
                }
            }
            // Object methods are answered by the proxy itself, so equality and hashing follow the
            // proxy's identity rather than the original's.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return "AndBondRepair(" + original + ")";
                }
            }
            try {
                return method.invoke(original, args);
            } catch (InvocationTargetException e) {
                // Unwrapping means the caller sees the original listener's own exception instead
                // of the reflection wrapper.
                throw e.getCause() != null ? e.getCause() : e;
            }
        }

        void startScan(String address) {
            // At most one scan runs at a time. The filter matches the address, and the callback
            // checks it again ignoring case before posting to the main thread, where the reconnect
            // runs.
            if (scan != null || address == null || address.isEmpty()
                    || "null".equals(address)) {
                return;
            }
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null || !adapter.isEnabled()) {
                    return;
                }
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner == null) {
                    return;
                }
                ScanCallback callback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        if (result == null || result.getDevice() == null
                                || !address.equalsIgnoreCase(result.getDevice().getAddress())) {
                            return;
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                onScaleAdvertising();
                            }
                        });
                    }
                };
                ScanFilter filter = new ScanFilter.Builder()
                        .setDeviceAddress(address)
                        .build();
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .build();
                scanner.startScan(Collections.singletonList(filter), settings, callback);
                // Stored only after startScan returns normally, so a failed start leaves scan null
                // and the next connecting report tries again.
                scan = callback;
                Log.i(TAG, "wake scan started");
            } catch (Throwable t) {
                Log.e(TAG, "wake scan start failed: " + t);
            }
        }

        void stopScan() {
            if (scan == null) {
                return;
            }
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothLeScanner scanner = adapter == null ? null
                        : adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.stopScan(scan);
                }
            } catch (Throwable t) {
                Log.e(TAG, "wake scan stop failed: " + t);
            }
            // Cleared even when stopping fails, so a later startScan is not blocked.
            scan = null;
        }

        void onScaleAdvertising() {
            if (!wake.onAdvertisement(SystemClock.elapsedRealtime())) {
                return;
            }
            // The scan is stopped before reconnecting so further advertisements do not queue more
            // reconnects; disconnect and then connectBound are called by name on the manager.
            stopScan();
            Log.i(TAG, "scale is advertising, reconnect now");
            try {
                manager.getClass().getMethod("disconnect").invoke(manager);
                manager.getClass().getMethod("connectBound").invoke(manager);
            } catch (Throwable t) {
                Log.e(TAG, "reconnect failed: " + t);
            }
        }
    }

    /**
     * Allows a reconnect only after "connecting" has lasted at least 4 s and 15 s have passed
     * since the last trigger. Example: connecting from 10000; an advertisement at 12000 is
     * rejected, at 14500 accepted, at 20000 rejected because only 5500 ms have passed.
     */
    public static final class WakeTracker {
        static final long MIN_CONNECTING_MS = 4_000L;
        static final long COOLDOWN_MS = 15_000L;

        boolean connecting;
        long connectingSince;
        /**
         * Starting at minus the cooldown lets the first trigger through, since elapsedRealtime
         * times are not negative.
         */
        long lastTriggerAt = -COOLDOWN_MS;

        /**
         * connectingSince is set only on entering "connecting", so repeated connecting reports do
         * not restart the 4 s timer.
         */
        public void onState(String state, long nowMs) {
            boolean now = "connecting".equals(state);
            if (now && !connecting) {
                connectingSince = nowMs;
            }
            connecting = now;
        }

        public boolean onAdvertisement(long nowMs) {
            if (!connecting || nowMs - connectingSince < MIN_CONNECTING_MS
                    || nowMs - lastTriggerAt < COOLDOWN_MS) {
                return false;
            }
            lastTriggerAt = nowMs;
            return true;
        }
    }

    /** 纯逻辑状态机, 无 Android 依赖: true = 本次该清僵尸绑定. */
    public static final class Tracker {
        // 仅链路建立后掉线才累计 — 从未建立链路时不动绑定.
        static final int FAILURES_BEFORE_REPAIR = 2;
        static final long MIN_REPAIR_INTERVAL_MS = 60_000L;

        boolean linkUp;
        int staleFailures;
        /**
         * Starting at minus the interval keeps the first repair from being held back by the
         * interval.
         */
        long lastRepairAt = -MIN_REPAIR_INTERVAL_MS;

        /**
         * Example: "discovering" sets linkUp; "disconnected" makes the count 1 and returns false;
         * "subscribing" sets linkUp again; "connection_failed" at 70000 makes the count 2, and
         * 70000 - (-60000) >= 60000, so it returns true and resets. Two more drops at 100000
         * return false because only 30000 ms have passed, and the count keeps rising until the
         * interval allows the next repair.
         */
        public boolean onState(String state, long nowMs) {
            if (state == null) {
                return false;
            }
            switch (state) {
                // Both mark a working connection: the link flag and the drop count are cleared.
                case "weight_timeout":
                case "connected":
                    linkUp = false;
                    staleFailures = 0;
                    return false;
                // Clears the link flag but keeps the drop count.
                case "pairing":
                    linkUp = false;
                    return false;
                case "discovering":
                case "subscribing":
                    linkUp = true;
                    return false;
                case "connection_failed":
                case "connection_timeout":
                case "service_discovery_failed":
                case "permission_required":
                case "write_timeout":
                case "disconnected": {
                    if (!linkUp) {
                        return false; // 链路本来就没建立: 不是"掉线", 不清绑定
                    }
                    // Clearing linkUp means a second failure state with no new "discovering" or
                    // "subscribing" in between is not counted again.
                    linkUp = false;
                    if (++staleFailures >= FAILURES_BEFORE_REPAIR
                            && nowMs - lastRepairAt >= MIN_REPAIR_INTERVAL_MS) {
                        staleFailures = 0;
                        lastRepairAt = nowMs;
                        return true;
                    }
                    return false;
                }
                default:
                    return false; // 其余状态不改变链路状态
            }
        }
    }
}
