// Stand-in for the framing part of the native library "native-mpi" (libnative-mpi.so), which no
// package serves: builds and splits the terminal's MPI frames on a plain JVM.
package com.telvarix.commonmpi.nativempi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An MPI frame is NAD PCB LEN INF... LRC, with LRC the XOR of every byte before it. Commands
 * carry CLA INS P1 P2 [Lc data] in INF. Responses carry [body] SW1 SW2 in INF; a response longer
 * than one frame is chained: every frame but the last has PCB bit 0x01 set and the SW is in the
 * last frame. PCB bit 0x40 marks an unsolicited message, bit 0x20 a FeliCa message, and bit 0x80
 * a control block (not a message).
 */
public final class MpiFrames {
    public static final int NAD_TERMINAL = 0x01;
    public static final int PCB_CHAINED = 0x01;
    public static final int PCB_FELICA = 0x20;
    public static final int PCB_UNSOLICITED = 0x40;
    public static final int PCB_CONTROL = 0x80;
    public static final int MAX_INF = 0xFE;

    public enum Type { SOLICITED, UNSOLICITED, FELICA, UNKNOWN }

    /** One message: the INF of its frames joined, SW split off. */
    public static final class Message {
        public final Type type;
        public final int nad;
        public final int pcb;
        public final int length;
        public final byte[] body;
        public final int sw1;
        public final int sw2;
        public final int lrc;

        Message(Type type, int nad, int pcb, int length, byte[] body, int sw1, int sw2, int lrc) {
            this.type = type;
            this.nad = nad;
            this.pcb = pcb;
            this.length = length;
            this.body = body;
            this.sw1 = sw1;
            this.sw2 = sw2;
            this.lrc = lrc;
        }

        public int status() {
            return (sw1 << 8) | sw2;
        }
    }

    /** Complete messages found and the offset just after the last byte consumed. */
    public static final class Split {
        public final List<Message> messages;
        public final int offset;

        Split(List<Message> messages, int offset) {
            this.messages = messages;
            this.offset = offset;
        }
    }

    private MpiFrames() {
    }

    public static int lrc(byte[] data, int from, int to) {
        int lrc = 0;
        for (int i = from; i < to; i++) lrc ^= data[i] & 0xFF;
        return lrc;
    }

    /** INF split into as many frames as needed, written one after the other. */
    public static byte[] frame(int nad, int pcb, byte[] inf) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        do {
            int len = Math.min(MAX_INF, inf.length - pos);
            boolean last = pos + len >= inf.length;
            byte[] f = new byte[len + 4];
            f[0] = (byte) nad;
            f[1] = (byte) (last ? pcb : pcb | PCB_CHAINED);
            f[2] = (byte) len;
            System.arraycopy(inf, pos, f, 3, len);
            f[len + 3] = (byte) lrc(f, 0, len + 3);
            out.write(f, 0, f.length);
            pos += len;
        } while (pos < inf.length);
        return out.toByteArray();
    }

    /** A command frame: CLA INS P1 P2, then Lc and data when there is data. */
    public static byte[] command(int cla, int ins, int p1, int p2, byte[] data) {
        ByteArrayOutputStream inf = new ByteArrayOutputStream();
        inf.write(cla);
        inf.write(ins);
        inf.write(p1);
        inf.write(p2);
        if (data != null && data.length > 0) {
            if (data.length > 0xFF) {
                inf.write(0x00);
                inf.write(data.length >> 8);
                inf.write(data.length);
            } else {
                inf.write(data.length);
            }
            inf.write(data, 0, data.length);
        }
        return frame(NAD_TERMINAL, 0x00, inf.toByteArray());
    }

    /** A response message: body followed by SW1 SW2. */
    public static byte[] response(int pcb, byte[] body, int sw1, int sw2) {
        byte[] inf = Arrays.copyOf(body, body.length + 2);
        inf[body.length] = (byte) sw1;
        inf[body.length + 1] = (byte) sw2;
        return frame(NAD_TERMINAL, pcb, inf);
    }

    /**
     * Every complete message in data. Bytes of an incomplete frame or chain at the end are not
     * consumed. A frame whose LRC does not match, or that is too short to hold SW1 SW2, is
     * dropped together with the chain it belongs to.
     */
    public static Split split(byte[] data) {
        List<Message> messages = new ArrayList<>();
        ByteArrayOutputStream chain = new ByteArrayOutputStream();
        int pos = 0;
        int consumed = 0;
        boolean chainBroken = false;
        while (data.length - pos >= 4) {
            int nad = data[pos] & 0xFF;
            int pcb = data[pos + 1] & 0xFF;
            int len = data[pos + 2] & 0xFF;
            int end = pos + 3 + len;
            if (end >= data.length) break;
            int lrc = data[end] & 0xFF;
            boolean valid = lrc == lrc(data, pos, end);
            chain.write(data, pos + 3, len);
            chainBroken |= !valid;
            pos = end + 1;
            if ((pcb & PCB_CHAINED) != 0 && (pcb & PCB_CONTROL) == 0) continue;
            byte[] inf = chain.toByteArray();
            chain.reset();
            consumed = pos;
            if (chainBroken || inf.length < 2) {
                chainBroken = false;
                continue;
            }
            byte[] body = Arrays.copyOf(inf, inf.length - 2);
            messages.add(new Message(typeOf(pcb), nad, pcb, inf.length, body,
                    inf[inf.length - 2] & 0xFF, inf[inf.length - 1] & 0xFF, lrc));
        }
        return new Split(messages, consumed);
    }

    private static Type typeOf(int pcb) {
        if ((pcb & PCB_CONTROL) != 0) return Type.UNKNOWN;
        if ((pcb & PCB_UNSOLICITED) != 0) return Type.UNSOLICITED;
        if ((pcb & PCB_FELICA) != 0) return Type.FELICA;
        return Type.SOLICITED;
    }
}
