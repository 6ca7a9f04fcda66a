package com.wt.jp_cashier_cashier.start;

import devterminal.LanReceiptPrinter;
import devterminal.TanitaUsbScale;
import devterminal.UsbReceiptPrinter;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start on the Robolectric host (README): starts the app, then plays a file of Dart-side calls, one
 * JSON object a line: {"channel": ..., "method": ..., "arguments": ...} for a method channel, or
 * {"channel": ..., "message": "..."} for a string message channel, or {"attach": ...} for a device stand-in plugged
 * in before the calls that use it: "lan-printer" (port 9100) and "usb-printer" ("vendorId", "productId") keep what
 * they print in "file", "usb-scale" sends its weight "lines". Prints each reply and each message the app sends to
 * Dart. Not a test: it asserts nothing. Runs in native graphics, where tickets drawn as images carry their text.
 */
public final class Start {
    public static void main(String[] args) {
        System.setProperty("start.calls", args.length > 0 ? args[0] : "");
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            AppHost host = AppHost.start();
            System.out.println("started " + host.activity.getClass().getName());
            host.newMessagesToDart().forEach(m -> System.out.println("to Dart  " + m));
            String calls = System.getProperty("start.calls", "");
            if (calls.isEmpty()) return;
            for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty()) continue;
                JSONObject call = new JSONObject(line);
                if (call.has("attach")) {
                    System.out.println("attach   " + call);
                    attach(call);
                    AppHost.idle();
                    continue;
                }
                String channel = call.getString("channel");
                if (call.has("message")) {
                    System.out.println("send     " + channel + " " + call.getString("message"));
                    System.out.println("reply    " + host.send(channel, call.getString("message")));
                } else {
                    String method = call.getString("method");
                    System.out.println("call     " + channel + " " + method + " " + call.opt("arguments"));
                    System.out.println("reply    " + host.call(channel, method, AppHost.fromJson(call.opt("arguments")), 5000));
                }
                host.newMessagesToDart().forEach(m -> System.out.println("to Dart  " + m));
            }
        }

        private static void attach(JSONObject device) throws Exception {
            switch (device.getString("attach")) {
                case "lan-printer":
                    LanReceiptPrinter.listen(new FileOutputStream(device.getString("file")));
                    break;
                case "usb-printer":
                    UsbHost.attach(new UsbReceiptPrinter(device.getInt("vendorId"), device.getInt("productId"),
                            new FileOutputStream(device.getString("file"))));
                    break;
                case "usb-scale":
                    JSONArray lines = device.getJSONArray("lines");
                    String[] weights = new String[lines.length()];
                    for (int i = 0; i < weights.length; i++) weights[i] = lines.getString(i);
                    UsbHost.attach(new TanitaUsbScale(weights));
                    break;
                default:
                    throw new IllegalArgumentException("no such device stand-in: " + device.getString("attach"));
            }
        }
    }
}
