// Stand-in for Flutter's io.flutter.plugin.common.StringCodec (Flutter engine stand-in): UTF-8 text.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class StringCodec implements MessageCodec<String> {
    public static final StringCodec INSTANCE = new StringCodec();

    private StringCodec() {}

    @Override public ByteBuffer encodeMessage(String message) {
        // Wraps the bytes in a heap buffer, unlike Flutter's codec, which copies them into a
        // direct buffer.
        return message == null ? null : ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8));
    }

    @Override public String decodeMessage(ByteBuffer message) {
        if (message == null) return null;
        byte[] bytes = new byte[message.remaining()];
        message.duplicate().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
