// Stands in for the registrant the Flutter tool generates for this app: registers the app's plugins
// with the engine.
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new jp.privadex.customerpayment.PaymentVoicePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin PaymentVoicePlugin", e);
        }
    }
}
