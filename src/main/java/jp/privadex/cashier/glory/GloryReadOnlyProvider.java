/*
 * Uses a ContentProvider purely as a start-up hook: its onCreate registers activity lifecycle
 * callbacks, and every started or resumed activity is passed to attach. attach reaches the Flutter
 * engine of a FlutterActivity through reflection and registers six native method channels (store
 * title printing, QR payment, two printers, a scale, report sharing) on the engine's Dart
 * executor. A weak, synchronized map of engines makes the registration happen at most once per
 * engine. The data methods return null or zero, so the provider exposes no content.
 */
package jp.privadex.cashier.glory;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import jp.privadex.cashier.hprt.HprtTextPrinter;
import jp.privadex.cashier.scale.AclasOs2Scale;
import jp.privadex.cashier.scale.AndBondRepair;
import jp.privadex.cashier.share.ReportShare;
import jp.privadex.cashier.star.StarReceiptPrinter;
import jp.privadex.cashier.stores.StoresQrPayment;
import jp.privadex.cashier.washin.WashinStoreTitlePrinter;

public final class GloryReadOnlyProvider extends ContentProvider {
    /**
     * Shared log tag for bootstrap and reflection failures; each channel logs under its own tag.
     */
    static final String TAG = "NJF_NATIVE";
    /**
     * Used as a set of engines already wired; weak keys drop an entry once its engine is
     * garbage-collected, and the wrapper allows lifecycle callbacks and other threads to share it.
     */
    private static final Map<Object, Boolean> ATTACHED =
            Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());

    @Override
    public boolean onCreate() {
        try {
            // Throws ClassCastException if the application context is not an Application; the
            // catch below only logs it, so no channels are ever attached.
            Application app = (Application) getContext().getApplicationContext();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Both started and resumed call attach, so an engine not yet available at start
                // still gets wired on resume; the ATTACHED check stops double registration.
                @Override public void onActivityStarted(Activity a) { attach(a); }
                // AndBondRepair.install runs on every resume, not only the first.
                @Override public void onActivityResumed(Activity a) { attach(a); AndBondRepair.install(a); }
                @Override public void onActivityCreated(Activity a, Bundle s) {}
                @Override public void onActivityPaused(Activity a) {}
                @Override public void onActivityStopped(Activity a) {}
                @Override public void onActivitySaveInstanceState(Activity a, Bundle s) {}
                @Override public void onActivityDestroyed(Activity a) {}
            });
        } catch (Throwable t) { Log.e(TAG, "bootstrap failed: " + t); }
        // Returns true even if registration failed, so the provider still counts as created.
        return true;
    }

    // Registers the native method channels once per Flutter engine, looked up by reflection.
    private static void attach(Activity activity) {
        try {
            Class<?> flutterActivity =
                    Class.forName("io.flutter.embedding.android.FlutterActivity");
            // Non-Flutter activities are ignored, as is every activity if the Flutter class is
            // absent (ClassNotFoundException, caught below).
            if (!flutterActivity.isInstance(activity)) return;
            // getDeclaredMethod only finds the method declared on FlutterActivity itself, and
            // setAccessible lets it be called whatever its visibility.
            Method getEngine = flutterActivity.getDeclaredMethod("getFlutterEngine");
            getEngine.setAccessible(true);
            Object engine = getEngine.invoke(activity);
            // A null engine returns without marking anything, so a later started or resumed event
            // retries.
            if (engine == null) return;
            if (ATTACHED.containsKey(engine)) return;
            Object executor = engine.getClass().getMethod("getDartExecutor").invoke(engine);
            if (!(executor instanceof BinaryMessenger)) return;
            // The engine is marked before any channel is created, so if one channel fails it is
            // not retried on later events; the other channels still register because each has its
            // own try.
            ATTACHED.put(engine, Boolean.TRUE);
            try {
                new MethodChannel((BinaryMessenger) executor, "njf/washin_store")
                        .setMethodCallHandler(new WashinStoreTitlePrinter(activity));
                Log.i("NJF_WASHIN", "channel attached to " + activity.getClass().getName());
            } catch (Throwable t) {
                Log.e("NJF_WASHIN", "attach failed: " + t);
            }
            try {
                new MethodChannel((BinaryMessenger) executor, "njf/stores_qr")
                        .setMethodCallHandler(new StoresQrPayment(activity));
                Log.i("NJF_STORES_QR", "channel attached to " + activity.getClass().getName());
            } catch (Throwable t) {
                Log.e("NJF_STORES_QR", "attach failed: " + t);
            }
            try {
                new MethodChannel((BinaryMessenger) executor, "njf/hprt_text")
                        .setMethodCallHandler(new HprtTextPrinter(activity));
                Log.i("NJF_HPRT_TEXT", "channel attached to " + activity.getClass().getName());
            } catch (Throwable t) {
                Log.e("NJF_HPRT_TEXT", "attach failed: " + t);
            }
            try {
                new MethodChannel((BinaryMessenger) executor, "njf/star_printer")
                        .setMethodCallHandler(new StarReceiptPrinter(activity));
                Log.i("NJF_STAR", "channel attached to " + activity.getClass().getName());
            } catch (Throwable t) {
                Log.e("NJF_STAR", "attach failed: " + t);
            }
            try {
                // Unlike the other handlers, the scale handler receives the messenger itself
                // rather than the activity.
                new MethodChannel((BinaryMessenger) executor, "njf/aclas_os2")
                        .setMethodCallHandler(new AclasOs2Scale((BinaryMessenger) executor));
                Log.i("NJF_OS2", "channel attached to " + activity.getClass().getName());
            } catch (Throwable t) {
                Log.e("NJF_OS2", "attach failed: " + t);
            }
            try {
                new MethodChannel((BinaryMessenger) executor, "njf/report_share")
                        .setMethodCallHandler(new ReportShare(activity));
                Log.i("NJF_REPORT", "channel attached to " + activity.getClass().getName());
            } catch (Throwable t) {
                Log.e("NJF_REPORT", "attach failed: " + t);
            }
        } catch (Throwable t) { Log.e(TAG, "attach failed: " + t); }
    }

    /**
     * Every data operation is a no-op: queries and inserts return null, delete and update report
     * zero rows.
     */
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
