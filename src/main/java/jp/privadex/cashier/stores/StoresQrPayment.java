/*
 * Handles two Flutter channel calls: one reports whether a payment SDK's QR start method can be
 * found by reflection, and the other checks the amount and code, blocks a repeated attempt id,
 * writes order fields into a JSONObject that the host activity returns, and then schedules the SDK
 * call on the UI thread. The static attempt map is shared by all instances and guarded by the
 * synchronized claim method. Each handled outcome, failures included, goes back through
 * result.success as a map with an ok flag and an optional error code.
 */
package jp.privadex.cashier.stores;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Flutter method channel bridge that starts a STORES QR code payment.
 * The SDK entry point and the host activity's order state are reached by reflection.
 */
public final class StoresQrPayment implements MethodChannel.MethodCallHandler {

    public static final String CHANNEL = "njf/stores_qr";
    static final int REQUEST_CODE_PAYMENT = 1001;
    static final String TAG = "NJF_STORES_QR";
    /**
     * Ten minutes, which is 600000 ms.
     */
    static final long ATTEMPT_TTL_MS = 10 * 60 * 1000L;
    /**
     * Requires 8 to 512 characters, all printable ASCII with no space, so trimmed codes with inner
     * spaces or other characters are rejected.
     */
    static final Pattern PRINTABLE = Pattern.compile("^[\\x21-\\x7E]{8,512}$");
    /**
     * Maps each attempt id to the elapsed-realtime milliseconds at which it was claimed.
     */
    private static final Map<String, Long> STARTED_ATTEMPTS = new HashMap<>();

    private final Activity activity;

    public StoresQrPayment(Activity act) {
        activity = act;
    }

    /**
     * Yields null whenever the class or method cannot be resolved, and any throwable counts as
     * that, which both callers treat as the SDK being absent.
     */
    static Method sdkMethod() {
        try {
            Class<?> cls = Class.forName(
                    "com.telvarix.android.storespaymentssdk.STORESPayments");
            return cls.getMethod("startQRCodeTransactionWithCodeForResult",
                    Activity.class, int.class, String.class, String.class, int.class);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Keeps only the last four characters, so "ABCDEFGH" becomes "****EFGH" and a short code such
     * as "AB" becomes "****AB".
     */
    static String mask(String code) {
        if (code == null || code.isEmpty()) return "";
        return "****" + (code.length() > 4 ? code.substring(code.length() - 4) : code);
    }

    static Map<String, Object> result(boolean ok, String reason) {
        Map<String, Object> r = new HashMap<>();
        r.put("ok", ok);
        if (reason != null) r.put("error", reason);
        return r;
    }

    /**
     * An empty id is always allowed and never stored. Expired entries are pruned first: an id
     * claimed at 0 still blocks at 600000 because the difference is not greater than the TTL, and
     * it is removed at 600001.
     */
    static synchronized boolean claimAttempt(String attemptId, long nowMs) {
        if (attemptId == null || attemptId.isEmpty()) return true;
        for (Iterator<Map.Entry<String, Long>> it = STARTED_ATTEMPTS.entrySet().iterator(); it.hasNext();) {
            if (nowMs - it.next().getValue() > ATTEMPT_TTL_MS) it.remove();
        }
        if (STARTED_ATTEMPTS.containsKey(attemptId)) return false;
        STARTED_ATTEMPTS.put(attemptId, nowMs);
        return true;
    }

    /**
     * A missing argument becomes "" and a non-string value becomes its text, so 1000 is stored as
     * "1000".
     */
    static String arg(MethodCall call, String key) {
        Object value = call.argument(key);
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("isAvailable".equals(call.method)) {
            result.success(result(sdkMethod() != null, null));
            return;
        }
        if (!"payWithCode".equals(call.method)) {
            result.notImplemented();
            return;
        }
        final String qrCode = arg(call, "qr_code").trim();
        final String amountText = arg(call, "amount").trim();
        final String description = arg(call, "description");
        final String attemptId = arg(call, "bridge_attempt_id");

        int parsedAmount;
        try {
            // Input such as "1,000" or "12.5" fails to parse and becomes -1, so it is rejected
            // just like "0".
            parsedAmount = Integer.parseInt(amountText);
        } catch (NumberFormatException ignored) {
            parsedAmount = -1;
        }
        final int amount = parsedAmount;
        if (amount <= 0) {
            result.success(result(false, "INVALID_AMOUNT"));
            return;
        }
        if (!PRINTABLE.matcher(qrCode).matches()) {
            result.success(result(false, "INVALID_CODE"));
            return;
        }
        final Method method = sdkMethod();
        if (method == null) {
            result.success(result(false, "SDK_METHOD_NOT_FOUND"));
            return;
        }
        // The claim comes after validation, so rejected input does not use up the id. If the order
        // step below fails, the id stays claimed until its TTL passes.
        if (!claimAttempt(attemptId, SystemClock.elapsedRealtime())) {
            Log.w(TAG, "duplicate attempt ignored");
            result.success(result(false, "DUPLICATE_ATTEMPT"));
            return;
        }
        try {
            // The activity must expose a public no-argument getter that returns a JSONObject.
            // Anything else lands in the catch block.
            Method getter = activity.getClass().getMethod("getStoresOrderData");
            Object o = getter.invoke(activity);
            if (!(o instanceof JSONObject)) throw new IllegalStateException("no storesOrderData");
            JSONObject data = (JSONObject) o;
            data.put("order_id", arg(call, "order_id"));
            data.put("order_type", arg(call, "order_type"));
            data.put("checkout_type", arg(call, "checkout_type"));
            data.put("is_payment_bridge", arg(call, "is_payment_bridge"));
            data.put("send_user_id", arg(call, "send_user_id"));
            data.put("bridge_attempt_id", attemptId);
        } catch (Throwable error) {
            Log.e(TAG, "order state failed: " + error.getClass().getSimpleName());
            result.success(result(false, "ORDER_STATE_FAILED"));
            return;
        }
        // The channel reply has already been sent by the time this runs, so a failed SDK start is
        // only logged.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(null,
                            activity, amount, description, qrCode,
                            REQUEST_CODE_PAYMENT);
                    Log.i(TAG, "QR payment started amount=" + amount
                            + " code=" + mask(qrCode));
                } catch (Throwable error) {
                    Log.e(TAG, "start failed: " + error.getClass().getSimpleName());
                }
            }
        };
        // Start no sooner than 1.5 s after the previous payment screen was closed.
        long delay = 0L;
        try {
            // getDeclaredField searches only the activity's own class. For example, if the field
            // holds 10000 and now is 10400, the delay is 1100 ms. If the field is missing, the
            // delay stays 0.
            Field field = activity.getClass().getDeclaredField("lastStoresPaymentClosedAt");
            field.setAccessible(true);
            long last = field.getLong(activity);
            delay = Math.max(0L, 1500L - (SystemClock.elapsedRealtime() - last));
        } catch (Throwable ignored) {}
        if (delay > 0) {
            activity.getWindow().getDecorView().postDelayed(task, delay);
        } else {
            activity.runOnUiThread(task);
        }
        // An ok reply means the start was scheduled, not that the payment began.
        result.success(result(true, null));
    }
}
