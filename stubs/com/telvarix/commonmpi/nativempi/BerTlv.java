// Stand-in for the BER-TLV part of the native library "native-mpi" (libnative-mpi.so), which no
// package serves: parses and builds BER-TLV on a plain JVM.
package com.telvarix.commonmpi.nativempi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * BER-TLV: a tag of one byte, or more when its low five bits are all set (then each further byte
 * with bit 0x80 set is followed by another); a length of one byte below 0x80, or 0x81..0x84
 * followed by that many length bytes; then the value. Tags are read as big-endian ints, so
 * DF A2 0A is 0xDFA20A. Bytes 0x00 and 0xFF between objects are padding.
 */
public final class BerTlv {
    public final int tag;
    public final byte[] value;

    public BerTlv(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    /** Whether bit 0x20 of the first tag byte marks a constructed object. */
    public boolean isConstructed() {
        int first = tag;
        while (first > 0xFF) first >>>= 8;
        return (first & 0x20) != 0;
    }

    /** The objects at the top level of data; parsing stops at the first malformed object. */
    public static List<BerTlv> parseAll(byte[] data) {
        List<BerTlv> out = new ArrayList<>();
        int pos = 0;
        while (pos < data.length) {
            int b = data[pos] & 0xFF;
            if (b == 0x00 || b == 0xFF) {
                pos++;
                continue;
            }
            int tag = b;
            pos++;
            if ((b & 0x1F) == 0x1F) {
                do {
                    if (pos >= data.length) return out;
                    b = data[pos++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            if (pos >= data.length) return out;
            int length = data[pos++] & 0xFF;
            if (length > 0x80) {
                int n = length & 0x7F;
                if (n > 4 || pos + n > data.length) return out;
                length = 0;
                for (int i = 0; i < n; i++) length = (length << 8) | (data[pos++] & 0xFF);
            } else if (length == 0x80) {
                return out;
            }
            if (length < 0 || pos + length > data.length) return out;
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            pos += length;
            out.add(new BerTlv(tag, value));
        }
        return out;
    }

    /** The top-level objects of data with the given tag, in order. */
    public static List<BerTlv> find(byte[] data, int tag) {
        List<BerTlv> out = new ArrayList<>();
        for (BerTlv tlv : parseAll(data)) {
            if (tlv.tag == tag) out.add(tlv);
        }
        return out;
    }

    public static byte[] encode(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int shift = 24;
        while (shift > 0 && ((tag >>> shift) & 0xFF) == 0) shift -= 8;
        for (; shift >= 0; shift -= 8) out.write((tag >>> shift) & 0xFF);
        int length = value.length;
        if (length < 0x80) {
            out.write(length);
        } else if (length <= 0xFF) {
            out.write(0x81);
            out.write(length);
        } else if (length <= 0xFFFF) {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        } else {
            out.write(0x83);
            out.write(length >> 16);
            out.write(length >> 8);
            out.write(length);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    /** A constructed object holding the given encoded children. */
    public static byte[] encode(int tag, byte[]... children) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (byte[] child : children) value.write(child, 0, child.length);
        return encode(tag, value.toByteArray());
    }
}
