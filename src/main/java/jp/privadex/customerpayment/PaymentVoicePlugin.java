/*
 * Speaks text aloud in Japanese for Flutter over a method channel. The engine starts
 * asynchronously, and until its callback sets ready or failed, a speak request is parked as the
 * single pending text and result. The callback then either speaks the parked text or reports the
 * failure. A newer speak, a stop or detaching from the engine completes any parked result with
 * null, so each channel result is answered once.
 */
package jp.privadex.customerpayment;

import android.speech.tts.TextToSpeech;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Locale;

public final class PaymentVoicePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel; private TextToSpeech tts; private boolean ready, failed;
    private String pendingText; private MethodChannel.Result pendingResult; private int utterance;
    @Override public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "njf/customer_payment_voice");
        channel.setMethodCallHandler(this);
        tts = new TextToSpeech(binding.getApplicationContext(), status -> {
            // A success callback that arrives after the engine has been released returns early. A
            // failure callback never touches tts.
            if (tts == null && status == TextToSpeech.SUCCESS) return;
            int langResult = status == TextToSpeech.SUCCESS ? tts.setLanguage(Locale.JAPAN) : TextToSpeech.LANG_NOT_SUPPORTED;
            // Negative setLanguage codes mean missing data or an unsupported language, so only
            // zero or higher counts as ready.
            ready = status == TextToSpeech.SUCCESS && langResult >= 0; failed = !ready;
            MethodChannel.Result result = pendingResult; String text = pendingText;
            pendingResult = null; pendingText = null; if (result == null) return;
            if (ready) speak(text, result);
            else result.error("TTS_JA_UNAVAILABLE", "Japanese voice engine/data unavailable", null);
        });
    }
    private void clearPending() {
        if (pendingResult != null) pendingResult.success(null); // Completes a superseded pending request.
        pendingResult = null; pendingText = null;
    }
    private void speak(String text, MethodChannel.Result result) {
        // QUEUE_FLUSH drops whatever is still being spoken, and each call gets a fresh id such as
        // "njf-1" or "njf-2".
        int status = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "njf-" + (++utterance));
        if (status == TextToSpeech.ERROR) result.error("TTS_SPEAK_FAILED", "Speech output rejected", null);
        else result.success(null);
    }
    @Override public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("stop")) { clearPending(); if (tts != null) tts.stop(); result.success(null); return; }
        if (!call.method.equals("speak")) { result.notImplemented(); return; }
        String text = call.argument("text");
        if (text == null || text.isEmpty()) { result.error("TTS_INVALID_TEXT", "Empty text", null); return; }
        // Once initialization has failed, every later speak is refused immediately and never
        // parked.
        if (failed) { result.error("TTS_JA_UNAVAILABLE", "Japanese voice engine/data unavailable", null); return; }
        if (ready) speak(text, result);
        else { clearPending(); pendingText = text; pendingResult = result; }
    }
    @Override public void onDetachedFromEngine(FlutterPluginBinding binding) {
        clearPending(); channel.setMethodCallHandler(null);
        // Resetting ready means a callback still in flight cannot speak on the released engine.
        if (tts != null) { tts.stop(); tts.shutdown(); tts = null; } ready = false;
    }
}
