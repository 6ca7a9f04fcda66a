// Stand-in for Flutter's io.flutter.plugin.common.MessageCodec (Flutter engine stand-in).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
