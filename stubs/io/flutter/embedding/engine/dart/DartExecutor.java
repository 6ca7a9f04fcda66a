// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (Flutter engine stand-in). With
// no Dart VM here, the Dart side is whoever drives the engine: handleMessageFromDart delivers a
// Dart-side message to the handler registered for its channel, and every message the app sends to
// Dart is kept, in order, in getMessagesToDart(). App sends get a null reply, as from a Dart side
// that sets no handler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final List<Map.Entry<String, Object>> messagesToDart =
            Collections.synchronizedList(new ArrayList<>());

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override public void send(String channel, Object message, BinaryReply callback) {
        messagesToDart.add(new AbstractMap.SimpleImmutableEntry<>(channel, message));
        if (callback != null) callback.reply(null);
    }

    @Override public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** Delivers a Dart-side message; false (and a null reply) when the channel has no handler. */
    public boolean handleMessageFromDart(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return false;
        }
        handler.onMessage(message, reply);
        return true;
    }

    /** The (channel, message) pairs the app has sent to Dart so far. */
    public List<Map.Entry<String, Object>> getMessagesToDart() {
        return messagesToDart;
    }
}
