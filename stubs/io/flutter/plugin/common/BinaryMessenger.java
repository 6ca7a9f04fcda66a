// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger (the Flutter engine is
// not served by any registry). Messages are handed over as objects: a MethodCall and its reply
// envelope on method channels, the codec's ByteBuffer on message channels.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryReply { void reply(Object reply); }

    interface BinaryMessageHandler { void onMessage(Object message, BinaryReply reply); }

    /** Sends a message from the app to the Dart side of the channel. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets the app-side handler that Dart-side messages on the channel reach. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
