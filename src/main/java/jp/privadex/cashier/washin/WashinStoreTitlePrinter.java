/*
 * Turns Flutter method-channel calls into ESC/POS byte buffers for four receipt kinds and hands
 * them to the host activity for printing. onMethodCall checks the activity and the map arguments,
 * dispatches to a build method, then passes the result to send. Each build copies the JSON input,
 * sets the shared static text charset on EscPosUtils, fills a list of command chunks through
 * PrintHelper and the layout code here, and finishes through upsideDown, upright or reverseLines.
 * Discount rows are spliced into the helper's output by searching for the exact bytes of the total
 * line. The activity must declare prepareWashinUpsideDown and sendWashinNative with the parameter
 * types used by available, upsideDown and send, because they are reached by reflection.
 */
package jp.privadex.cashier.washin;

import android.app.Activity;
import android.util.Log;

import com.wt.jp_cashier_cashier.utils.EscPosUtils;
import com.wt.jp_cashier_cashier.utils.PrintHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.privadex.cashier.hprt.HprtTextPrinter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Method channel handler ("njf/washin_store") that builds the wash-in slips
 * (handover, pickup, settlement, pre-settlement) with the embedded print
 * helpers and sends them through the activity's native send method.
 *
 * Every call resets the text charset when it finishes.
 */
public final class WashinStoreTitlePrinter implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "njf/washin_store";
    static final String TAG = "NJF_WASHIN";
    /**
     * Returned by the version call so the caller can tell this handler is usable; onMethodCall
     * answers 0 instead when the activity is gone or available fails.
     */
    static final int VERSION = 2;

    /**
     * Slip width in columns, shared by dividers, two- and three-column rows and the overflow
     * checks in discountRows and discountRowsAt.
     */
    static final int WIDTH = 48;
    /**
     * Used both as a search label in insertDiscounts and as the first-row label in discountRowsAt,
     * so changing it affects both the anchor match and the printed text.
     */
    static final String TOTAL_LABEL = "";

    // Minimum width of the right-hand column in the discount rows.
    static final int AT_RIGHT = 14;

    /**
     * Held weakly so this handler does not keep the activity alive; once it is collected, get()
     * returns null and print calls fail with NO_ACTIVITY.
     */
    private final WeakReference<Activity> activity;

    public WashinStoreTitlePrinter(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            Activity a = activity.get();
            // Handled before the null-activity check so a missing activity gives 0 here rather
            // than an error.
            if ("version".equals(call.method)) {
                // 0 when the activity or the embedded helpers are unavailable.
                result.success(a != null && available(a) ? VERSION : 0);
                return;
            }
            if (a == null) {
                result.error("NO_ACTIVITY", "activity gone", null);
                return;
            }
            // The arguments are wrapped in a JSONObject below, which needs a Map; anything else is
            // rejected before any layout work.
            if (!(call.arguments instanceof java.util.Map)) {
                result.error("", "map expected", null);
                return;
            }
            String method = call.method;
            // Only these four names are printed; any other method gets notImplemented without
            // building anything.
            boolean handler = "printHandover".equals(method)
                    || "printPickup".equals(method)
                    || "printSettlement".equals(method)
                    || "printPreSettlement".equals(method);
            if (!handler) {
                result.notImplemented();
                return;
            }
            List<byte[]> data;
            // Build failures are reported as PREPARE_FAILED and kept apart from SEND_FAILED, so
            // the caller can tell a layout or reflection error from a sending error.
            try {
                JSONObject json = new JSONObject((java.util.Map) call.arguments);
                if ("printHandover".equals(method)) {
                    data = buildHandover(a, json);
                } else if ("printPickup".equals(method)) {
                    data = buildPickup(a, json);
                } else if ("printSettlement".equals(method)) {
                    data = buildSettlement(a, json);
                } else {
                    data = buildPreSettlement(a, json);
                }
            } catch (Throwable t) {
                Log.e(TAG, call.method + " prepare failed: " + t);
                result.error("PREPARE_FAILED", String.valueOf(t), null);
                return;
            }
            try {
                if ("printHandover".equals(method)) {
                    send(a, data, "", true);
                } else if ("printPickup".equals(method)) {
                    send(a, data, "", false);
                } else if ("printSettlement".equals(method)) {
                    send(a, data, "", false);
                } else {
                    send(a, data, "", false);
                }
                // Reports success as soon as send returns without throwing.
                result.success(true);
            } catch (Throwable t) {
                Log.e(TAG, call.method + " send failed: " + t);
                result.error("SEND_FAILED", String.valueOf(t), null);
            }
        } catch (Throwable t) {
            Log.e(TAG, call.method + " failed: " + t);
            result.error("SEND_FAILED", String.valueOf(t), null);
        } finally {
            // Each build resets the charset only on its success path, so this reset also covers a
            // build that threw after setting it, as well as the send path.
            try {
                EscPosUtils.resetTextCharset();
            } catch (Throwable ignored) {
            }
        }
    }

    // --- text measuring (CJK-aware, so Japanese lines keep their layout) ----

    /** Display columns: ASCII and half-width katakana count 1, everything else 2. */
    public static int width(String s) {
        // Counts per code point, so a surrogate pair is one character; for example "Aｱあ" gives 1 +
        // 1 + 2 = 4 columns, and any non-ASCII code point outside U+FF61 to U+FF9F, accented Latin
        // included, counts 2.
        int w = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            boolean wide = cp >= 128 && !(cp >= 0xFF61 && cp <= 0xFF9F);
            w += wide ? 2 : 1;
            // Advancing by charCount keeps a surrogate pair from being measured twice.
            i += Character.charCount(cp);
        }
        return w;
    }

    /** Greedy wrap that never splits inside a surrogate pair. */
    public static List<String> split(String s, int maxW) {
        // An empty input yields an empty list; for example split("あいう", 4) gives "あい" and "う",
        // since adding "う" would make 6 columns.
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        int lw = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            int wd = width(ch);
            // The non-empty check lets a single character wider than maxW start its own line
            // instead of producing an empty line before it.
            if (lw + wd > maxW && line.length() > 0) {
                out.add(line.toString());
                line.setLength(0);
                lw = 0;
            }
            line.append(ch);
            lw += wd;
            i += Character.charCount(cp);
        }
        if (line.length() > 0) out.add(line.toString());
        return out;
    }

    /** Center a single line in a maxW-column field (never negative). */
    static String centered(String line, int maxW) {
        // Only left padding is added and integer division rounds down; for example a 2-column line
        // in 24 columns gets 11 spaces, and a 25-column line gets none.
        int pad = Math.max((maxW - width(line)) / 2, 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pad; i++) sb.append(' ');
        sb.append(line);
        return sb.toString();
    }

    /** Big bold store title, wrapped and centered at 24 columns. */
    static void addStoreTitle(List<byte[]> data, String title) {
        // Skips null, blank and the text "null" that optString returns for a JSON null, so no
        // empty title block is printed.
        String t = title == null ? "" : title.trim();
        if (t.isEmpty() || "null".equals(t)) return;
        data.add(EscPosUtils.setAlign(0));
        data.add(EscPosUtils.setFontSize(17));
        data.add(EscPosUtils.setBold(true));
        data.add(EscPosUtils.setLineSpacing(72));
        for (String line : split(t, 24)) {
            data.add(EscPosUtils.printLine(centered(line, 24)));
        }
        data.add(EscPosUtils.setBold(false));
        data.add(EscPosUtils.setFontSize(0));
        data.add(new byte[]{});
    }

    // --- slips ---------------------------------------------------------------

    static List<byte[]> buildHandover(Activity a, JSONObject in) throws Exception {
        // The channel path uses these defaults: Shift_JIS text and the activity's upside-down
        // preparation.
        return buildHandover(a, in, "Shift_JIS");
    }

    public static List<byte[]> buildHandover(Activity a, JSONObject in, String charset) throws Exception {
        return buildHandover(a, in, charset, true);
    }

    public static List<byte[]> buildHandover(Activity a, JSONObject in, String charset, boolean reversed) throws Exception {
        // A deep copy through toString, so the puts below never change the caller's JSONObject.
        JSONObject p = new JSONObject(in.toString());
        p.put("printType", "washin");
        // The helper wants real JSONArrays; values given as JSON strings are parsed.
        for (String key : Arrays.asList("discountList", "", "payList")) {
            Object val = p.opt(key);
            // Non-string values and empty strings are left as they are; an unparsable string
            // becomes an empty array instead of failing the slip.
            if (val instanceof String && ((String) val).length() > 0) {
                try {
                    p.put(key, new JSONArray((String) val));
                } catch (Exception e) {
                    p.put(key, new JSONArray());
                }
            }
        }
        // Same treatment for the statistics object: a non-empty string is parsed, and a malformed
        // one becomes an empty object.
        Object stats = p.opt("cancelRefundStatistics");
        if (stats instanceof String && ((String) stats).length() > 0) {
            try {
                p.put("cancelRefundStatistics", new JSONObject((String) stats));
            } catch (Exception e) {
                p.put("cancelRefundStatistics", new JSONObject());
            }
        }
        // The store name is printed by addStoreTitle here, ahead of the helper's own output.
        String title = p.optString("storeName");
        if (p.optString("storeTitle").length() == 0) p.put("storeTitle", "");
        // Only a missing or empty createTime is replaced with the current time; a supplied one is
        // kept.
        if (p.optString("createTime").length() == 0) {
            p.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        }

        // Set before any text chunk is built, so the title and the helper's lines use this
        // charset.
        EscPosUtils.setTextCharset(charset);
        List<byte[]> data = new ArrayList<>();
        addStoreTitle(data, title);
        PrintHelper.INSTANCE.formatPrintHandover(data, p);
        // Called before cutPaper is appended, so the month section goes in ahead of the last chunk
        // PrintHelper produced.
        appendMonthPayList(data, p.opt("monthPayList"));
        data.add(EscPosUtils.cutPaper());
        // Reversed buffers go to the activity's prepareWashinUpsideDown; otherwise upright filters
        // the commands.
        List<byte[]> out = reversed ? upsideDown(a, data) : upright(data);
        EscPosUtils.resetTextCharset();
        return out;
    }

    /**
     * Monthly summary (title, order count and price per row), inserted before
     * the last entry of the buffer.
     */
    public static void appendMonthPayList(List<byte[]> data, Object raw) {
        // Accepts a JSONArray or its JSON text; an unparsable string is ignored and nothing is
        // added.
        JSONArray arr = null;
        if (raw instanceof JSONArray) {
            arr = (JSONArray) raw;
        } else if (raw instanceof String && ((String) raw).length() > 0) {
            try {
                arr = new JSONArray((String) raw);
            } catch (Exception ignored) {
            }
        }
        if (arr == null || arr.length() == 0) return;

        List<byte[]> section = new ArrayList<>();
        section.add(EscPosUtils.printDivider('-', WIDTH));
        section.add(EscPosUtils.printLine(""));
        section.add(EscPosUtils.printDivider('-', WIDTH));
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            // Entries that are not objects are skipped rather than printed as blank rows.
            if (o == null) continue;
            // Three columns over the 48-column width, with 26 and 7 passed as column sizes; a
            // missing order_count prints as 0.
            section.add(EscPosUtils.printThreeColumns(
                    o.optString("title"), o.optString("order_count", "0"),
                    "\\" + o.optString("price"), WIDTH, 26, 7));
        }
        section.add(EscPosUtils.printDivider('-', WIDTH));
        // Before the last entry (the paper cut), or at the start of an empty buffer.
        int pos = data.isEmpty() ? 0 : data.size() - 1;
        data.addAll(pos, section);
    }

    static List<byte[]> buildPickup(Activity a, JSONObject in) throws Exception {
        // Same defaults as the handover: Shift_JIS and upside-down preparation by the activity.
        return buildPickup(a, in, "Shift_JIS");
    }

    public static List<byte[]> buildPickup(Activity a, JSONObject in, String charset) throws Exception {
        return buildPickup(a, in, charset, true);
    }

    public static List<byte[]> buildPickup(Activity a, JSONObject in, String charset, boolean reversed) throws Exception {
        // Unlike the handover, the input is read directly and not copied, and nothing is written
        // back to it.
        EscPosUtils.setTextCharset(charset);
        List<byte[]> data = new ArrayList<>();
        data.add(new byte[]{});
        data.add(EscPosUtils.setAlign(1));
        data.add(EscPosUtils.setLineSpacing(72));
        if (reversed) data.add(new byte[]{});
        addStoreTitle(data, in.optString("storeName"));
        // addStoreTitle sets alignment 0 when it prints a title, so alignment and spacing are set
        // again here before the heading.
        data.add(EscPosUtils.setAlign(1));
        data.add(EscPosUtils.setLineSpacing(72));
        data.add(EscPosUtils.setFontSize(17));
        data.add(EscPosUtils.setBold(true));
        data.add(EscPosUtils.printLine(""));
        data.add(EscPosUtils.setBold(false));
        data.add(new byte[]{});
        data.add(EscPosUtils.setLineSpacing(112));
        data.add(EscPosUtils.setFontSize(51));
        data.add(EscPosUtils.setReverseMode(true));
        // The spaces sit inside reverse mode so the highlighted band extends one column past each
        // side of the number.
        data.add(EscPosUtils.printLine(" " + in.optString("pickupNo") + " "));
        // Reverse mode, size and spacing are turned back at once so the following message prints
        // as normal text.
        data.add(EscPosUtils.setReverseMode(false));
        data.add(EscPosUtils.setFontSize(0));
        data.add(EscPosUtils.setLineSpacing(72));
        data.add(EscPosUtils.printLine("出来上がるまで、しばらくお待ちください。"));

        // The optional area message is printed larger and bold, then size 0 and spacing 72 are
        // restored so later lines are unchanged.
        String areaMessage = in.optString("areaMessage").trim();
        if (areaMessage.length() > 0) {
            data.add(EscPosUtils.setLineSpacing(96));
            data.add(EscPosUtils.setFontSize(1));
            data.add(EscPosUtils.setBold(true));
            data.add(EscPosUtils.printLine(areaMessage));
            data.add(EscPosUtils.setBold(false));
            data.add(EscPosUtils.setFontSize(0));
            data.add(EscPosUtils.setLineSpacing(72));
        }

        data.add(EscPosUtils.printDivider('-', WIDTH));
        data.add(EscPosUtils.setAlign(0));
        // A missing productList is treated as empty, and a non-object entry becomes an empty
        // object, so it prints nothing.
        JSONArray list = in.optJSONArray("productList");
        if (list == null) list = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.optJSONObject(i);
            if (p == null) p = new JSONObject();
            String title = p.optString("title_jp").trim();
            if (title.length() > 0 && HprtTextPrinter.isTakeout(p)) {
                title = title + "";
            }

            String spec = p.optString("spec_jp").trim();
            String weight = p.optString("weight").trim();
            String amount = p.optString("amount").trim();

            if (title.length() > 0) {
                data.add(EscPosUtils.setLineSpacing(104));
                data.add(EscPosUtils.setFontSize(1));
                data.add(EscPosUtils.setBold(true));
                data.add(EscPosUtils.printLine(title));
                data.add(EscPosUtils.setBold(false));
            }

            if (weight.length() != 0 && !weight.toLowerCase().endsWith("")) {
                weight = weight + "";
            }
            // Clears the text that optString gives for a JSON null, so no "null" amount line is
            // printed.
            if ("null".equals(amount)) amount = "";
            StringBuilder combined = new StringBuilder();
            for (String value : Arrays.asList(spec, weight)) {
                if (value.length() == 0) continue;
                if (combined.length() > 0) {
                    combined.append("　　　"); // 3 full-width spaces
                }
                combined.append(value);
            }
            if (combined.length() > 0) {
                data.add(EscPosUtils.setLineSpacing(104));
                data.add(EscPosUtils.setFontSize(1));
                data.add(EscPosUtils.setBold(true));
                data.add(EscPosUtils.printLine(combined.toString()));
                data.add(EscPosUtils.setBold(false));
            }

            // The amount is right-aligned, and alignment goes back to 0 so the next product's
            // title starts at the left.
            if (amount.length() > 0) {
                data.add(EscPosUtils.setLineSpacing(104));
                data.add(EscPosUtils.setFontSize(1));
                data.add(EscPosUtils.setBold(true));
                data.add(EscPosUtils.setAlign(2));
                data.add(EscPosUtils.printLine("" + amount));
                data.add(EscPosUtils.setAlign(0));
                data.add(EscPosUtils.setBold(false));
            }
        }

        data.add(EscPosUtils.setFontSize(0));
        data.add(EscPosUtils.setLineSpacing(72));
        data.add(EscPosUtils.setAlign(1));
        // The closing divider is printed only when at least one product was listed.
        if (list.length() > 0) {
            data.add(EscPosUtils.printDivider('-', WIDTH));
        }
        String createTime = in.optString("createTime");
        // A blank createTime is replaced with the current time in the same pattern as the
        // handover.
        if (createTime.trim().length() == 0) {
            createTime = EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }
        data.add(EscPosUtils.setAlign(0));
        data.add(EscPosUtils.printLine(createTime));
        if (reversed) data.add(new byte[]{});
        data.add(EscPosUtils.cutPaper());
        List<byte[]> out = reversed ? upsideDown(a, data) : upright(data, true);
        EscPosUtils.resetTextCharset();
        return out;
    }

    /** Checks by reflection that the activity and embedded helpers offer what this class calls. */
    static boolean available(Activity a) {
        // Only the version call consults this; print calls go straight to the builders and fail
        // there if a method is missing.
        try {
            // Function1 is loaded by name so the lookup matches the type of the Kotlin callback
            // parameter of sendWashinNative.
            Class<?> fn = Class.forName("kotlin.jvm.functions.Function1");
            find(a.getClass(), "prepareWashinUpsideDown", List.class);
            find(a.getClass(), "sendWashinNative", List.class, String.class,
                    boolean.class, fn);
            Class<?> ph = Class.forName("com.wt.jp_cashier_cashier.utils.PrintHelper");
            ph.getMethod("formatPrintHandover", List.class, JSONObject.class);
            ph.getMethod("formatPrintSettlementOrder", List.class, JSONObject.class);
            ph.getMethod("formatPrintPreSettlementOrder", List.class, JSONObject.class);
            Class.forName("com.wt.jp_cashier_cashier.utils.EscPosUtils")
                    .getMethod("printTwoColumns", String.class, String.class, int.class);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "helpers missing: " + t);
            return false;
        }
    }

    // --- discounts -------------------------------------------------------------

    /**
     * Inserts the discount rows right after the total line; throws when no
     * total line is found in the buffer.
     */
    static void insertDiscounts(
        List<byte[]> data, String totalPrice, List<String[]> discounts, String... arg_m_before_price) {
        // Uses the single-row layout of discountRows.
        insertDiscounts(data, totalPrice, discounts, false, arg_m_before_price);
    }

    /**
     * One row per discount: title on the left, "-" + prefix + amount on the
     * right; a row too wide for the slip puts the title on its own line.
     */
    static List<byte[]> discountRows(List<String[]> discounts, String arg_m_before_price) {
        List<byte[]> out = new ArrayList<>();
        for (String[] d : discounts) {
            // The extra 1 keeps at least one space between title and amount; for example a
            // 40-column title with a 9-column amount needs 50 columns, so it takes two rows.
            String line = "-" + arg_m_before_price + d[1];
            if (width(d[0]) + width(line) + 1 > WIDTH) {
                out.add(EscPosUtils.printLine(d[0])); // too wide: own line, amount below
                out.add(EscPosUtils.printTwoColumns("", line, WIDTH));
            } else {
                out.add(EscPosUtils.printTwoColumns(d[0], line, WIDTH));
            }
        }
        return out;
    }

    static void insertDiscounts(
        List<byte[]> data,
        String totalPrice,
        List<String[]> discounts,
        boolean rightAligned,
        String... arg_m_before_price
    ) {
        // With no discounts, the search is skipped, so a buffer without a total line does not
        // throw.
        if (discounts.isEmpty()) return;
        // Prefixes are tried in the given order and each with both labels; the first chunk that
        // matches byte for byte wins, and the rows go right after it.
        for (String m : arg_m_before_price) {
            for (String label : Arrays.asList("", TOTAL_LABEL)) {
                // The anchor is rendered with the same printTwoColumns call and WIDTH as the
                // helper's line, so it matches only if the total line was built the same way under
                // the same charset.
                byte[] anchor = EscPosUtils.printTwoColumns(label, m + totalPrice, WIDTH);
                for (int i = 0; i < data.size(); i++) {
                    if (Arrays.equals(data.get(i), anchor)) {
                        data.addAll(
                            i + 1, rightAligned ? discountRowsAt(discounts, m) : discountRows(discounts, m));
                        return;
                    }
                }
            }
        }
        // Propagates out of the build method, and onMethodCall reports it as PREPARE_FAILED.
        throw new IllegalStateException("total line not found");
    }

    /** Left-align text in a w-column field (never truncates). */
    static String padTo(String s, int w) {
        StringBuilder sb = new StringBuilder(s);
        // When the text is already w columns or wider, pad is zero or negative and nothing is
        // appended.
        int pad = w - width(s);
        for (int i = 0; i < pad; i++) sb.append(' ');
        return sb.toString();
    }

    /**
     * Two lines per discount: a label with the title right-aligned, then the
     * unit amount with the discount amount right-aligned. The right column is
     * at least AT_RIGHT wide; a line too wide for the slip is split in two.
     */
    static List<byte[]> discountRowsAt(List<String[]> discounts, String arg_m_before_price) {
        List<byte[]> out = new ArrayList<>();
        for (int k = 0; k < discounts.size(); k++) {
            String[] d = discounts.get(k);
            // Only the first discount carries the label; later ones start with an unlabelled line.
            String label = k == 0 ? TOTAL_LABEL : "";
            // The right column is never narrower than AT_RIGHT; for example a 6-column title still
            // starts at column 34, while a 20-column title starts at 28.
            int jlabel = Math.max(AT_RIGHT, width(d[0]));
            if (width(label) + jlabel + 1 > WIDTH) {
                out.add(EscPosUtils.printLine(label)); // too wide: own line, name below
                out.add(EscPosUtils.printTwoColumns("", d[0], WIDTH));
            } else {
                out.add(EscPosUtils.printLine(padTo(label, WIDTH - jlabel) + d[0]));
            }
            String line = "-" + arg_m_before_price + d[1];
            // The second line shows the amount after an eight-space indent and "@", with the
            // signed discount in the right column.
            String avt = "        @" + d[1] + "";
            int jline = Math.max(AT_RIGHT, width(line));
            if (width(avt) + jline + 1 > WIDTH) {
                out.add(EscPosUtils.printLine(avt));
                out.add(EscPosUtils.printTwoColumns("", line, WIDTH));
            } else {
                out.add(EscPosUtils.printLine(padTo(avt, WIDTH - jline) + line));
            }
        }
        return out;
    }

    /** Reads njfDiscountLines as {title, amount} pairs, skipping empty and zero amounts. */
    static List<String[]> discountLines(JSONObject p) throws Exception {
        List<String[]> discounts = new ArrayList<>();
        // A missing or empty value becomes "[]"; an array value is read through optString as its
        // JSON text and parsed again, and malformed text throws, which fails the build.
        JSONArray payDiscounts = new JSONArray(p.optString("njfDiscountLines", "[]").length() == 0
                ? "[]" : p.optString("njfDiscountLines", "[]"));
        for (int i = 0; i < payDiscounts.length(); i++) {
            JSONObject d = payDiscounts.optJSONObject(i);
            if (d == null) continue;
            String title = d.optString("title").trim();
            String amount = d.optString("amount").trim();
            // A leading minus is stripped so the amount is positive and the row builders add their
            // own; for example "-300" becomes "300" and prints as "-" plus prefix plus "300".
            if (amount.startsWith("-")) amount = amount.substring(1);
            if (title.length() != 0 && amount.length() != 0 && !"0".equals(amount)) {
                discounts.add(new String[]{title, amount});
            }
        }
        return discounts;
    }

    static List<byte[]> buildSettlement(Activity a, JSONObject in) throws Exception {
        return buildSettlement(a, in, "Shift_JIS");
    }

    public static List<byte[]> buildSettlement(Activity a, JSONObject in, String charset) throws Exception {
        return buildSettlement(a, in, charset, true);
    }

    public static List<byte[]> buildSettlement(Activity a, JSONObject in, String charset, boolean reversed) throws Exception {
        // Discounts are read from the original input before the copy drops njfDiscountLines.
        List<String[]> discounts = discountLines(in);

        // The discount rows are inserted here, so the helper gets none.
        JSONObject p = new JSONObject(in.toString());
        p.remove("njfDiscountLines");
        p.put("discountPrice", "0");
        p.put("zeroPrice", "0");
        // Always the current time here, whatever createTime the input held.
        p.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        // Reads productList and payList as JSON text; a missing key gives an empty array, and text
        // that is not an array throws.
        p.put("menuList", new JSONArray(p.optString("productList", "[]")));
        p.put("payList", new JSONArray(p.optString("payList", "[]")));

        EscPosUtils.setTextCharset(charset);
        List<byte[]> data = new ArrayList<>();
        PrintHelper.INSTANCE.formatPrintSettlementOrder(data, p);
        // Uses the two-line layout and tries both prefixes in order when searching for the total
        // line.
        insertDiscounts(data, p.optString("totalPrice"), discounts,
            true, new String[]{"\\", ""});

        // Pay details come from the original input and are appended after the discounts, before
        // the orientation step.
        appendPayDetails(data, in.opt("njfPayDetails"));
        List<byte[]> out = reversed ? upsideDown(a, data) : upright(data);
        EscPosUtils.resetTextCharset();
        return out;
    }

    /**
     * Appends a pay detail section for each entry of njfPayDetails whose
     * payContent is a JSON object (or a JSON object string).
     */
    static void appendPayDetails(List<byte[]> data, Object raw) {
        JSONArray arr = null;
        try {
            if (raw instanceof JSONArray) {
                arr = (JSONArray) raw;
            } else if (raw instanceof String && ((String) raw).trim().startsWith("[")) {
                arr = new JSONArray((String) raw);
            }
        } catch (Exception ignored) {
        }
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject po = arr.optJSONObject(i);
            if (po == null) continue;
            Object content = po.opt("payContent");
            JSONObject c = null;
            try {
                if (content instanceof JSONObject) {
                    c = (JSONObject) content;
                } else if (content instanceof String && ((String) content).trim().startsWith("{")) {
                    c = new JSONObject((String) content);
                }
            } catch (Exception ignored) {
            }
            if (c == null) continue;
            data.addAll(HprtTextPrinter.payDetailSection(c, po.optString("payAmount")));
        }
    }

    static List<byte[]> buildPreSettlement(Activity a, JSONObject in) throws Exception {
        return buildPreSettlement(a, in, "Shift_JIS");
    }

    public static List<byte[]> buildPreSettlement(Activity a, JSONObject in, String charset) throws Exception {
        return buildPreSettlement(a, in, charset, true);
    }

    public static List<byte[]> buildPreSettlement(Activity a, JSONObject in, String charset, boolean reversed) throws Exception {
        // The same discount extraction as the settlement, taken before the copy removes the key.
        List<String[]> discounts = discountLines(in);

        JSONObject p = new JSONObject(in.toString());
        p.remove("njfDiscountLines");
        p.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        p.put("menuList", new JSONArray(p.optString("productList", "[]")));

        EscPosUtils.setTextCharset(charset);
        List<byte[]> data = new ArrayList<>();
        PrintHelper.INSTANCE.formatPrintPreSettlementOrder(data, p);

        final List<byte[]> out;
        // The reversed path inserts discounts and a cut, then lets the activity flip the buffer.
        if (reversed) {
            insertDiscounts(data, p.optString("totalPrice"), discounts,
                false, new String[]{""});
            data.add(EscPosUtils.cutPaper());
            out = upsideDown(a, data);
        } else if (!in.has("print_ip")) {
            insertDiscounts(data, p.optString("totalPrice"), discounts,
                false, new String[]{""});
            out = upright(data);
        } else {
            // Network printer: reverse the line order here.
            List<byte[]> reversedSection = reverseLines(data);
            // Discounts are inserted after reversal, so their rows follow the total line in the
            // reordered buffer.
            insertDiscounts(reversedSection, p.optString("totalPrice"), discounts,
                false, new String[]{""});
            out = new ArrayList<>();
            out.add(new byte[]{});
            out.add(new byte[]{});
            out.addAll(reversedSection);
            out.add(new byte[]{});
            out.add(EscPosUtils.cutPaper());
        }
        EscPosUtils.resetTextCharset();
        return out;
    }

    // --- byte buffer plumbing (the embedded builders emit raw ESC/POS bytes) ---

    /**
     * Reverses the printed lines of an ESC/POS buffer. State commands seen so
     * far are remembered per key and replayed before each line, in the fixed
     * key order; commands before the first line are kept at the start, paper
     * cuts and initialization commands are dropped.
     */
    public static List<byte[]> reverseLines(List<byte[]> data) {
        String[] order = {"", "", "3", "-", "!", "", ""};
        byte[][] defaults = {};
        Map<String, byte[]> snap = new HashMap<>();
        List<byte[]> pre = new ArrayList<>();
        List<List<byte[]>> lines = new ArrayList<>();
        List<Map<String, byte[]>> snaps = new ArrayList<>();
        List<byte[]> current = null;
        // Sorts each chunk by its first two bytes: ESC and GS state commands update the current
        // state, feed and image commands form a line of their own, and text chunks accumulate
        // until one ends in LF.
        for (byte[] bytes : data) {
            if (bytes == null || bytes.length == 0) continue;
            int c0 = bytes[0] & 0xFF;
            int c1 = bytes.length > 1 ? (bytes[1] & 0xFF) : -1;
            String key = null;
            boolean line_end = false;
            boolean start = false;
            if (c0 == 0x1B) {
                switch (c1) {
                    case 0x61: key = ""; break;
                    case 0x45: key = ""; break;
                    case 0x33: case 0x32: key = "3"; break;
                    case 0x2D: key = "-"; break;
                    case 0x21: key = "!"; break;
                    // Initialize, upside-down mode and cut commands are dropped, so none of them
                    // carry into the reordered output.
                    case 0x40: case 0x7B: case 0x69: case 0x6D:
                        continue;
                    case 0x64: case 0x4A: line_end = true; start = true; break;
                    default:
                        // Other commands are kept only if they come before the first line; after
                        // that they are discarded.
                        if (current == null && lines.isEmpty()) pre.add(bytes);
                        continue;
                }
            } else if (c0 == 0x1D) {
                switch (c1) {
                    case 0x42: key = ""; break; // reverse mode
                    case 0x21: key = ""; break; // character size
                    case 0x56: continue;        // cut paper
                    case 0x76: case 0x28: case 0x2A: case 0x2F:
                        // Image-related GS commands count as a complete line, so they stay in one
                        // piece when the lines are reordered.
                        line_end = true; start = true; break;
                    default:
                        if (current == null && lines.isEmpty()) pre.add(bytes);
                        continue;
                }
            } else if (c0 == 0x1C) {
                if (current == null && lines.isEmpty()) pre.add(bytes);
                continue;
            } else {
                // Text: a trailing LF ends the current line.
                line_end = bytes[bytes.length - 1] == 0x0A;
                start = true;
            }
            if (key != null) {
                // A state change inside a line stays in that line and is also recorded for every
                // line that starts later.
                if (current != null) current.add(bytes);
                snap.put(key, bytes);
            } else if (start) {
                if (current == null) {
                    current = new ArrayList<>();
                    lines.add(current);
                    // The state is copied when a line starts, so later changes do not alter what
                    // is replayed for this line.
                    snaps.add(new HashMap<>(snap));
                }
                current.add(bytes);
                if (line_end) current = null;
            }
        }
        List<byte[]> out = new ArrayList<>(pre);
        // Lines are emitted from last to first, each preceded by the state that was in force when
        // it began.
        for (int i = lines.size() - 1; i >= 0; i--) {
            Map<String, byte[]> s = snaps.get(i);
            for (int k = 0; k < order.length; k++) {
                byte[] b = s.get(order[k]);
                out.add(b != null ? b : defaults[k]);
            }
            out.addAll(lines.get(i));
        }
        for (int k = 0; k < order.length; k++) out.add(defaults[k]);
        return out;
    }

    /** Declared-method lookup that walks the superclass chain. */
    static java.lang.reflect.Method find(Class<?> cls, String name, Class<?>... types)
        throws NoSuchMethodException {
        // getDeclaredMethod sees only one class, so the chain is walked to find methods declared
        // on a superclass, including non-public ones.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Method m = c.getDeclaredMethod(name, types);
                // Makes private or protected activity methods callable through invoke.
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static List<byte[]> upright(List<byte[]> data) {
        return upright(data, false);
    }

    /**
     * Upright buffer: keeps text and the 3-byte ESC align / bold / line
     * spacing / feed commands, drops other ESC commands, FS commands and paper
     * cuts, then resets reverse, bold and size.
     */
    public static List<byte[]> upright(List<byte[]> data, boolean normal1TextSizeHeight) {
        List<byte[]> out = new ArrayList<>();
        // Five empty chunks are placed ahead of the content.
        for (int i = 0; i < 5; i++) out.add(new byte[]{});

        for (byte[] bytes : data) {
            if (bytes == null || bytes.length == 0) continue;
            int b0 = bytes[0] & 0xFF;
            if (b0 == 0x1B) {
                // Only 3-byte ESC commands pass, and only align, bold, line spacing and feed; for
                // example ESC ! is dropped even though it is 3 bytes.
                if (bytes.length == 3) {
                    byte cmd = bytes[1];
                    if (cmd == 0x61 || cmd == 0x45 || cmd == 0x33 || cmd == 0x4A) {
                        out.add(bytes); // align / bold / line spacing / feed
                    }
                }
            } else if (b0 == 0x1C) {
                // dropped
            } else if (b0 == 0x1D && bytes.length > 1 && (bytes[1] & 0xFF) == 0x56) {
                // cut paper dropped
            } else {
                out.add(bytes);
            }
        }

        // Appended after the content so the next job starts without reverse, bold or enlarged
        // text.
        out.add(EscPosUtils.setReverseMode(false));
        out.add(EscPosUtils.setBold(false));
        out.add(EscPosUtils.setFontSize(0));
        if (normal1TextSizeHeight) {
            for (int i = 0; i < 3; i++) out.add(new byte[]{});
            return out;
        }
        for (int i = 0; i < 3; i++) out.add(new byte[]{});
        return out;
    }

    /** Calls the activity's prepareWashinUpsideDown via reflection. */
    static List<byte[]> upsideDown(Activity a, List<byte[]> data) throws Exception {
        // The result is cast without checking, so the activity must return a List of byte arrays;
        // reflection and activity errors surface here and fail the build.
        return (List<byte[]>) find(a.getClass(), "prepareWashinUpsideDown", List.class)
            .invoke(a, data);
    }

    /** Calls the activity's sendWashinNative via reflection, always with false and no callback. */
    static void send(Activity a, List<byte[]> data, String ip, boolean kitchen) throws Exception {
        Class<?> fn = Class.forName("kotlin.jvm.functions.Function1");
        // Lookup failures and exceptions thrown by the activity reach onMethodCall, which reports
        // them as SEND_FAILED.
        find(a.getClass(), "sendWashinNative",
            List.class, String.class, boolean.class, fn)
            .invoke(a, data, ip, false, null);
    }
}
