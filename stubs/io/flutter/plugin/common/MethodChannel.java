// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (Flutter engine stand-in): a Dart-side
// MethodCall on the channel reaches the handler; its answer goes back as the reply envelope
// [result] (success), [code, message, details] (error, also for an exception the handler throws) or null
// (not implemented).
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;

public final class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler { void onMethodCall(MethodCall call, Result result); }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            Result result = new Result() {
                @Override public void success(Object result) {
                    reply.reply(Collections.singletonList(result));
                }

                @Override public void error(String code, String message, Object details) {
                    reply.reply(Arrays.asList(code, message, details));
                }

                @Override public void notImplemented() {
                    reply.reply(null);
                }
            };
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                // As Flutter's channels do: the handler's exception goes back to Dart as an error reply.
                result.error("error", e.toString(), null);
            }
        });
    }
}
