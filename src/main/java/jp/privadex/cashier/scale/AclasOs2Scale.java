/*
 * Bridges an Aclas serial scale to Flutter: a method channel handler answers port listing,
 * connect, disconnect, tare, zero and status calls, while one shared listener turns each scale
 * reading into grams and pushes JSON events over a separate string message channel. All scale
 * state is static and guarded by LOCK, so every handler instance shares one open device. open and
 * close reset the cached last reading that sendWeight uses to drop repeats. Events always go
 * through post, which hands them to the main looper, and nothing is delivered until a constructor
 * has set sender.
 */
package jp.privadex.cashier.scale;

import aclasdriver.AclasScale;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Aclas OS2 原生秤模块.
 * 命令通道 njf/aclas_os2 (ports/connect/disconnect/tare/zero/status), 数据走 com.jzhu.send/plugin.
 */
public final class AclasOs2Scale implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "njf/aclas_os2";
    static final String TAG = "NJF_OS2";
    static final String SOURCE = "aclas_os2";
    private static final String SEND_CHANNEL = "com.jzhu.send/plugin";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Object LOCK = new Object();

    /**
     * Replaced by each constructor call, so the most recently constructed handler's messenger
     * carries every later event.
     */
    private static BasicMessageChannel<String> sender;
    private static AclasScale scale;
    /**
     * Empty means no device is open; "status" returns this value as is, so Flutter gets either the
     * open path or "".
     */
    private static String openPath = "";
    /**
     * Long.MIN_VALUE means no reading yet: open then skips the resend, and because real readings
     * are clamped to zero or more, the first one can never match it and be dropped.
     */
    private static long lastGrams = Long.MIN_VALUE;
    private static boolean lastStable;
    /**
     * Wall-clock time of the last weight event that was actually sent, used for the 500 ms repeat
     * window.
     */
    private static long lastSentAt;

    public AclasOs2Scale(BinaryMessenger messenger) {
        sender = new BasicMessageChannel<>(messenger, SEND_CHANNEL, StringCodec.INSTANCE);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            switch (call.method) {
                case "ports":
                    // SDK 枚举 + 自己枚举 /dev 串口设备.
                    result.success(listPorts());
                    break;
                case "connect": {
                    // A missing path becomes "", which open rejects, so the call completes with
                    // false rather than an error.
                    final String path = call.argument("path") == null
                            ? "" : String.valueOf((Object) call.argument("path"));
                    // open 可能阻塞, 放后台线程, 结果回主线程.
                    new Thread(() -> {
                        final boolean ok = open(path);
                        MAIN.post(() -> result.success(ok));
                    }, "njf-os2-open").start();
                    break;
                }
                case "disconnect":
                    close(true);
                    result.success(true);
                    break;
                case "tare":
                    synchronized (LOCK) {
                        if (scale != null) scale.SetTare();
                    }
                    result.success(scale != null);
                    break;
                case "zero":
                    synchronized (LOCK) {
                        if (scale != null) scale.SetZero();
                    }
                    result.success(scale != null);
                    break;
                case "status":
                    result.success(openPath);
                    break;
                default:
                    result.notImplemented();
            }
        } catch (Throwable e) {
            Log.e(TAG, call.method + " failed: " + e);
            result.error("OS2", String.valueOf(e), null);
        }
    }

    /**
     * One shared instance is passed to every AclasScale built in open, so its callbacks cannot
     * tell which device produced them.
     */
    private static final AclasScale.AclasScaleListener LISTENER = new AclasScale.AclasScaleListener() {
        @Override
        public void OnError(int i) {
            Log.w(TAG, "OnError " + i);
            if (i == -3 || i == -4) {
                // -3/-4 视为断开, 通知上层.
                sendState("scaleDisConnect");
            }
        }

        @Override
        public void OnDataReceive(AclasScale.St_Data data) {
            // Frames with status -1 are dropped; any other status is forwarded, and a nonzero
            // status is reported as stable.
            if (data == null || data.m_iStatus == -1) return;
            final double f = data.m_fWeight;
            // 按 m_strUnit 换算成克.
            String unit = data.m_strUnit == null ? "" : data.m_strUnit.trim().toLowerCase();
            double grams;
            // The unit is trimmed and lower-cased before matching, so "KG " gives 1.234 kg -> 1234
            // g; an empty or unrecognised unit is treated as kilograms.
            if (unit.startsWith("kg") || unit.isEmpty()) {
                grams = f * 1000.0;
            } else if (unit.startsWith("g")) {
                grams = f;
            } else if (unit.startsWith("lb")) {
                // For example 2.5 lb gives 1133.98 g, which rounds to 1134.
                grams = f * 453.59237; // lb
            } else {
                grams = f * 1000.0;
            }
            // Rounds to the nearest gram; the negative flag and a negative result both become 0,
            // so Flutter never receives a negative weight.
            long lg = Math.round(grams);
            if (data.m_bNegative) lg = 0; // 负值当 0
            if (lg < 0) lg = 0;
            sendWeight(lg, data.m_iStatus != 0, false);
        }

        @Override
        public void OnReadTare(float v, boolean stable) {
            Log.i(TAG, "OnReadTare " + v + " " + stable);
        }
    };

    static List<String> listPorts() {
        // TreeSet drops a port reported by both the SDK and the /dev scan and sorts by string, so
        // /dev/ttyS10 comes before /dev/ttyS2.
        final TreeSet<String> ports = new TreeSet<>();
        try {
            // 先询 SDK 自带枚举.
            final List<String> all = AclasScale.getAvailableUartList();
            if (all != null) ports.addAll(all);
        } catch (Throwable e) {
            Log.w(TAG, "getAvailableUartList: " + e);
        }
        // 再按前缀直接枚举 /dev 下的串口设备.
        final File dev = new File("/dev");
        // listFiles gives null when /dev cannot be read, in which case only the SDK entries are
        // returned.
        final File[] children = dev.listFiles();
        if (children != null) {
            for (final File c : children) {
                final String n = c.getName();
                if (n.startsWith("ttyS") || n.startsWith("ttyUSB")
                        || n.startsWith("ttyACM") || n.startsWith("ttyHS")
                        || n.startsWith("ttyMT") || n.startsWith("ttyMSM")
                        || n.startsWith("ttyAMA") || n.startsWith("ttyFIQ")) {
                    ports.add(c.getAbsolutePath());
                }
            }
        }
        return new ArrayList<>(ports);
    }

    /**
     * Reopening the path that is already open does not touch the device: it re-sends the connect
     * state and the last weight. Any other path closes the current device first and then creates,
     * opens and starts reading the new one, all while holding LOCK.
     */
    static boolean open(String path) {
        if (path == null || path.isEmpty()) return false;
        synchronized (LOCK) {
            if (scale != null && path.equals(openPath)) {
                sendState("scaleConnect");
                // 重推最近一帧让上层立刻拿到重量, 带 bypass 跳过去重.
                if (lastGrams != Long.MIN_VALUE) {
                    sendWeight(lastGrams, lastStable, true);
                }
                return true;
            }
            // close(false) so that switching devices does not emit a disconnect just before the
            // connect.
            close(false);
            AclasScale s = null;
            try {
                s = new AclasScale(new File(path),
                        AclasScale.MODEWEIGHT, LISTENER);
                s.open();
                s.StartRead();
                scale = s;
                openPath = path;
                lastGrams = Long.MIN_VALUE;
                Log.i(TAG, "opened " + path + " sdk=" + safeVersion(s));
            } catch (Throwable e) {
                Log.e(TAG, "open " + path + " failed: " + e);
                if (s != null) {
                    try { s.StopRead(); } catch (Throwable ignored) {}
                    try { s.close(); } catch (Throwable ignored) {}
                }
                scale = null;
                openPath = "";
                // A failed open leaves nothing open, because close already ran and the new device
                // is closed, and reports a disconnect.
                sendState("scaleDisConnect");
                return false;
            }
        }
        // Sent after LOCK is released; the event is queued to the main thread in any case.
        sendState("scaleConnect");
        return true;
    }

    /**
     * Called with true by "disconnect" and false by open; StopRead and close failures are ignored
     * so the fields are cleared regardless.
     */
    static void close(boolean sendEvent) {
        synchronized (LOCK) {
            if (scale != null) {
                try { scale.StopRead(); } catch (Throwable ignored) {}
                try { scale.close(); } catch (Throwable ignored) {}
            }
            scale = null;
            openPath = "";
            lastGrams = Long.MIN_VALUE;
        }
        if (sendEvent) sendState("scaleDisConnect");
    }

    private static String safeVersion(AclasScale s) {
        try { return s.getSdkVersion(); } catch (Throwable e) { return "?"; }
    }

    /**
     * Example: 1234 g stable at t=0 is sent; the same reading at t=300 is dropped; at t=600 it is
     * sent again, and any change in grams or stability goes out at once. A dropped call does not
     * move lastSentAt, so an unchanged reading repeats about every 500 ms. Only open passes
     * bypass.
     */
    private static void sendWeight(long grams, boolean stable, boolean bypass) {
        final long now = System.currentTimeMillis();
        // 同值同稳定态 500ms 内去重.
        if (!bypass && grams == lastGrams && stable == lastStable
                && now - lastSentAt < 500) return;
        lastGrams = grams;
        lastStable = stable;
        lastSentAt = now;
        try {
            final JSONObject event = new JSONObject();
            event.put("type", "scaleWeight");
            event.put("scaleSource", SOURCE);
            // Weight events always carry "0", the same value sendState uses for "scaleConnect".
            event.put("scaleConnectStatus", "0");
            event.put("weight", String.valueOf(grams));
            event.put("unit", "g");
            event.put("stable", stable);
            post(event.toString());
        } catch (Throwable ignored) {}
    }

    private static void sendState(String type) {
        try {
            final JSONObject event = new JSONObject();
            event.put("type", type);
            event.put("scaleSource", SOURCE);
            // "0" only for "scaleConnect"; every other type, such as "scaleDisConnect", gets "1".
            event.put("scaleConnectStatus", "scaleConnect".equals(type) ? "0" : "1");
            post(event.toString());
        } catch (Throwable ignored) {}
    }

    // 一律 post 主线程再 send.
    private static void post(final String json) {
        // Read once so the queued runnable sends on the channel that was current when the event
        // was posted.
        final BasicMessageChannel<String> ch = sender;
        if (ch == null) return;
        MAIN.post(() -> {
            try { ch.send(json); } catch (Throwable e) { Log.w(TAG, "send failed: " + e); }
        });
    }
}
