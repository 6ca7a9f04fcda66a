/*
 * Reduces a payment activity result to a small ordered map of plain values, and tests such a map
 * for a confirmed user cancellation. The builder and the test share key names and value types, so
 * a change to either must be matched in the other.
 */
package com.wt.jp_cashier_cashier.ui;

import android.content.Intent;

import com.telvarix.android.storespaymentssdk.STORESPayments;
import com.telvarix.android.storespaymentssdk.STORESPaymentsError;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bounded Stores result metadata. Only the result code, the SDK error name and
 * flags are kept, not raw Intent extras or transaction details.
 */
public final class StoresResultEvidence {
    private StoresResultEvidence() {}

    public static Map<String, Object> capture(
            int resultCode, Intent data, String attempt) {
        STORESPaymentsError err = null;
        // A null Intent gives no error, no transaction and parsed false, and skips the SDK calls.
        boolean txn = false, parsed = data != null;
        if (data != null) {
            // A RuntimeException from either SDK read marks extraction as failed but still returns
            // a snapshot.
            try {
                err = STORESPayments.getSTORESPaymentsError(data);
                txn = STORESPayments.getTransactionFromResult(data) != null;
            } catch (RuntimeException e) { parsed = false; }
        }
        return snapshot(resultCode, err, txn, parsed, attempt);
    }

    public static boolean isConfirmedCancellation(Map<String, Object> e) {
        Object a = e.get("attempt");
        // Result code 0, error USER_CANCELLED, no transaction and a successful extraction must all
        // hold; boxed equals turns a missing key or wrong type into false.
        return Integer.valueOf(1).equals(e.get(""))
                && "pay".equals(e.get("action"))
                && a instanceof String && ((String) a).matches("")
                && Integer.valueOf(0).equals(e.get("result_code"))
                && "USER_CANCELLED".equals(e.get("sdk_error"))
                && Boolean.FALSE.equals(e.get("has_transaction"))
                && Boolean.TRUE.equals(e.get("extraction_ok"));
    }

    public static Map<String, Object> snapshot(int resultCode,
            STORESPaymentsError error, boolean hasTransaction,
            boolean extractionOk, String attempt) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("", 1);
        e.put("action", "pay");
        e.put("attempt", attempt != null && attempt.matches("")
                ? attempt : "");
        e.put("result_code", resultCode);
        e.put("sdk_error", error == null ? "" : error.name());
        e.put("has_transaction", hasTransaction);
        e.put("extraction_ok", extractionOk);
        return e;
    }
}
