package com.wt.jp_cashier_cashier.start;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start on the Robolectric host (README): starts the app, then plays a file of Dart-side calls, one
 * JSON object a line: {"channel": ..., "method": ..., "arguments": ...} for a method channel, or
 * {"channel": ..., "message": "..."} for a string message channel. Prints each reply and each message the app sends
 * to Dart. Not a test: it asserts nothing.
 */
public final class Start {
    public static void main(String[] args) {
        System.setProperty("start.calls", args.length > 0 ? args[0] : "");
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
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
                String channel = call.getString("channel");
                if (call.has("message")) {
                    System.out.println("send     " + channel + " " + call.getString("message"));
                    System.out.println("reply    " + host.send(channel, call.getString("message")));
                } else {
                    String method = call.getString("method");
                    System.out.println("call     " + channel + " " + method + " " + call.opt("arguments"));
                    System.out.println("reply    " + host.call(channel, method, AppHost.fromJson(call.opt("arguments"))));
                }
                host.newMessagesToDart().forEach(m -> System.out.println("to Dart  " + m));
            }
        }
    }
}
