package com.wt.jp_cashier_cashier.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StringCodec;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import net.posprinter.service.PosprinterService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program on the Robolectric host as Android would: the Application named by the manifest (Robolectric
 * creates it), the manifest's content providers, the services the activity binds, then the launcher activity, whose
 * Flutter engine gets its channels.
 * Plays the Dart side: sends calls over the channels and reads back what the app sends to Dart.
 */
public final class AppHost {
    public final Activity activity;
    public final DartExecutor dart;
    private int readMessages;

    private AppHost(Activity activity, DartExecutor dart) {
        this.activity = activity;
        this.dart = dart;
    }

    public static AppHost start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        if (providers != null) {
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        }
        // bindService reaches the service's binder, as Android's service manager would hand it over.
        PosprinterService printerService = Robolectric.buildService(PosprinterService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PosprinterService.class), printerService.onBind(new Intent()));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Method engine = FlutterActivity.class.getDeclaredMethod("getFlutterEngine");
        engine.setAccessible(true);
        FlutterEngine flutterEngine = (FlutterEngine) engine.invoke(controller.get());
        idle();
        return new AppHost(controller.get(), flutterEngine.getDartExecutor());
    }

    /** A Dart-side call on a method channel; answers [result], [code, message, details], or null (not implemented). */
    public Object call(String channel, String method, Object arguments) {
        return call(channel, method, arguments, 0);
    }

    /** As call, idling up to waitMs more for a reply that the job sends once it is done. */
    public Object call(String channel, String method, Object arguments, long waitMs) {
        AtomicReference<Object> reply = new AtomicReference<>();
        CountDownLatch answered = new CountDownLatch(1);
        dart.handleMessageFromDart(channel, new MethodCall(method, arguments), r -> {
            reply.set(r);
            answered.countDown();
        });
        long until = System.currentTimeMillis() + waitMs;
        do idle(); while (answered.getCount() > 0 && System.currentTimeMillis() < until);
        return reply.get();
    }

    /** A Dart-side message on a string message channel; answers the app's reply. */
    public String send(String channel, String message) {
        AtomicReference<Object> reply = new AtomicReference<>();
        dart.handleMessageFromDart(channel, StringCodec.INSTANCE.encodeMessage(message), reply::set);
        idle();
        Object r = reply.get();
        return r instanceof ByteBuffer ? StringCodec.INSTANCE.decodeMessage((ByteBuffer) r) : (String) r;
    }

    /** The messages the app has sent to Dart since the last read, as "channel: message". */
    public List<String> newMessagesToDart() {
        List<String> out = new ArrayList<>();
        List<Map.Entry<String, Object>> all = dart.getMessagesToDart();
        synchronized (all) {
            for (; readMessages < all.size(); readMessages++) {
                Map.Entry<String, Object> m = all.get(readMessages);
                Object v = m.getValue();
                out.add(m.getKey() + ": " + (v instanceof ByteBuffer
                        ? StringCodec.INSTANCE.decodeMessage(((ByteBuffer) v).duplicate()) : v));
            }
        }
        return out;
    }

    /** Runs what the main looper has queued, giving background work a moment to post back. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** JSON arguments as the Flutter codecs hand them to the app: maps and lists. */
    public static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(fromJson(((JSONArray) json).opt(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
