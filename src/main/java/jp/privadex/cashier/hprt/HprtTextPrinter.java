/*
 * Serves a Flutter method channel that turns print requests from Dart into lists of ESC/POS byte
 * commands and sends them to a USB, Bluetooth or LAN receipt printer. onMethodCall routes each
 * call by its name and arguments. Calls that pass the prefix test go to handleLan, calls with a
 * non-blank Bluetooth address go to handleBt, and the rest go to a USB printer that the host
 * activity finds. Layouts are built here or in WashinStoreTitlePrinter and PrintHelper. For the GB
 * mode they are rewritten (normalizeForGb before building, fixYenForGb after), and withMode then
 * adds the mode commands. Helpers on the host activity are reached by reflection, so their names
 * and exact signatures must match the activity.
 */
package jp.privadex.cashier.hprt;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import com.wt.jp_cashier_cashier.utils.EscPosUtils;
import com.wt.jp_cashier_cashier.utils.PrintHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import jp.privadex.cashier.washin.WashinStoreTitlePrinter;

/**
 * Apart from the constructor, onMethodCall and handleLan, every member is static. The only
 * per-instance state is the weak activity reference.
 */
public final class HprtTextPrinter implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "";
    static final String TAG = "";
    /**
     * The version call answers this value only when available() finds every reflected helper. If a
     * helper is missing, or the activity is gone, the call answers 0.
     */
    static final int VERSION = 3;
    static final boolean USB_UPSIDE_DOWN = false;

    /**
     * Written into printType of each request payload before building. handleBt also compares it
     * with a call argument, and a match selects the fixed washin layout path.
     */
    static final String WASHIN_FLAVOR = "washin";
    /**
     * Charset name used by buildWashin and buildWashinSample whatever njfTextMode says. charsetOf
     * also returns it for some modes, so it must be a name that Charset.forName accepts.
     */
    static final String WASHIN_CHARSET = "Shift_JIS";

    static final String SAMPLE_1 = "";
    /**
     * buildTest prints SAMPLE_2 and SAMPLE_3 once per mode. For the mode the test marks as
     * miscoded, both go through gbSafe first.
     */
    static final String SAMPLE_2 = "\u30d1\u30a4\u30bf\u30f3\u30b9\u30fc\u30d7\u9ebb\u8fa3\u6e6f\u3000\u30e9\u30fc\u30e1\u30f3";
    static final String SAMPLE_3 = "\u8fbc\u30fb\u5186\u30fb\u69d8\u30fb\u304a\u9810\u308a\u30fb\u304a\u91e3\u308a";

    /**
     * The index of each word is the count that installmentCount returns. It scans from the highest
     * index down, so a longer word that contains a shorter one wins: TWENTY_ONE gives 21 before
     * TWENTY at 20 is tried, and SEVENTEEN gives 17 before SEVEN.
     */
    static final String[] COUNT_WORDS = {
        "ZERO", "ONE", "TWO", "THREE", "FOUR", "FIVE", "", "SEVEN",
        "EIGHT", "NINE", "", "ELEVEN", "TWELVE", "THIRTEEN",
        "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN",
        "NINETEEN", "TWENTY", "TWENTY_ONE", "TWENTY_TWO",
        "TWENTY_THREE", "TWENTY_FOUR"};

    /**
     * Held weakly so this handler does not keep the activity alive. Once the reference is cleared,
     * every call except version answers NO_ACTIVITY.
     */
    private final WeakReference<Activity> activity;

    public HprtTextPrinter(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    /**
     * Maps an njfTextMode value to the charset name used to encode text. Null means the mode is
     * unknown. The print paths turn that into an IllegalArgumentException, while buildSample falls
     * back to a default mode.
     */
    static String charsetOf(String mode) {
        if ("".equals(mode)) return "";
        if ("".equals(mode)) return WASHIN_CHARSET;
        if ("".equals(mode)) return "UTF-8";
        if ("".equals(mode)) return WASHIN_CHARSET;
        return null;
    }

    /**
     * Returns the printer commands for the given mode, each as its own part. An unknown mode gives
     * an empty list, so withMode inserts nothing for it.
     */
    static List<byte[]> modeCommands(String mode) {
        List<byte[]> cmd = new ArrayList<byte[]>();
        if ("".equals(mode)) {
            cmd.add(new byte[]{});
        } else if ("".equals(mode)) {
            cmd.add(new byte[]{});
            cmd.add(new byte[]{});
        } else if ("".equals(mode)) {
            cmd.add(new byte[]{});
            cmd.add(new byte[]{});
        } else if ("".equals(mode)) {
            cmd.add(new byte[]{});
        }
        return cmd;
    }

    // Inserts the mode commands right after the leading ESC @ (initialize) commands.
    static List<byte[]> withMode(List<byte[]> parts, String mode) {
        List<byte[]> out = new ArrayList<byte[]>(parts);
        // The scan stops at the first part that is null, shorter than two bytes or not 1B 40, so
        // only the run of initialize commands at the very start is skipped. Example: [ESC @, ESC
        // @, text] gets the mode commands at index 2, while a list that starts with text gets them
        // at index 0. The input list is copied, so the caller's list is left unchanged.
        int i = 0;
        while (i < out.size()) {
            byte[] command = out.get(i);
            if (command == null || command.length < 2 ||
                command[0] != 0x1b || command[1] != 0x40) break;
            i++;
        }
        out.addAll(i, modeCommands(mode));
        return out;
    }

    /**
     * Branches are checked in a fixed order: version, activity presence, cash drawer,
     * capabilities, LAN prefix, paired Bluetooth devices, other Bluetooth calls, and last USB
     * printing. Moving a branch changes which transport a call reaches.
     */
    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        try {
            final Activity activity = this.activity.get();
            // Answered before the activity check, so this call never returns an error.
            if ("version".equals(call.method)) {
                result.success(activity != null && available(activity) ? VERSION : 0);
                return;
            }
            if (activity == null) {
                result.error("NO_ACTIVITY", "activity gone", null);
                return;
            }
            // A non-blank Bluetooth address takes precedence over the USB driver argument. The USB
            // variant only queues a job on the USB executor and then answers true. A drawer that
            // fails to open on that path shows up only in the log.
            if ("openCashDrawer".equals(call.method)) {
                String btAddress = argString(call, "").trim();
                if (!btAddress.isEmpty()) {
                    HprtBluetooth.openCashDrawer(activity, btAddress);
                    result.success(true);
                    return;
                }
                String driver = argString(call, "driver");
                openCashDrawer(activity, driver.isEmpty() ? "" : driver);
                result.success(true);
                return;
            }
            // Each probe catches its own failure and reports false, so one missing service never
            // fails the whole call. getPackageInfo throws when the package is not installed, and
            // that is how a missing Google Play services package is detected.
            if ("storesCapability".equals(call.method)) {
                java.util.HashMap<String, Object> r = new java.util.HashMap<String, Object>();
                boolean hasGms = false;
                try { 
                    activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                    hasGms = true;
                }
                catch (Throwable t) { hasGms = false; 
                }
                boolean hasNetLoc = false;
                try {
                    android.location.LocationManager lm = (android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
                    // getAllProviders lists providers whether or not they are enabled, so true
                    // here means the network provider exists, not that it is on.
                    hasNetLoc = lm != null && lm.getAllProviders().contains(android.location.LocationManager.NETWORK_PROVIDER);
                } catch (Throwable t) { hasNetLoc = false;
                }
                r.put("", Boolean.valueOf(hasGms));
                r.put("networkLocation", Boolean.valueOf(hasNetLoc));
                r.put("model", android.os.Build.MODEL);
                r.put("manufacturer", android.os.Build.MANUFACTURER);
                result.success((Object) r); return;
            }
            // This prefix check runs before the Bluetooth address check, so a matching call goes
            // to handleLan even when it also carries a Bluetooth address.
            if (call.method.startsWith("")) {
                handleLan(activity, call, result);
                return;
            }
            if ("btPaired".equals(call.method)) {
                HprtBluetooth.paired(activity, result);
                return;
            }
            // For every method not handled above, a non-blank address under this key selects
            // Bluetooth. The USB printer is looked up only when this argument is missing or blank.
            String btAddress = argString(call, "").trim();
            if (!btAddress.isEmpty()) {
                handleBt(activity, call, btAddress, result);
                return;
            }
            // The activity must declare findHprtUsbPrinter(UsbManager), privately or in a
            // superclass. If it does not, find throws and the outer catch answers PREPARE_FAILED.
            // A null device means no matching printer was found.
            UsbManager usb = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            UsbDevice device = (UsbDevice) find(activity.getClass(),
                    "findHprtUsbPrinter", UsbManager.class).invoke(activity, usb);
            if (device == null) {
                result.error("NO_DEVICE", "no HPRT USB printer", null);
                return;
            }
            // Permission is only checked here, never requested, so the grant has to come from
            // elsewhere before USB printing can work.
            if (!usb.hasPermission(device)) {
                result.error("NO_PERMISSION", "usb permission", null);
                return;
            }
            List<byte[]> parts;
            // Test and sample prints skip titleOf and the map check. send returns once the
            // transfer is queued, so success(true) confirms queuing, not printing. An incompatible
            // USB interface is only logged inside send, and the call still answers true.
            if ("test".equals(call.method)) {
                try {
                    parts = buildTest();
                } catch (Throwable t) {
                    result.error("PREPARE_FAILED", String.valueOf(t), null);
                    return;
                }
                send(activity, device, parts, "\u6c49\u5370\u6587\u5b57\u6d4b\u8bd5");
                result.success(true);
                return;
            }
            if ("sample".equals(call.method)) {
                try {
                    parts = buildSample(argString(call, "njfTextMode"), "USB");
                } catch (Throwable t) {
                    result.error("PREPARE_FAILED", String.valueOf(t), null);
                    return;
                }
                send(activity, device, parts, "\u6c49\u5370\u6587\u5b57\u6d4b\u8bd5");
                result.success(true);
                return;
            }

            // titleOf doubles as the list of supported ticket methods. Any other name gets
            // notImplemented before the arguments are read.
            String title = titleOf(call.method);
            if (title == null) {
                result.notImplemented();
                return;
            }

            Object arguments = call.arguments;
            // The payload is copied into a JSONObject from the argument map, so any other argument
            // shape is rejected here.
            if (!(arguments instanceof java.util.Map)) {
                result.error("", "map expected", null);
                return;
            }

            try {
                // The Android JSONObject(Map) constructor wraps nested maps and lists as
                // JSONObject and JSONArray. That lets normalizeForGb and the builders reach nested
                // values.
                org.json.JSONObject data = new org.json.JSONObject((java.util.Map<?, ?>) arguments);
                String requestedMode = data.optString("njfTextMode");
                String charset = charsetOf(requestedMode);
                if (charset == null) {
                    throw new IllegalArgumentException("mode " + requestedMode);
                }
                // The mode is resolved first and then removed, so the builders never see it and a
                // bad mode fails before any building.
                data.remove("njfTextMode");
                data.put("printType", WASHIN_FLAVOR);
                // Text is normalized before building because the builders encode strings into
                // bytes. fixYenForGb then works on those bytes, and withMode runs last so the mode
                // commands land after the builder's leading ESC @ commands.
                if ("".equals(requestedMode)) normalizeForGb(data);
                List<byte[]> built = build(activity, call.method, data, charset);
                if ("".equals(requestedMode)) built = fixYenForGb(built);
                parts = withMode(built, requestedMode);
            } catch (Throwable t) {
                Log.e("", call.method + " prepare failed: " + t);
                result.error("PREPARE_FAILED", String.valueOf(t), null);
                return;
            }
            // Sending has its own try so its failures are reported as SEND_FAILED rather than
            // PREPARE_FAILED. Only errors raised before the job is queued reach this catch; errors
            // on the USB executor are logged there.
            try {
                send(activity, device, parts, title);
                result.success(true);
            } catch (Throwable sendError) {
                Log.e("", call.method + " send failed: " + sendError);
                result.error("SEND_FAILED", String.valueOf(sendError), null);
            }
        } catch (Throwable t) {
            Log.e("", call.method + " failed: " + t);
            result.error("PREPARE_FAILED", String.valueOf(t), null);
        } finally {
            EscPosUtils.resetTextCharset();
        }
    }

    /**
     * Builds the job on the calling thread and passes it, with result, to HprtBluetooth.send.
     * Every failure before that hand-off is answered here. An invalid address is rejected before
     * any other argument is read.
     */
    static void handleBt(Activity activity, MethodCall call, String address,
                         MethodChannel.Result result) {
        if (!HprtBluetooth.isAddress(address)) {
            result.error("", address, null); return;
        }
        // A call argument equal to WASHIN_FLAVOR selects the small washin layouts, which always
        // encode in WASHIN_CHARSET. btImage is left out of that test, so image prints take the
        // raster branch either way.
        boolean smallWashinBt = WASHIN_FLAVOR.equals(argString(call, ""));
        List<byte[]> parts; String title;
        try {
            if (smallWashinBt && !"btImage".equals(call.method)) {
                // In the washin path, sample and test both print the fixed demo from
                // buildWashinSample.
                if ("sample".equals(call.method) || "test".equals(call.method)) {
                    title = "Demo\u84dd\u7259\u6d4b\u8bd5"; parts = buildWashinSample(activity);
                } else {
                    title = titleOf(call.method);
                    if (title == null) {
                        result.notImplemented(); return;
                    }
                    if (!(call.arguments instanceof java.util.Map)) {
                        result.error("", "map expected", null); return;
                    }
                    org.json.JSONObject data = new org.json.JSONObject(
                            (java.util.Map<?, ?>) call.arguments);
                    data.remove(""); data.remove("");
                    // njfTextMode is removed without being read, because buildWashin fixes the
                    // charset itself.
                    data.remove("njfTextMode");
                    parts = buildWashin(activity, call.method, data);
                    title = title.replace("", "");
                }
            } else if ("btImage".equals(call.method)) {
                // Image prints skip text encoding entirely; HprtBluetooth.raster produces the
                // parts from the path argument.
                title = ""; parts = HprtBluetooth.raster(argString(call, "path"));
            } else if ("sample".equals(call.method)) {
                parts = buildSample(argString(call, "njfTextMode"), "Bluetooth");
                title = "";
            } else if ("test".equals(call.method)) {
                parts = buildTest(); title = "";
            } else {
                // The generic Bluetooth branch repeats the USB preparation steps in the same
                // order. The two copies must stay in step for both transports to print the same
                // tickets.
                title = titleOf(call.method);
                if (title == null) {
                    result.notImplemented(); return;
                }
                if (!(call.arguments instanceof java.util.Map)) {
                    result.error("", "map expected", null); return;
                }
                org.json.JSONObject data = new org.json.JSONObject(
                        (java.util.Map<?, ?>) call.arguments);
                // One routing argument is dropped before the payload reaches the builders.
                // njfTextMode is read and removed just below.
                data.remove("");
                String requestedMode = data.optString("njfTextMode");
                String charset = charsetOf(requestedMode);
                if (charset == null) {
                    throw new IllegalArgumentException("mode " + requestedMode);
                }
                data.remove("njfTextMode");
                data.put("printType", WASHIN_FLAVOR);
                if ("".equals(requestedMode)) normalizeForGb(data);
                List<byte[]> built = build(activity, call.method, data, charset);
                if ("".equals(requestedMode)) built = fixYenForGb(built);
                parts = withMode(built, requestedMode);
                title = title.replace("", "");
            }
        } catch (Throwable t) {
            Log.e("", call.method + " bt prepare failed: " + t);
            result.error("PREPARE_FAILED", String.valueOf(t), null); return;
        } finally { EscPosUtils.resetTextCharset(); }
        // Called outside the try, so an exception from HprtBluetooth.send itself propagates to
        // onMethodCall's outer catch.
        HprtBluetooth.send(activity, address, parts, title, result);
    }

    /**
     * Washin counterpart of build. Each method gets WASHIN_CHARSET and washin=true. For the
     * builders in this class, that flag sends their output through the activity's upside-down
     * preparation, except printProduction, which reverses its own rows and also passes through
     * withMode. An unlisted method throws, and the caller answers PREPARE_FAILED.
     */
    static List<byte[]> buildWashin(Activity activity, String method,
            org.json.JSONObject data) throws Exception {
        // Set again here because the washin Bluetooth path reaches this method without the generic
        // preparation that sets printType.
        data.put("printType", WASHIN_FLAVOR);
        if ("printSettlement".equals(method)) {
            return WashinStoreTitlePrinter.buildSettlement(activity, data, WASHIN_CHARSET, true);
        }
        if ("printPreSettlement".equals(method)) {
            return WashinStoreTitlePrinter.buildPreSettlement(activity, data, WASHIN_CHARSET, true);
        }
        if ("printHandover".equals(method)) {
            return WashinStoreTitlePrinter.buildHandover(activity, data, WASHIN_CHARSET, true);
        }
        if ("printPickup".equals(method)) {
            return WashinStoreTitlePrinter.buildPickup(activity, data, WASHIN_CHARSET, true);
        }
        if ("printInvoice".equals(method)) {
            return buildInvoice(activity, data, WASHIN_CHARSET, true);
        }
        if ("printProduction".equals(method)) {
            return withMode(buildProduction(data, WASHIN_CHARSET, true), "");
        }
        if ("printStoresReceipt".equals(method)) {
            return buildStoresReceipt(activity, data, WASHIN_CHARSET, true);
        }
        if ("printPaymentDetail".equals(method)) {
            return buildPaymentDetail(activity, data, WASHIN_CHARSET, true);
        }
        throw new IllegalArgumentException(method);
    }

    /**
     * Fixed demo ticket for the washin Bluetooth printer. It is encoded in WASHIN_CHARSET, uses
     * dividers 48 columns wide, and goes through upsideDown like the other washin layouts.
     */
    static List<byte[]> buildWashinSample(Activity activity) throws Exception {
        EscPosUtils.setTextCharset(WASHIN_CHARSET);
        try {
            List<byte[]> parts = new ArrayList<byte[]>();
            parts.add(new byte[]{});
            parts.add(EscPosUtils.setAlign(1));
            parts.add(EscPosUtils.setFontSize(17));
            parts.add(EscPosUtils.setBold(true));
            parts.add(EscPosUtils.printLine(""));
            parts.add(EscPosUtils.setFontSize(0));
            parts.add(EscPosUtils.setBold(false));
            parts.add(EscPosUtils.printLine("Demo WS-Q810K Bluetooth"));
            parts.add(EscPosUtils.setAlign(0));
            parts.add(EscPosUtils.printDivider('-', 48));
            parts.add(EscPosUtils.printLine("ラーメン　麻辣湯　お預り・お釣り"));
            parts.add(EscPosUtils.printLine(""));
            parts.add(EscPosUtils.printTwoColumns("", "\\1,800", 48));
            parts.add(EscPosUtils.printDivider('-', 48));
            parts.add(EscPosUtils.printLine(now()));
            parts.add(EscPosUtils.cutPaper());
            // upsideDown runs inside the try, so the charset is reset even when the activity
            // helper throws.
            return upsideDown(activity, parts);
        } finally {
            EscPosUtils.resetTextCharset();
        }
    }

    /**
     * Returns the job title, used in logs and the Bluetooth send, for each supported ticket
     * method, and null for anything else. Callers turn null into notImplemented, so a new ticket
     * method needs an entry here as well as in build and buildWashin.
     */
    static String titleOf(String method) {
        if ("printSettlement".equals(method)) return "\u6c49\u5370\u7ed3\u8d26\u5c0f\u7968";
        if ("printPreSettlement".equals(method)) return "";
        if ("printInvoice".equals(method)) return "";
        if ("printHandover".equals(method)) return "";
        if ("printProduction".equals(method)) return "";
        if ("printStoresReceipt".equals(method)) return "";
        if ("printPickup".equals(method)) return "";
        if ("printPaymentDetail".equals(method)) return "";
        return null;
    }

    /**
     * Normalizes cart_type before comparing. " 2 ", "2" and "2.0" all count as takeout; the last
     * is what optString gives for a JSON number 2.0. A null payload or a missing key gives false.
     */
    public static boolean isTakeout(org.json.JSONObject p) {
        if (p == null) return false;
        String type = p.optString("cart_type", "").trim();
        if (type.endsWith(".0")) type = type.substring(0, type.length() - 2);
        return "2".equals(type);
    }

    /**
     * Builds upright, non-washin output for every method. The invoice and stores-receipt overloads
     * called here pass washin=false themselves.
     */
    static List<byte[]> build(Activity activity, String method,
                              org.json.JSONObject data, String charset) throws Exception {
        if ("printSettlement".equals(method)) {
            return WashinStoreTitlePrinter.buildSettlement(activity, data, charset, false);
        }
        if ("printPreSettlement".equals(method)) {
            return WashinStoreTitlePrinter.buildPreSettlement(activity, data, charset, false);
        }
        if ("printHandover".equals(method)) {
            return WashinStoreTitlePrinter.buildHandover(activity, data, charset, false);
        }
        if ("printInvoice".equals(method)) {
            return buildInvoice(activity, data, charset);
        }
        if ("printProduction".equals(method)) {
            return buildProduction(data, charset, false);
        }
        if ("printStoresReceipt".equals(method)) {
            return buildStoresReceipt(activity, data, charset);
        }
        if ("printPickup".equals(method)) {
            return WashinStoreTitlePrinter.buildPickup(activity, data, charset, false);
        }
        if ("printPaymentDetail".equals(method)) {
            return buildPaymentDetail(activity, data, charset, false);
        }
        throw new IllegalArgumentException(method);
    }

    /**
     * Delegates to the activity's prepareWashinUpsideDown(List) through find. The unchecked cast
     * relies on that helper returning a list of byte arrays.
     */
    static List<byte[]> upsideDown(Activity activity, List<byte[]> parts) throws Exception {
        return (List<byte[]>) find(activity.getClass(),
                "prepareWashinUpsideDown", List.class).invoke(activity, parts);
    }

    /**
     * Current device time in a fixed pattern. It is used whenever a payload has no time of its
     * own, and always for the invoice createTime.
     */
    static String now() {
        return EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    static List<byte[]> buildInvoice(Activity activity, org.json.JSONObject data,
                                     String charset) throws Exception {
        return buildInvoice(activity, data, charset, false);
    }

    static List<byte[]> buildInvoice(Activity activity, org.json.JSONObject data,
                                     String charset, boolean washin) throws Exception {
        // Copied through its JSON text so the keys added below never change the caller's object.
        org.json.JSONObject args = new org.json.JSONObject(data.toString());
        // createTime is always replaced with the current time, even when the payload already has
        // one.
        args.put("createTime", now());
        // productList may arrive as a JSONArray or as JSON text. A missing key becomes "[]", while
        // malformed text throws and fails preparation.
        args.put("menuList", args.opt("productList") instanceof org.json.JSONArray
                ? (org.json.JSONArray) args.opt("productList")
                : new org.json.JSONArray(args.optString("productList", "[]")));
        EscPosUtils.setTextCharset(charset);
        try {
            java.util.ArrayList<byte[]> parts = new java.util.ArrayList<byte[]>();
            // PrintHelper fills the list in place. The washin flag then picks either the
            // activity's upside-down preparation or WashinStoreTitlePrinter.upright.
            PrintHelper.INSTANCE.formatPrintInvoice(parts, args);
            return washin ? upsideDown(activity, parts)
                    : WashinStoreTitlePrinter.upright(parts);
        } finally { EscPosUtils.resetTextCharset(); }
    }

    /**
     * This two-argument overload defaults washin to true. The other short overloads in this class
     * pass false.
     */
    static List<byte[]> buildProduction(org.json.JSONObject payload,
                                        String charset) throws Exception {
        return buildProduction(payload, charset, true);
    }

    // Rows are {lineSpacing, fontSize, bold, text, reverse[, prefix, tag, firstLine]}; a null text prints a divider.
    static List<byte[]> buildProduction(org.json.JSONObject p, String charset,
                                        boolean washin)
            throws Exception {
        // Accepts the list as a JSONArray or as JSON text. An empty string gives an empty list,
        // and malformed text throws, which the callers report as PREPARE_FAILED.
        org.json.JSONArray list = p.optJSONArray("productList");
        if (list == null) {
            String raw = p.optString("productList");
            list = raw.length() > 0 ? new org.json.JSONArray(raw)
                    : new org.json.JSONArray();
        }
        String time = p.optString("createTime");
        if (time.trim().isEmpty()) time = now();
        // When set, the title row moves below the closing divider, and the subtitle row is then
        // not printed at all.
        boolean bottomTitle = p.optBoolean("njfNumberAtBottom", false);
        boolean oneSpecPerLine = p.optBoolean("production_spec_single_line", false);
        String specSeparator = oneSpecPerLine ? "" : "";

        java.util.ArrayList<Object[]> rows = new java.util.ArrayList<Object[]>();
        java.util.regex.Pattern separatorRegex = java.util.regex.Pattern.compile("");
        String synthesized = p.optString("njfNumberText");
        boolean missingTableDefault = false;
        // A blank njfNumberText, or the literal "null" that optString produces for JSON null,
        // falls back to table_no. A blank table number sets missingTableDefault, which suppresses
        // both the brand lookup and the title rows.
        if (synthesized.trim().isEmpty() || "null".equals(synthesized)) {
            String table = clean(p.optString("table_no"));
            missingTableDefault = table.isEmpty();
            synthesized = "" + table;
        }
        if (synthesized.startsWith("")) synthesized = synthesized.substring(1);
        // Order-level takeout is an exact string match on type. Unlike isTakeout, it does not
        // strip a ".0" suffix.
        boolean takeout = "2".equals(p.optString("type"));
        if (takeout) {
            String name = p.optString("nickname").trim();
            if (name.length() > 0 && !"null".equals(name) && !name.startsWith("{")) {
                time += "" + name;
            }
        }

        String brand = "";
        // The brand is taken from group 1 of the first item title that matches separatorRegex. The
        // loop stops at that first match, and the lookup is skipped for washin output and when
        // there is no table number.
        if (!washin && !missingTableDefault) {
            for (int i = 0; i < list.length() && brand.isEmpty(); i++) {
                org.json.JSONObject it = list.optJSONObject(i);
                if (it == null) continue;
                String t = it.optString("title_jp", it.optString("title")).trim();
                java.util.regex.Matcher matcher = separatorRegex.matcher(t);
                if (matcher.find()) brand = matcher.group(1);
            }
        }

        // These rows are identified later by reference (r == titleRow), not by content.
        Object[] titleRow = {};
        Object[] subtitleRow = {};
        Object[] footerRow = {};
        if (!bottomTitle && !missingTableDefault) {
            rows.add(titleRow);
            rows.add(subtitleRow);
        }
        for (int ii = 0; ii < list.length(); ii++) {
            org.json.JSONObject it = list.optJSONObject(ii);
            if (it == null) continue;
            String rawTitle = it.optString("title_jp", it.optString("title"));
            String title = rawTitle
                .replaceAll("", "")
                .replaceAll("", "").trim();
            if (!brand.isEmpty()) {
                title = title
                    .replaceFirst("", "")
                    .trim();
            }
            // The tag depends on each item's own cart_type through isTakeout, not on the
            // order-level type flag.
            String tag;
            if (isTakeout(it)) {
                tag = "";
            } else {
                tag = "";
            }
            // Example: a takeout order with num 3 gives the prefix "-3 ", and a dine-in item
            // without num gives "1 ".
            String prefix = (takeout ? "-" : "") + it.optString("num", "1") + " ";
            // The first line leaves room for prefix and tag, and later lines only for the prefix,
            // out of 24 columns. If prefix plus tag measure 6, the first line gets 18 columns.
            List<String> titleLines = wrapTitle(title,
                24 - WashinStoreTitlePrinter.width(prefix + tag),
                24 - WashinStoreTitlePrinter.width(prefix));
            String first = titleLines.isEmpty() ? "" : titleLines.get(0);
            // A non-empty tag on a non-takeout order makes an eight-element row, so the print loop
            // can show the tag reversed between prefix and title. Otherwise the row prints the
            // joined text. Element 4 marks takeout rows for reverse printing.
            rows.add(tag.length() > 0 && !takeout
                ? new Object[]{Integer.valueOf(112), Integer.valueOf(17), Integer.valueOf(1),
                    prefix + tag + first, Integer.valueOf(takeout ? 1 : 0), prefix, tag, first}
                : new Object[]{Integer.valueOf(112), Integer.valueOf(17), Integer.valueOf(1),
                    prefix + tag + first, Integer.valueOf(takeout ? 1 : 0)});
            String indent = "";
            // Continuation lines are indented by as many spaces as the prefix is wide, so they
            // line up under the first line's text.
            int indentCols = WashinStoreTitlePrinter.width(prefix);
            StringBuilder in = new StringBuilder();
            for (int s = 0; s < indentCols; s++) in.append(' ');
            indent = in.toString();
            for (int wi = 1; wi < titleLines.size(); wi++)
                rows.add(new Object[]{Integer.valueOf(112), Integer.valueOf(17), Integer.valueOf(1),
                    indent + titleLines.get(wi), Integer.valueOf(takeout ? 1 : 0)});
            String spec = it.optString("spec_jp", it.optString("spec"));
            // Each non-empty spec piece is wrapped at 20 columns and printed with a four-space
            // indent, in the same style and reverse flag as the item.
            for (String sp : spec.split(specSeparator)) {
                String b = sp.trim();
                if (b.length() == 0) continue;
                List<String> lines = wrapSpec(b, 20);
                for (String line : lines) rows.add(new Object[]{Integer.valueOf(112),
                    Integer.valueOf(17), Integer.valueOf(1), "    " + line,
                    Integer.valueOf(takeout ? 1 : 0)});
            }
            String weight = it.optString("weight").trim();
            // A weight row is added only when the field is present and is not the literal "null".
            if (weight.length() > 0 && !"null".equals(weight)) {
                String w = weight.toLowerCase().endsWith("")
                    ? "" + weight : "" + weight + "";
                rows.add(new Object[]{Integer.valueOf(112), Integer.valueOf(17), Integer.valueOf(1),
                    "    " + w, Integer.valueOf(takeout ? 1 : 0)});
            }
        }
        // Closing divider row: a null text makes the print loop print dashes, with line spacing
        // 64, normal size and no bold.
        rows.add(new Object[]{Integer.valueOf(64),
            Integer.valueOf(0), Integer.valueOf(0), null,
            Integer.valueOf(0)});
        if (bottomTitle && !missingTableDefault) rows.add(titleRow);
        // The footer row is always the last row built, so for washin output it is printed first.
        rows.add(footerRow);

        EscPosUtils.setTextCharset(charset);
        try {
            List<byte[]> parts = new ArrayList<byte[]>();
            parts.add(new byte[]{});
            parts.add(new byte[]{});
            // Non-washin output gets two extra header parts.
            if (!washin) {
                parts.add(new byte[]{});
                parts.add(new byte[]{});
            }
            parts.add(EscPosUtils.setAlign(0));
            // The washin printer prints upside down, so its rows go out in reverse order.
            for (int k = 0; k < rows.size(); k++) {
                // Example: rows [title, subtitle, item, divider, footer] print in that order
                // upright. For washin they print as footer, divider, item, subtitle, title.
                Object[] r = rows.get(washin ? rows.size() - 1 - k : k);
                parts.add(EscPosUtils.setLineSpacing(((Integer) r[0]).intValue()));
                parts.add(EscPosUtils.setFontSize(((Integer) r[1]).intValue()));
                parts.add(EscPosUtils.setBold(((Integer) r[2]).intValue() == 1));
                // A takeout row is reversed as a whole and switched back after its text. Other
                // rows only toggle reverse around their own number or tag.
                boolean selected = ((Integer) r[4]).intValue() == 1;
                if (selected) parts.add(EscPosUtils.setReverseMode(true));
                // The title row with a brand tries three layouts in turn. Label and number on one
                // line if they fit 23 columns. Then the number at font size 1, counted as half its
                // width. Otherwise the label, printed untransformed, on its own line with the
                // number below.
                if (r == titleRow && !brand.isEmpty()) {
                    // Full-width parentheses become ASCII in both strings, so the width checks
                    // measure what is printed in the first two layouts.
                    String number = brand
                        .replace('\uff08', '(').replace('\uff09', ')')
                        .replaceAll("", "");
                    String label = synthesized
                        .replace('\uff08', '(').replace('\uff09', ')')
                        .replace(" (", "(");
                    int labelWidth = WashinStoreTitlePrinter.width(label + " ");
                    int numberWidth = WashinStoreTitlePrinter.width(number);
                    if (labelWidth + numberWidth <= 23) {
                        parts.add(EscPosUtils.printText(label + " "));
                        parts.add(EscPosUtils.setReverseMode(true));
                        parts.add(EscPosUtils.printLine(number));
                        parts.add(EscPosUtils.setReverseMode(false));
                    } else if (labelWidth + (numberWidth + 1) / 2 <= 23) {
                        parts.add(EscPosUtils.printText(label + " "));
                        parts.add(EscPosUtils.setFontSize(1));
                        parts.add(EscPosUtils.setReverseMode(true));
                        parts.add(EscPosUtils.printLine(number));
                        parts.add(EscPosUtils.setReverseMode(false));
                        // The row's font size is restored after the smaller number so the next row
                        // starts in its own style.
                        parts.add(EscPosUtils.setFontSize(((Integer) r[1]).intValue()));
                    } else {
                        parts.add(EscPosUtils.printLine(synthesized));
                        parts.add(EscPosUtils.setReverseMode(true));
                        parts.add(EscPosUtils.printLine(number));
                        parts.add(EscPosUtils.setReverseMode(false));
                    }
                } else if (r.length >= 8) {
                    parts.add(EscPosUtils.printText((String) r[5]));
                    parts.add(EscPosUtils.setReverseMode(true));
                    parts.add(EscPosUtils.printText((String) r[6]));
                    parts.add(EscPosUtils.setReverseMode(false));
                    parts.add(EscPosUtils.printLine((String) r[7]));
                } else {
                    Object text = r[3];
                    // A null text prints a divider WIDTH characters wide. Any other text must be a
                    // String.
                    parts.add(text == null
                        ? EscPosUtils.printDivider('-', WIDTH)
                        : EscPosUtils.printLine((String) text));
                }
                if (selected) parts.add(EscPosUtils.setReverseMode(false));
            }
            parts.add(EscPosUtils.setBold(false));
            parts.add(EscPosUtils.setFontSize(0));
            // ESC J n prints and feeds n dots: 32 for washin output, 8 otherwise.
            parts.add(new byte[]{0x1b, 0x4a,
                (byte) (washin ? 32 : 0x08)});
            parts.add(new byte[]{});
            // GS V 66 n feeds the paper by n and cuts: 4 for washin output, 0 otherwise.
            parts.add(new byte[]{0x1d, 0x56, 0x42,
                (byte) (washin ? 0x04 : 0x00)});
            return parts;
        } finally { EscPosUtils.resetTextCharset(); }
    }

    /**
     * Greedy wrap by code point, so surrogate pairs stay whole. Both limits are raised to at least
     * 2. A glyph wider than the limit still gets a line of its own. An empty title returns one
     * empty line, so the caller always has a first line. Example: five glyphs of width 2 with
     * limits 4 and 6 give lines of two and three glyphs.
     */
    static List<String> wrapTitle(String title, int firstLimit, int restLimit) {
        List<String> out = new java.util.ArrayList<String>();
        StringBuilder line = new StringBuilder();
        int limit = Math.max(firstLimit, 2), width = 0;
        for (int i = 0; i < title.length();
                i += Character.charCount(title.codePointAt(i))) {
            int cp = title.codePointAt(i);
            String glyph = new String(Character.toChars(cp));
            int w = WashinStoreTitlePrinter.width(glyph);
            if (width + w > limit && line.length() > 0) {
                out.add(line.toString()); line.setLength(0); width = 0;
                limit = Math.max(restLimit, 2);
            }
            line.append(glyph); width += w;
        }
        if (line.length() > 0 || out.isEmpty()) out.add(line.toString());
        return out;
    }

    /**
     * Splits the spec into units that end just after each slash, keeping the slash, plus a final
     * unit without one. Units are packed greedily up to limit. Example: units of width 8, 8 and 6
     * with limit 20 make a 16-wide line, then a line with the last unit. An empty spec gives an
     * empty list.
     */
    static List<String> wrapSpec(String spec, int limit) {
        List<String> out = new java.util.ArrayList<String>();
        StringBuilder line = new StringBuilder();
        for (int start = 0; start < spec.length();) {
            int slash = spec.indexOf('/', start);
            String unit = slash < 0 ? spec.substring(start)
                                    : spec.substring(start, slash + 1);
            int next = slash < 0 ? spec.length() : slash + 1;
            // The line is flushed before a unit that would overflow it. So when a unit alone is
            // wider than limit, the line is already empty, and the first split pieces become whole
            // lines.
            if (line.length() > 0 &&
                    WashinStoreTitlePrinter.width(line.toString() + unit) > limit) {
                out.add(line.toString()); line.setLength(0);
            }
            if (WashinStoreTitlePrinter.width(unit) > limit) {
                List<String> parts = WashinStoreTitlePrinter.split(unit, limit);
                for (int i = 0; i < parts.size() - 1; i++) out.add(parts.get(i));
                line.append(parts.get(parts.size() - 1));
            } else {
                line.append(unit);
            }
            start = next;
        }
        if (line.length() > 0) out.add(line.toString());
        return out;
    }


    /**
     * Trims the value and turns null or the literal "null", which optString returns for JSON null,
     * into an empty string.
     */
    public static String clean(String value) {
        if (value == null) return "";
        value = value.trim();
        return "null".equals(value) ? "" : value;
    }
    /**
     * Classifies a financing type by keywords on an upper-cased, compacted copy, checked in order:
     * bonus, revolving, installment words, then one-time words. Installments use installmentCount.
     * Counts of 0 or less and exactly 1 get fixed texts, and larger counts are printed before a
     * suffix. A value that matches nothing is returned cleaned but otherwise unchanged.
     */
    public static String financingText(String raw) {
        String value = clean(raw);
        if (value.isEmpty()) return "";
        String stripped = value.replaceAll("", "");
        String compact = stripped.toUpperCase()
            .replaceAll("", "");
        if (compact.contains("BONUS")) return "ボーナス一括払い";
        if (compact.contains("REVO")) return "";
        if (compact.contains("INSTALL") || compact.contains("DIVID")
            || compact.contains("SPLIT")) {
            int count = installmentCount(stripped);
            return count <= 0 ? "" : count <= 1 ? "" : count + "";
        }
        return compact.contains("LUMP") || compact.contains("ONETIME")
            || compact.contains("SINGLE") || compact.contains("FULL")
            || "1".equals(compact) || "10".equals(compact)
            || "ONCE".equals(compact) ? "" : value;
    }
    /**
     * First tries a pattern whose group 1 is parsed as the count. An unparseable group returns 0
     * and skips the word scan. Otherwise the upper-cased text is searched for COUNT_WORDS entries,
     * and 0 means no count was found.
     */
    static int installmentCount(String stripped) {
        java.util.regex.Matcher full = java.util.regex.Pattern
            .compile("").matcher(stripped);
        if (full.find()) {
            try { return Integer.parseInt(full.group(1)); }
            catch (Exception ignored) { return 0; }
        }
        String compact = stripped.toUpperCase()
            .replaceAll("", "_");
        for (int i = COUNT_WORDS.length - 1; i >= 1; i--) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("" + COUNT_WORDS[i] + "")
                .matcher(compact);
            if (m.find()) return i;
        }
        return 0;
    }
    /**
     * Turns a charge date into a display string. A value that matches the numeric test is read as
     * an epoch number. Otherwise each pattern is tried strictly in Locale.US, and the first that
     * parses wins. Anything unparseable gives an empty string, which the callers treat as no date
     * line.
     */
    public static String chargeDateText(String raw) {
        String value = clean(raw);
        if (value.isEmpty()) return "";
        java.util.Date parsed = null;
        try {
            // Example: 1700000000 is taken as seconds and multiplied by 1000, while 1700000000000
            // is used as milliseconds. A parse failure is swallowed, so the text patterns below
            // are still tried.
            if (value.matches("")) {
                long n = Long.parseLong(value);
                // Values up to 100000000000 are taken as seconds, larger ones as milliseconds.
                parsed = new java.util.Date(
                    n <= 100000000000L ? n * 1000L : n);
            }
        } catch (Throwable ignored) { }
        String[] formats = {
            "", "",
            "", ""};
        for (int i = 0; parsed == null && i < formats.length; i++) {
            try {
                java.text.SimpleDateFormat f =
                    new java.text.SimpleDateFormat(formats[i], java.util.Locale.US);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over.
                f.setLenient(false);
                parsed = f.parse(value);
            } catch (Throwable ignored) { }
        }
        // The output pattern is applied in the device's default time zone.
        return parsed == null ? "" : new java.text.SimpleDateFormat(
            "", java.util.Locale.US).format(parsed);
    }

    /**
     * Builds a payment-detail section with one of three layouts, chosen by paymentMethod: card, QR
     * code, or any other method. It adds no initialize or cut command, so it can be embedded in a
     * larger ticket. Rows whose value is empty are not printed, so missing fields leave no blank
     * lines.
     */
    public static List<byte[]> payDetailSection(org.json.JSONObject p,
                                                String header) {
        List<byte[]> out = new ArrayList<byte[]>();
        String methodName = p.optString("paymentMethod");
        boolean card = "CREDIT_CARD".equals(methodName);
        boolean qr = "QR_CODE".equals(methodName);
        String titleText = card ? "カード支払明細書"
            : qr ? "" : "電子マネー支払明細";
        List<String[]> rows = new ArrayList<String[]>();
        if (card) {
            rows.add(new String[]{"", chargeDateText(p.optString("chargeDate"))});
            rows.add(new String[]{"", clean(p.optString("cardBrand"))});
            String last4 = clean(p.optString("cardSuffix"));
            // The masked card number appears only when cardSuffix is present. Otherwise the row is
            // empty and skipped.
            rows.add(new String[]{"",
                last4.isEmpty() ? "" : "**** **** **** " + last4});
            rows.add(new String[]{"", financingText(
                p.optString("financingType"))});
            rows.add(new String[]{"", clean(p.optString("approvalCode"))});
            rows.add(new String[]{"",
                clean(p.optString("humanReadableIdentifier"))});
        } else if (qr) {
            rows.add(new String[]{"", clean(p.optString("brand"))});
            rows.add(new String[]{"",
                clean(p.optString("humanReadableIdentifier"))});
        } else {
            rows.add(new String[]{"", clean(p.optString("brand"))});
            rows.add(new String[]{"",
                clean(p.optString("customerReceiptCardNumber"))});
            rows.add(new String[]{"", clean(p.optString("approvalCode"))});
            rows.add(new String[]{"", clean(p.optString("thincaDealNumber"))});
        }
        String note = clean(header);
        // A non-blank header adds a final row with a leading backslash, the byte that fixYenForGb
        // rewrites in the GB mode.
        if (!note.isEmpty()) rows.add(new String[]{"", "\\" + note});

        out.add(EscPosUtils.setFontSize(0)); out.add(EscPosUtils.setBold(false));
        out.add(EscPosUtils.setAlign(0));
        out.add(EscPosUtils.printDivider('-', WIDTH));
        out.add(EscPosUtils.setAlign(1)); out.add(EscPosUtils.setBold(true));
        out.add(EscPosUtils.printLine(titleText));
        out.add(EscPosUtils.setBold(false)); out.add(EscPosUtils.setAlign(0));
        for (String[] row : rows) {
            if (row[1] == null || row[1].isEmpty()) continue;
            out.add(EscPosUtils.printTwoColumns(row[0], row[1], WIDTH));
        }
        // Card payments also get a divider, the EMV application identifier with a
        // contactless-dependent suffix, its label when present, and a centered signature note.
        if (card) {
            String aid = clean(p.optString(
                "emvApplicationIdentifier"));
            String label = clean(p.optString("emvApplicationLabel"));
            out.add(EscPosUtils.printDivider('-', WIDTH));
            if (!aid.isEmpty()) out.add(EscPosUtils.printLine("" + aid +
                (p.optString("transactionMode").toUpperCase().contains(
                    "CONTACTLESS") ? "" : "")));
            if (!label.isEmpty()) out.add(EscPosUtils.printLine(
                "" + label));
            out.add(EscPosUtils.setAlign(1));
            out.add(EscPosUtils.printLine("サインは省略させていただきます。"));
            out.add(EscPosUtils.setAlign(0));
        }
        return out;
    }

    static List<byte[]> buildStoresReceipt(Activity activity, org.json.JSONObject p,
                                          String charset) throws Exception {
        return buildStoresReceipt(activity, p, charset, false);
    }

    /**
     * Full stores receipt: store title, time, amount, then payment lines that depend on
     * paymentMethod, as in payDetailSection. Unlike that method, it prints most fields even when
     * they are empty. Washin output goes through the activity's upside-down preparation, and other
     * output through WashinStoreTitlePrinter.upright.
     */
    static List<byte[]> buildStoresReceipt(Activity activity,
                                          org.json.JSONObject p,
                                          String charset,
                                          boolean washin) throws Exception {
        // payContent may be a JSON object or JSON text that starts with "{". Anything else becomes
        // an empty object, so the payment lines print with empty values.
        org.json.JSONObject c = p.optJSONObject("payContent");
        if (c == null) {
            String raw = p.optString("payContent");
            c = raw.startsWith("{") ? new org.json.JSONObject(raw)
                    : new org.json.JSONObject();
        }
        EscPosUtils.setTextCharset(charset);
        try {
            List<byte[]> parts = new ArrayList<byte[]>();
            parts.add(new byte[]{});
            parts.add(EscPosUtils.setAlign(1));
            parts.add(EscPosUtils.setBold(true));
            parts.add(EscPosUtils.setFontSize(17));
            parts.add(EscPosUtils.printLine(p.optString("storeTitle")));
            parts.add(EscPosUtils.setFontSize(0));
            parts.add(EscPosUtils.printLine(""));
            parts.add(EscPosUtils.setBold(false));
            String time = p.optString("payTime");
            // A blank payTime is replaced with the current device time.
            parts.add(EscPosUtils.printLine(time.trim().isEmpty() ? now() : time));
            parts.add(EscPosUtils.printDivider('-', WIDTH));
            parts.add(EscPosUtils.setAlign(0));
            parts.add(EscPosUtils.printTwoColumns("", "\\" + p.optString("payAmount"), WIDTH));
            parts.add(EscPosUtils.printDivider('-', WIDTH));
            String method = c.optString("paymentMethod");
            if ("CREDIT_CARD".equals(method)) {
                String chargeDate = chargeDateText(c.optString("chargeDate"));
                // For cards, the charge date and financing lines are printed only when their text
                // is non-empty, while the card, approval and identifier lines are always printed.
                if (!chargeDate.isEmpty()) parts.add(EscPosUtils.printTwoColumns(
                    "", chargeDate, WIDTH));
                parts.add(EscPosUtils.printTwoColumns(c.optString("cardBrand"), "**** **** **** " + c.optString("cardSuffix"), WIDTH));
                String financing = financingText(c.optString("financingType"));
                if (!financing.isEmpty()) parts.add(EscPosUtils.printTwoColumns(
                    "", financing, WIDTH));
                parts.add(EscPosUtils.printTwoColumns("", c.optString("approvalCode"), WIDTH));
                parts.add(EscPosUtils.printTwoColumns("", c.optString("humanReadableIdentifier"), WIDTH));
                String aid = clean(c.optString(
                    "emvApplicationIdentifier"));
                // When an EMV identifier exists, its label goes in the left column and the
                // identifier with its contactless-dependent suffix in the right.
                if (!aid.isEmpty()) parts.add(EscPosUtils.printTwoColumns(
                    clean(c.optString("emvApplicationLabel")), aid +
                    (c.optString("transactionMode").toUpperCase().contains(
                        "CONTACTLESS") ? "" : ""), WIDTH));
            } else if ("QR_CODE".equals(method)) {
                parts.add(EscPosUtils.printTwoColumns("", c.optString("brand"), WIDTH));
                parts.add(EscPosUtils.printTwoColumns("", c.optString("humanReadableIdentifier"), WIDTH));
            } else {
                parts.add(EscPosUtils.printTwoColumns(c.optString("brand"), c.optString("customerReceiptCardNumber"), WIDTH));
                parts.add(EscPosUtils.printTwoColumns("", c.optString("approvalCode"), WIDTH));
                parts.add(EscPosUtils.printTwoColumns("", c.optString("thincaDealNumber"), WIDTH));
            }
            parts.add(new byte[]{});
            parts.add(EscPosUtils.cutPaper());
            return washin ? upsideDown(activity, parts)
                    : WashinStoreTitlePrinter.upright(parts);
        } finally { EscPosUtils.resetTextCharset(); }
    }

    /**
     * Counts printed columns per UTF-16 char: up to 0x7F counts 1, any other char counts 2.
     * Example: "A" followed by one kana measures 3. A surrogate pair counts 4 because each half is
     * counted.
     */
    static int textWidth(String value) {
        int width = 0;
        for (int i = 0; i < value.length(); i++) {
            width += value.charAt(i) <= 0x007f ? 1 : 2;
        }
        return width;
    }

    /**
     * Greedy character wrap using the same 1-or-2 rule as textWidth. A char wider than columns
     * still gets a line of its own. Empty text gives no lines, so a blank title prints nothing.
     */
    static List<String> wrapByWidth(String text, int columns) {
        List<String> out = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int w = c <= 0x007f ? 1 : 2;
            if (width + w > columns && line.length() > 0) {
                out.add(line.toString());
                line.setLength(0);
                width = 0;
            }
            line.append(c);
            width += w;
        }
        if (line.length() > 0) out.add(line.toString());
        return out;
    }

    /**
     * Pads on the right with spaces up to columns by textWidth. Nothing is ever cut, so a value
     * already as wide or wider comes back unchanged.
     */
    static String padRight(String value, int columns) {
        StringBuilder b = new StringBuilder(value);
        for (int width = textWidth(value); width < columns; width++) b.append(' ');
        return b.toString();
    }

    /**
     * Pads on the left. Example: padLeft("1,800", 14) puts 9 spaces before the amount so it ends
     * at column 14.
     */
    static String padLeft(String value, int columns) {
        StringBuilder b = new StringBuilder();
        for (int width = textWidth(value); width < columns; width++) b.append(' ');
        return b.append(value).toString();
    }

    /**
     * Payment-detail list ticket: optional store name, titles, header line, a three-column table
     * of rows, then count and total. The column widths 22, 12 and 14 add up to WIDTH, so the
     * header and every row fill the 48-column line.
     */
    static List<byte[]> buildPaymentDetail(Activity activity,
            org.json.JSONObject p, String charset, boolean washin) throws Exception {
        // rows may be a JSONArray or JSON text starting with "[". Any other value prints an empty
        // table.
        org.json.JSONArray rows = p.optJSONArray("rows");
        if (rows == null) {
            String raw = p.optString("rows", "[]");
            rows = raw.startsWith("[") ? new org.json.JSONArray(raw)
                    : new org.json.JSONArray();
        }
        EscPosUtils.setTextCharset(charset);
        try {
            List<byte[]> parts = new ArrayList<byte[]>();
            parts.add(new byte[]{});
            String store = p.optString("storeName").trim();
            // The store block is skipped for a blank name or the literal "null". The name wraps at
            // WIDTH / 2 = 24 columns, while font size 17 is set.
            if (!store.isEmpty() && !"null".equals(store)) {
                parts.add(EscPosUtils.setAlign(1));
                parts.add(EscPosUtils.setFontSize(17));
                parts.add(EscPosUtils.setBold(true));
                for (String line : wrapByWidth(store, WIDTH / 2)) {
                    parts.add(EscPosUtils.printLine(line));
                }
                parts.add(EscPosUtils.setBold(false));
                parts.add(EscPosUtils.setFontSize(0));
                parts.add(new byte[]{});
            }
            parts.add(EscPosUtils.setAlign(1));
            parts.add(EscPosUtils.setFontSize(17));
            parts.add(EscPosUtils.printLine(""));
            parts.add(EscPosUtils.setFontSize(0));
            parts.add(EscPosUtils.setBold(true));
            for (String line : wrapByWidth(p.optString("title"), WIDTH)) {
                parts.add(EscPosUtils.printLine(line));
            }
            parts.add(EscPosUtils.setBold(false));
            parts.add(new byte[]{});
            parts.add(EscPosUtils.setAlign(0));
            parts.add(EscPosUtils.printTwoColumns("" +
                p.optString("start_time"), p.optString("nickname"), WIDTH));
            parts.add(EscPosUtils.printLine("" + p.optString("print_time")));
            parts.add(EscPosUtils.printDivider('-', WIDTH));
            parts.add(EscPosUtils.printLine(padRight("", 22) +
                padRight("", 12) + padLeft("", 14)));
            parts.add(EscPosUtils.printDivider('-', WIDTH));
            for (int i = 0; i < rows.length(); i++) {
                org.json.JSONObject row = rows.optJSONObject(i);
                if (row == null) continue;
                String item = row.optString("");
                String time = row.optString("time");
                String amount = row.optString("amount");
                // An item wider than 21 columns is printed on a line of its own, and its row
                // follows with a blank item column, so time and amount stay aligned.
                if (textWidth(item) > 21) {
                    parts.add(EscPosUtils.printLine(item));
                    item = "";
                }
                parts.add(EscPosUtils.printLine(padRight(item, 22) +
                    padRight(time, 12) + padLeft(amount, 14)));
            }
            parts.add(EscPosUtils.printDivider('-', WIDTH));
            parts.add(EscPosUtils.printTwoColumns("",
                p.optString("count") + "", WIDTH));
            parts.add(EscPosUtils.setBold(true));
            parts.add(EscPosUtils.setFontSize(1));
            parts.add(EscPosUtils.printTwoColumns("",
                p.optString("total"), WIDTH));
            parts.add(EscPosUtils.setFontSize(0));
            parts.add(EscPosUtils.setBold(false));
            parts.add(new byte[]{});
            parts.add(EscPosUtils.cutPaper());
            return washin ? upsideDown(activity, parts)
                    : WashinStoreTitlePrinter.upright(parts);
        } finally {
            EscPosUtils.resetTextCharset();
        }
    }

    /**
     * Line width in columns for dividers, two-column rows and the payment table.
     */
    static final int WIDTH = 48;

    /**
     * Prepares the job synchronously, then finishes asynchronously. A 10-second main-thread
     * timeout is armed, and the activity's ensureLanPrinter is asked to connect and call back with
     * an address. The shared done flag makes sure only the first of the timeout, the send
     * callbacks and the error paths answers result.
     */
    void handleLan(final Activity activity, MethodCall call,
                   final MethodChannel.Result result) {
        if (!(call.arguments instanceof java.util.Map)) {
            result.error("", "map expected", null);
            return;
        }
        final String ip;
        final List<byte[]> parts;
        final String method = call.method;
        try {
            org.json.JSONObject p = new org.json.JSONObject(
                    (java.util.Map<?, ?>) call.arguments);
            ip = p.optString("print_ip").trim();
            // The printer IP is required for every LAN method; without it the call fails as
            // PREPARE_FAILED.
            if (ip.isEmpty()) throw new IllegalArgumentException("print_ip");
            if ("".equals(method)) {
                parts = buildTest();
            } else if ("lanSample".equals(method)) {
                parts = buildSample(p.optString("njfTextMode"), "" + ip);
            } else {
                String mode = p.optString("njfTextMode");
                String cs = charsetOf(mode);
                if (cs == null) throw new IllegalArgumentException("mode " + mode);
                p.remove("njfTextMode");
                p.put("printType", WASHIN_FLAVOR);
                if ("".equals(mode)) normalizeForGb(p);
                List<byte[]> built;
                // Only production and pre-settlement tickets are supported over LAN.
                // notImplemented returns from inside the try, and the finally still resets the
                // charset.
                if ("lanPrintProduction".equals(method)) {
                    built = buildProduction(p, cs, false);
                } else if ("lanPrintPreSettlement".equals(method)) {
                    built = WashinStoreTitlePrinter.buildPreSettlement(
                        activity, p, cs, false);
                } else { result.notImplemented(); return; }
                if ("".equals(mode)) built = fixYenForGb(built);
                parts = withMode(built, mode);
            }
        } catch (Throwable t) {
            Log.e("", method + " prepare failed: " + t); result.error("PREPARE_FAILED", String.valueOf(t), null); return;
        } finally { EscPosUtils.resetTextCharset(); }

        // Atomic because the timeout runs on the main thread while the proxy callbacks may run on
        // whatever thread the printer library uses. started records whether the library has asked
        // for the data yet.
        final java.util.concurrent.atomic.AtomicBoolean done =
                new java.util.concurrent.atomic.AtomicBoolean(false);
        final java.util.concurrent.atomic.AtomicBoolean started =
                new java.util.concurrent.atomic.AtomicBoolean(false);
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override public void run() {
                // Does nothing if a callback or error has already answered. Later callbacks then
                // find done set and stay silent.
                if (!done.compareAndSet(false, true)) return;
                Log.e("", method + " timeout ip=" + ip +
                            " started=" + started.get());
                    // Before the data was requested, the timeout counts as LAN_NOT_READY; after
                    // that, as SEND_FAILED.
                    String code = started.get() ? "SEND_FAILED" : "LAN_NOT_READY";
                    result.error(code, "timeout", null);
            }
        }, 10000L);

        try {
            // The activity's ensureLanPrinter takes a Kotlin (String) -> Unit callback, built here as a proxy.
            final Class<?> callbackClass = Class.forName("kotlin.jvm.functions.Function1");
            // Function1.invoke returns Object, so the proxy returns Kotlin's Unit singleton, as a
            // Kotlin lambda would.
            final Object unit = Class.forName("kotlin.Unit").getField("INSTANCE").get(null);
            Object callback = java.lang.reflect.Proxy.newProxyInstance(
                    callbackClass.getClassLoader(), new Class[]{callbackClass},
                    new java.lang.reflect.InvocationHandler() {
                        @Override public Object invoke(Object proxy, Method m,
                                Object[] a) {
                            // Only a one-argument invoke is treated as the callback. Its argument
                            // is passed on through String.valueOf, so a null address arrives as
                            // "null".
                            if ("invoke".equals(m.getName()) && a != null
                                    && a.length == 1) {
                                sendLan(activity, String.valueOf(a[0]), parts, done, started,
                                        result, method, ip);
                                return unit;
                            }
                            return objectMethod(proxy, m, a);
                        }
                    });
            Method ensure = find(activity.getClass(), "ensureLanPrinter",
                    String.class, boolean.class, callbackClass);
            // The helper is looked up with exact parameter types (String, boolean, Function1), so
            // changing its signature on the activity makes this lookup fail.
            ensure.invoke(activity, ip, false, callback);
        } catch (Throwable t) {
            Log.e("", method + " ensureLanPrinter failed: " + t);
            // If ensureLanPrinter throws before the timeout, the call answers LAN_NOT_READY at
            // once. The pending timeout then finds done set and does nothing.
            if (done.compareAndSet(false, true))
                result.error("LAN_NOT_READY", String.valueOf(t), null);
        }
    }

    /**
     * Handles the java.lang.Object methods for the reflective proxies: identity hash, reference
     * equality and a fixed string. Any other method gets null.
     */
    static Object objectMethod(Object proxy, Method m, Object[] a) {
        if ("hashCode".equals(m.getName())) return System.identityHashCode(proxy);
        if ("equals".equals(m.getName())) return a != null && a.length == 1 && proxy == a[0];
        if ("toString".equals(m.getName())) return "";
        return null;
    }

    /**
     * Sends through the binder the activity returns from getMyBinder. A TaskCallback proxy answers
     * result on success or failure, and a ProcessData proxy supplies the bytes only if the timeout
     * has not fired. Every answer goes through done, and errors are reported on the UI thread.
     */
    static void sendLan(final Activity activity, String address,
            final List<byte[]> parts,
            final java.util.concurrent.atomic.AtomicBoolean done,
            final java.util.concurrent.atomic.AtomicBoolean started,
            final MethodChannel.Result result, final String method, final String ip) {
        try {
            // getMethod finds only public methods, unlike find, so getMyBinder must be public on
            // the activity or a superclass.
            Object binder = activity.getClass().getMethod("getMyBinder")
                    .invoke(activity);
            if (binder == null) throw new IllegalStateException("binder not ready");
            Class<?> callbackClass = Class.forName(
                    "net.posprinter.posprinterface.TaskCallback");
            Class<?> processClass = Class.forName(
                    "net.posprinter.posprinterface.ProcessData");
            Object callback = java.lang.reflect.Proxy.newProxyInstance(
                    callbackClass.getClassLoader(), new Class[]{callbackClass},
                    new java.lang.reflect.InvocationHandler() {
                        @Override public Object invoke(Object proxy, Method m,
                                Object[] a) {
                            String name = m.getName();
                            if ("OnSucceed".equals(name) || "OnFailed".equals(name)) {
                                final boolean ok = "OnSucceed".equals(name);
                                Log.e("", method + "" +
                                            (ok ? "" : "failed") + "" + ip);
                                // runOnUiThread moves the reply to the main thread, where Flutter
                                // expects channel results to be answered.
                                if (done.compareAndSet(false, true)) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            if (ok) result.success(true);
                                            else result.error("SEND_FAILED", "lan send failed", null);
                                        }
                                    });
                                }
                                return null;
                            }
                            return objectMethod(proxy, m, a);
                        }
                    });
            Object lanProcess = java.lang.reflect.Proxy.newProxyInstance(
                    processClass.getClassLoader(), new Class[]{processClass},
                    new java.lang.reflect.InvocationHandler() {
                        @Override public Object invoke(Object proxy, Method m,
                                Object[] a) {
                            if ("processDataBeforeSend".equals(m.getName())) {
                                // Once the timeout has answered, an empty list is returned so
                                // nothing is printed for a call the Dart side already saw fail.
                                if (done.get()) return new ArrayList<byte[]>();
                                started.set(true);
                                // A fresh copy is handed to the library, so it never holds the
                                // builder's list.
                                return new ArrayList<byte[]>(parts);
                            }
                            return objectMethod(proxy, m, a);
                        }
                    });
            // The binder must expose SendDataToPrinter(String, TaskCallback, ProcessData) as a
            // public method.
            binder.getClass().getMethod("SendDataToPrinter",
                    String.class, callbackClass, processClass)
                    .invoke(binder, address, callback, lanProcess);
        } catch (final Throwable t) {
            Log.e("", method + " lan send failed: " + t);
            if (done.compareAndSet(false, true)) {
                // The same started rule as the timeout decides the error code here.
                final String code = started.get() ? "SEND_FAILED" : "LAN_NOT_READY";
                final String msg = String.valueOf(t);
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        result.error(code, msg, null);
                    }
                });
            }
        }
    }



    /**
     * Rewrites text char by char for the GB mode. U+30FB and U+FF65 become U+00B7, and U+301C
     * becomes U+FF5E. Chars in U+FF61 to U+FF9F go through halfKana. Everything else is copied as
     * is, and null or empty input is returned unchanged.
     */
    static String gbSafe(String text) {
        if (text == null || text.isEmpty()) return text;
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u30fb' || c == '\uff65') out.append('\u00b7');
            else if (c == '\u301c') out.append('\uff5e');
            else if (c >= '\uff61' && c <= '\uff9f') {
                // The following char, or 0 at the end of the text, is passed so halfKana can pick
                // a voiced form.
                char next = (i + 1 < text.length()) ? text.charAt(i + 1) : 0;
                String folded = halfKana(c, next);
                out.append(folded.charAt(0));
                if (folded.length() > 1) i++;
            } else out.append(c);
        }
        return out.toString();
    }

    // Maps a half-width katakana to its full-width form, folding a following voiced mark where possible.
    static String halfKana(char c, char mark) {
        final String SERIES =
            "カキクケコサシスセソタチツテトハヒフヘホウ";
        final String VOICED = "ガギグゲゴザジズゼゾダヂヅデドバビブベボヴ";
        final String SEMI = "";
        // HALF and FULL are parallel tables, so the index found in HALF selects the same index in
        // FULL. A char missing from HALF is returned unchanged.
        int i = HALF.indexOf(c);
        if (i < 0) return String.valueOf(c);
        char r = FULL.charAt(i);
        // With a following U+FF9E, a full-width char found in SERIES is replaced by the VOICED
        // char at the same index. For example, カ at index 0 becomes ガ, and ウ at the end becomes ヴ.
        if (mark == '\uff9e') {
            int s = SERIES.indexOf(r);
            if (s >= 0) return String.valueOf(VOICED.charAt(s));
        } else if (mark == '\uff9f') {
            int s = SEMI.indexOf(r);
            if (s >= 0) return String.valueOf("".charAt(s));
        }
        return String.valueOf(r);
    }

    /**
     * Rewrites every string value in the object tree in place with gbSafe, going into nested
     * objects and arrays. Keys, numbers and booleans stay untouched. The keys are collected first,
     * so the object is not changed while its key iterator is in use.
     */
    static void normalizeForGb(org.json.JSONObject root) throws Exception {
        java.util.Iterator<String> it = root.keys();
        java.util.List<String> keys = new java.util.ArrayList<String>();
        while (it.hasNext()) keys.add(it.next());
        for (String k : keys) {
            Object v = root.opt(k);
            if (v instanceof String) root.put(k, gbSafe((String) v));
            else if (v instanceof org.json.JSONObject) normalizeForGb((org.json.JSONObject) v);
            else if (v instanceof org.json.JSONArray) normalizeForGb((org.json.JSONArray) v);
        }
    }

    /**
     * Same rewrite for arrays, with each string replaced at its own index.
     */
    static void normalizeForGb(org.json.JSONArray arr) throws Exception {
        for (int i = 0; i < arr.length(); i++) {
            Object v = arr.opt(i);
            if (v instanceof String) arr.put(i, gbSafe((String) v));
            else if (v instanceof org.json.JSONObject) normalizeForGb((org.json.JSONObject) v);
            else if (v instanceof org.json.JSONArray) normalizeForGb((org.json.JSONArray) v);
        }
    }


    /**
     * FULL[i] is the full-width form of HALF[i]. Both tables hold 63 chars, and an entry added to
     * one needs its partner at the same index in the other.
     */
    static final String FULL =
        "\u3002\u300C\u300D\u3001\u00B7\u30F2\u30A1\u30A3\u30A5\u30A7\u30A9"
        + "\u30E3\u30E5\u30E7\u30C3\u30FC\u30A2\u30A4\u30A6\u30A8\u30AA"
        + "\u30AB\u30AD\u30AF\u30B1\u30B3\u30B5\u30B7\u30B9\u30BB\u30BD"
        + "\u30BF\u30C1\u30C4\u30C6\u30C8\u30CA\u30CB\u30CC\u30CD\u30CE"
        + "\u30CF\u30D2\u30D5\u30D8\u30DB\u30DE\u30DF\u30E0\u30E1\u30E2"
        + "\u30E4\u30E6\u30E8\u30E9\u30EA\u30EB\u30EC\u30ED\u30EF\u30F3"
        + "\u309B\u309C";
    static final String HALF =
        "\uFF61\uFF62\uFF63\uFF64\uFF65\uFF66\uFF67\uFF68\uFF69\uFF6A"
        + "\uFF6B\uFF6C\uFF6D\uFF6E\uFF6F\uFF70\uFF71\uFF72\uFF73\uFF74"
        + "\uFF75\uFF76\uFF77\uFF78\uFF79\uFF7A\uFF7B\uFF7C\uFF7D\uFF7E"
        + "\uFF7F\uFF80\uFF81\uFF82\uFF83\uFF84\uFF85\uFF86\uFF87\uFF88"
        + "\uFF89\uFF8A\uFF8B\uFF8C\uFF8D\uFF8E\uFF8F\uFF90\uFF91\uFF92"
        + "\uFF93\uFF94\uFF95\uFF96\uFF97\uFF98\uFF99\uFF9A\uFF9B\uFF9C"
        + "\uFF9D\uFF9E\uFF9F";

    // Rewrites text parts for the GB mode: a backslash becomes 0xA3 0xA4, multi-byte sequences are kept whole.
    static List<byte[]> fixYenForGb(List<byte[]> parts) {
        List<byte[]> out = new ArrayList<byte[]>(parts.size());
        for (byte[] part : parts) {
            // Null or empty parts and parts that start with ESC, FS or GS are treated as commands
            // and passed on unchanged.
            if (part == null || part.length == 0) { out.add(part); continue; }
            int b0 = part[0] & 0xff;
            if (b0 == 0x1b || b0 == 0x1c || b0 == 0x1d) { out.add(part); continue; }
            byte[] fixed = part;
            try {
                // The part is decoded, run through gbSafe and re-encoded only if the text changed.
                // Any decoding or encoding failure leaves the original bytes.
                Charset charset = Charset.forName("");
                String text = new String(part, charset);
                String safe = gbSafe(text);
                if (!safe.equals(text)) fixed = safe.getBytes(charset);
            } catch (Throwable e) { }
            ByteArrayOutputStream fb = new ByteArrayOutputStream(fixed.length + 4);
            boolean changed = false;
            for (int i = 0; i < fixed.length; i++) {
                int cur = fixed[i] & 0xff;
                // A lead byte from 0x81 to 0xFE starts a two-byte character, or a four-byte one
                // when the second byte is a digit 0x30 to 0x39, as in GB18030. The whole sequence
                // is copied, so a trail byte of 0x5C is never rewritten.
                boolean twoByteLead = (cur >= 0x81 && cur <= 0xfe) && i + 1 < fixed.length;
                if (twoByteLead) {
                    int trail = fixed[i + 1] & 0xff;
                    if (trail >= 0x30 && trail <= 0x39 && i + 3 < fixed.length) {
                        fb.write(fixed, i, 4);
                        i += 3;
                    } else {
                        fb.write(fixed, i, 2);
                        i++;
                    }
                    continue;
                }
                if (cur == 0x5C) {
                    byte[] cur2 = fb.toByteArray();
                    int drop = 0;
                    // Up to two spaces just before the backslash are dropped, so the two-byte
                    // replacement does not push the text after it to the right. Example: "Total
                    // \1,800" loses both spaces, and the line becomes one byte shorter.
                    while (drop < 2 && cur2.length - drop > 0
                            && cur2[cur2.length - 1 - drop] == 0x20) drop++;
                    if (drop > 0) {
                        fb.reset();
                        fb.write(cur2, 0, cur2.length - drop);
                    }
                    fb.write(0xA3); fb.write(0xA4);
                    changed = true;
                } else fb.write(cur);
            }
            // Without a backslash the buffer is discarded and the part keeps the bytes from the
            // gbSafe step.
            if (changed) fixed = fb.toByteArray();
            // Every text part, changed or not, is then trimmed by fitWidth to WIDTH2 - 1 = 47
            // bytes, not counting trailing CR or LF.
            out.add(fitWidth(fixed, WIDTH2 - 1));
        }
        return out;
    }

    /**
     * Byte width used by fixYenForGb when it calls fitWidth.
     */
    static final int WIDTH2 = 48;

    // Shortens the line to the given width by narrowing the last runs of two or more spaces.
    static byte[] fitWidth(byte[] in, int cap) {
        if (in == null) return null;
        int n = in.length;
        while (n > 0 && (in[n - 1] == 0x0a || in[n - 1] == 0x0d)) n--;
        int excess = n - cap;
        if (excess <= 0) return in;
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        while (excess > 0) {
            int end = -1;
            int run = 0;
            // Scans backwards. At a space, j walks to the start of the run. A run of two or more
            // spaces is chosen, with run set to its length minus one so at least one space is
            // always kept. Shorter runs are stepped over.
            for (int i = n - 1; i >= 0; i--) {
                if (in[i] == 0x20) {
                    int j = i; while (j >= 0 && in[j] == 0x20) j--;
                    if (i - j >= 2) { end = i; run = i - j - 1; break; }
                    i = j + 1;
                }
            }
            // With no run of two or more spaces left, the bytes are returned as shortened so far,
            // possibly still longer than cap.
            if (end < 0) return in;
            // Example: cap 47 and 50 bytes give excess 3. A last run of 3 spaces gives up 2,
            // leaving 48 bytes. The next pass finds that run down to one space and cuts 1 from an
            // earlier run.
            int cut = Math.min(excess, run);
            out.reset();
            out.write(in, 0, end - cut + 1);
            out.write(in, end + 1, in.length - end - 1);
            in = out.toByteArray();
            n -= cut;
            excess -= cut;
        }
        return in;
    }

    /**
     * Returns "" for non-map arguments, a missing key or a null value. Other values go through
     * String.valueOf, so an Integer 3 becomes "3".
     */
    static String argString(MethodCall call, String key) {
        Object a = call.arguments;
        if (a instanceof java.util.Map) {
            Object v = ((java.util.Map<?, ?>) a).get(key);
            return v == null ? "" : String.valueOf(v);
        }
        return "";
    }

    /**
     * Prints a short sample in the requested mode. target names the transport in the header:
     * "USB", "Bluetooth" or a LAN address. Unlike the ticket paths, an unknown mode falls back to
     * a default mode instead of failing.
     */
    static List<byte[]> buildSample(String mode, String target) throws Exception {
        String selected = mode;
        String cs = charsetOf(selected);
        if (cs == null) {
            selected = "";
            cs = charsetOf(selected);
        }
        EscPosUtils.setTextCharset(cs);
        try {
            // For the GB mode, every sample string goes through gbSafe and the finished parts
            // through fixYenForGb, matching what real tickets get in that mode.
            final boolean gb = "".equals(selected);
            List<byte[]> parts = new ArrayList<byte[]>();
            parts.add(new byte[]{});
            parts.add(new byte[]{});
            parts.add(EscPosUtils.setAlign(1));
            parts.add(EscPosUtils.setFontSize(17));
            parts.add(EscPosUtils.setBold(true));
            parts.add(EscPosUtils.printLine(gb ? gbSafe("")
                : ""));
            parts.add(EscPosUtils.setFontSize(0));
            parts.add(EscPosUtils.setBold(false));
            parts.add(EscPosUtils.printLine("" + target));
            parts.add(EscPosUtils.setAlign(0));
            parts.add(EscPosUtils.printDivider('-', WIDTH));
            String[] cases = {"" + selected + "",
                "",
                ""};
            for (String cartCase : cases) {
                parts.add(EscPosUtils.printLine(gb ? gbSafe(cartCase) : cartCase));
            }
            parts.add(EscPosUtils.printTwoColumns(gb ? gbSafe("")
                : "", "\\1,800", WIDTH));
            parts.add(EscPosUtils.printDivider('-', WIDTH));
            parts.add(EscPosUtils.printLine(EscPosUtils.formatDate(
                Long.valueOf(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss")));
            parts.add(new byte[]{});
            parts.add(new byte[]{});
            // withMode runs last, so the mode commands follow the leading initialize parts as they
            // do for tickets.
            return withMode(gb ? fixYenForGb(parts) : parts, selected);
        } finally { EscPosUtils.resetTextCharset(); }
    }

    /**
     * Prints one block per mode, each starting with its own mode commands, so a single job shows
     * how every mode renders the samples. Text is encoded directly with Charset rather than
     * through EscPosUtils, so no shared charset is set here.
     */
    static List<byte[]> buildTest() throws Exception {
        List<byte[]> parts = new ArrayList<byte[]>();
        String[] modes = {"",
            "",
            "",
            ""};
        String[] labels = {"", "",
            "", ""};
        for (int i = 0; i < modes.length; i++) {
            String mode = modes[i];
            String cs = charsetOf(mode);
            // Charset.forName throws for a null or unsupported name, which the callers report as
            // PREPARE_FAILED.
            Charset charset = Charset.forName(cs);
            parts.add(new byte[]{});
            parts.addAll(modeCommands(mode));
            parts.add(new byte[]{});
            // The header line is plain ASCII, so it stays readable whichever mode is active.
            parts.add(("[" + mode + "] " + labels[i] + "\n")
                .getBytes("US-ASCII"));
            boolean miscoded = "".equals(mode);
            StringBuilder punct = new StringBuilder();
            if (miscoded) punct.append(gbSafe(""));
            parts.add((punct.append("\n").toString()).getBytes(charset));
            StringBuilder jp = new StringBuilder();
            if (miscoded) jp.append(gbSafe(SAMPLE_2));
            else jp.append(SAMPLE_2);
            parts.add((jp.append("\n").toString()).getBytes(charset));
            StringBuilder price = new StringBuilder();
            if (miscoded) price.append(gbSafe(SAMPLE_3));
            else price.append(SAMPLE_3);
            parts.add((price.append("\n").toString()).getBytes(charset));
            // Only the miscoded mode also gets a block rewritten by fixYenForGb, including its
            // width trimming.
            if (miscoded) {
                List<byte[]> bin = new ArrayList<byte[]>();
                bin.add("".getBytes(charset));
                bin.add((gbSafe("")
                    + "\n").getBytes(charset));
                parts.addAll(fixYenForGb(bin));
            }
            parts.add("".getBytes("US-ASCII"));
        }
        parts.add(new byte[]{});
        parts.add(new byte[]{});
        parts.add(new byte[]{});
        return parts;
    }

    /**
     * Walks the class and its superclasses with getDeclaredMethod, so private and protected
     * helpers on the activity are found too, and makes the match accessible. Parameter types must
     * match exactly; for example, boolean.class is not Boolean.class. The first match from the
     * most derived class wins.
     */
    static Method find(Class<?> type, String name, Class<?>... params)
            throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, params);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) { }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Picks the first interface of the printer class and its first bulk OUT endpoint, then queues
     * the transfer on the USB executor and returns. parts is read later on that thread, so the
     * caller must not change it after this call.
     */
    static void send(final Activity activity, final UsbDevice device,
                     final List<byte[]> parts, final String title) throws Exception {
        final UsbManager usb = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        UsbInterface iface = null;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                iface = device.getInterface(i);
                break;
            }
        }
        UsbEndpoint out = null;
        if (iface != null) {
            for (int i = 0; i < iface.getEndpointCount(); i++) {
                UsbEndpoint ep = iface.getEndpoint(i);
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT
                        && ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    out = ep;
                    break;
                }
            }
        }
        // An incompatible device is logged and the method returns normally. The caller still
        // reports success.
        if (iface == null || out == null) {
            Log.e("", title + ": USB interface not compatible");
            return;
        }
        final UsbInterface usbInterface = iface;
        final UsbEndpoint usbOut = out;
        usbExecutor(activity).execute(new Runnable() {
            @Override public void run() {
                UsbDeviceConnection connection = usb.openDevice(device);
                if (connection == null) {
                    Log.e("", title + ": USB open failed");
                    return;
                }
                try {
                    // Passing true for force lets Android detach a kernel driver bound to the
                    // interface.
                    if (!connection.claimInterface(usbInterface, true)) {
                        Log.e("", title + ": USB claim failed");
                        return;
                    }
                    try {
                        for (byte[] part : parts) {
                            if (part == null || part.length == 0) continue;
                            // Each non-empty part is sent as one bulk transfer with a 10-second
                            // timeout. A negative result stops the remaining parts, and the
                            // interface is still released and the connection closed.
                            int written = connection.bulkTransfer(usbOut, part, part.length, 10000);
                            if (written < 0) {
                                Log.e("", title + ": USB send failed");
                                break;
                            }
                        }
                        Log.i("", title + " native character print sent");
                    } finally {
                        connection.releaseInterface(usbInterface);
                    }
                } catch (Throwable t) {
                    Log.e("", title + ": print error " + t);
                } finally {
                    connection.close();
                }
            }
        });
    }

    /**
     * Looks for an Executor in a posUsbPrintExecutor field on the activity's class or
     * superclasses. When one is found, these jobs run on the activity's own executor. A null or
     * non-Executor value keeps the search going, and the fallback is used last.
     */
    static java.util.concurrent.Executor usbExecutor(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field =
                    c.getDeclaredField("posUsbPrintExecutor");
                field.setAccessible(true);
                Object value = field.get(activity);
                if (value instanceof java.util.concurrent.Executor)
                    return (java.util.concurrent.Executor) value;
            } catch (Throwable ignored) { }
        }
        return FALLBACK_EXECUTOR;
    }
    /**
     * One static single-thread executor, shared by all handlers, runs fallback jobs one at a time
     * in submission order.
     */
    static final java.util.concurrent.ExecutorService FALLBACK_EXECUTOR =
        java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Runs on the USB executor. The printer is claimed through the activity's
     * claimUsbPrinterWithRetry(driver, 6000 ms). Connection, interface and OUT endpoint are read
     * by reflection from the returned object. Three commands are then sent with a 3-second timeout
     * each, and the connection is released and closed.
     */
    static void openCashDrawer(final Activity activity, final String driver) {
        usbExecutor(activity).execute(new Runnable() {
            @Override public void run() {
                Object printer;
                try {
                    Method claim = find(activity.getClass(), "claimUsbPrinterWithRetry",
                            String.class, long.class);
                    printer = claim.invoke(activity, driver, 6000L);
                } catch (Throwable t) {
                    Log.e("", "cash drawer claim error " + t);
                    printer = null;
                }
                if (printer == null) {
                    Log.e("", "cash drawer: printer not available");
                    return;
                }
                UsbDeviceConnection connection = null;
                UsbInterface usbInterface = null;
                try {
                    connection = (UsbDeviceConnection) find(printer.getClass(),
                            "getConnection").invoke(printer);
                    usbInterface = (UsbInterface) find(printer.getClass(),
                            "getUsbInterface").invoke(printer);
                    UsbEndpoint out = (UsbEndpoint) find(printer.getClass(),
                            "getOutEndpoint").invoke(printer);
                    byte[][] drawer = {};
                    for (int i = 0; i < 3; i++) {
                        byte[] command = drawer[i];
                        int written = connection.bulkTransfer(out, command,
                                command.length, 3000);
                        // Sending a five-byte command adds a 120 ms pause before the next command.
                        if (command.length == 5) SystemClock.sleep(120);
                        if (written < 0) {
                            Log.e("", "cash drawer send failed"); break;
                        }
                    }
                } catch (Throwable t) {
                    Log.e("", "cash drawer error " + t);
                } finally {
                    // Release and close each swallow their own failure, so a failed release still
                    // lets the connection close.
                    if (connection != null && usbInterface != null) {
                        try { connection.releaseInterface(usbInterface); } catch (Throwable ignored) { }
                    }
                    if (connection != null) {
                        try { connection.close(); } catch (Throwable ignored) { }
                    }
                }
                // The 800 ms pause runs on the executor thread after release, so the next queued
                // USB job starts no sooner than that.
                SystemClock.sleep(800);
            }
        });
    }

    /**
     * Returns true only when the activity declares the three reflected helpers with exact
     * signatures and PrintHelper exposes the four formatters as public methods. It only checks
     * that they exist and calls none of them. Any missing one is logged and gives false.
     */
    static boolean available(Activity activity) {
        try {
            find(activity.getClass(), "findHprtUsbPrinter", UsbManager.class);
            find(activity.getClass(), "sendHprtNative", UsbDevice.class,
                 List.class, String.class);
            find(activity.getClass(), "prepareWashinUpsideDown", List.class);
            Class<?> ph = Class.forName("com.wt.jp_cashier_cashier.utils.PrintHelper");
            ph.getMethod("formatPrintSettlementOrder", List.class, org.json.JSONObject.class);
            ph.getMethod("formatPrintPreSettlementOrder", List.class, org.json.JSONObject.class);
            ph.getMethod("formatPrintInvoice", List.class, org.json.JSONObject.class);
            ph.getMethod("formatPrintHandover", List.class, org.json.JSONObject.class);
            return true;
        } catch (Throwable t) {
            Log.e("", "helpers missing: " + t);
            return false;
        }
    }
}
