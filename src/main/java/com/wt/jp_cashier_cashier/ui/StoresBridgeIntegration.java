package com.wt.jp_cashier_cashier.ui;

import android.content.Intent;

import io.flutter.plugin.common.BasicMessageChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attaches Stores bridge results to an order and, once the Flutter side has
 * replied, clears the activity's Stores order data if it still belongs to the
 * same attempt.
 */
public final class StoresBridgeIntegration implements BasicMessageChannel.Reply<String> {
    private final MainAct activity;
    private final JSONObject orderAtResult;
    private final String attemptAtResult;

    public StoresBridgeIntegration(MainAct activity) {
        this.activity = activity;
        this.orderAtResult = activity.getStoresOrderData();
        this.attemptAtResult = this.orderAtResult.optString("bridge_attempt_id", "");
    }

    public static void append(JSONObject order, JSONObject bridgeB64)
            throws JSONException {
        // The bridge result is attached only when present; otherwise the key stays absent.
        if (bridgeB64 == null) return;
        JSONObject pd = order.optJSONObject("paymentData");
        if (pd == null) pd = new JSONObject();
        pd.put("_bridge_result", bridgeB64);
        order.put("paymentData", pd);
    }

    public static JSONObject capture(int code, Intent data, JSONObject order) {
        if (!"1".equals(order.optString("is_payment_bridge", ""))) {
            return null;
        }
        return new JSONObject(StoresResultEvidence.capture(code, data,
                order.optString("bridge_attempt_id", "")));
    }

    @Override public void reply(String ignored) {
        // Clear only if the order data is still the one seen at construction
        // and belongs to the same bridge attempt.
        JSONObject current = activity.getStoresOrderData();
        if (current == orderAtResult
                && attemptAtResult.equals(current.optString("bridge_attempt_id", "")))
            activity.setStoresOrderData(new JSONObject());
    }
}
