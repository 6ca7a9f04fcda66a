// Stand-in for a FeliCa (JIS X 6319-4) e-money card held to the card terminal's reader: plain
// memory answering Polling, Read Without Encryption and Write Without Encryption.
package com.telvarix.devices;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Frames start with their own length byte, then the command code; responses likewise. Blocks
 * are 16 bytes, addressed by service code (little endian on the wire) and block number (two-byte
 * block list elements, 0x80 nn).
 */
public final class FelicaCard {
    private final byte[] idm;
    private final byte[] pmm;
    private final Map<Integer, byte[]> blocks = new HashMap<>();

    public FelicaCard(byte[] idm, byte[] pmm) {
        this.idm = Arrays.copyOf(idm, 8);
        this.pmm = Arrays.copyOf(pmm, 8);
    }

    public byte[] idm() {
        return idm.clone();
    }

    public synchronized void setBlock(int service, int block, byte[] data) {
        blocks.put(key(service, block), Arrays.copyOf(data, 16));
    }

    public synchronized byte[] getBlock(int service, int block) {
        byte[] b = blocks.get(key(service, block));
        return b == null ? new byte[16] : b.clone();
    }

    private static int key(int service, int block) {
        return (service << 16) | block;
    }

    /** The card's answer to a whole frame (length byte first), or null when it does not answer. */
    public synchronized byte[] transceive(byte[] frame) {
        if (frame.length < 2 || (frame[0] & 0xFF) != frame.length) return null;
        int code = frame[1] & 0xFF;
        switch (code) {
            case 0x00:
                return frame(0x01, idm, pmm);
            case 0x06:
                return read(frame);
            case 0x08:
                return write(frame);
            default:
                return null;
        }
    }

    private boolean isMe(byte[] frame) {
        return frame.length >= 10 && Arrays.equals(Arrays.copyOfRange(frame, 2, 10), idm);
    }

    /** [LEN, 06, IDm, nServices, services(2 each), nBlocks, blocks(2 each)] */
    private byte[] read(byte[] frame) {
        if (!isMe(frame)) return null;
        int pos = 10;
        int service = serviceAt(frame, pos);
        if (service < 0) return status(0x07, 0xFF, 0xA1);
        pos += 1 + 2 * (frame[pos] & 0xFF);
        int count = frame[pos++] & 0xFF;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            if (pos + 1 >= frame.length || (frame[pos] & 0x80) == 0) return status(0x07, 0xFF, 0xA2);
            byte[] b = getBlock(service, frame[pos + 1] & 0xFF);
            data.write(b, 0, b.length);
            pos += 2;
        }
        return frame(0x07, idm, new byte[] {0x00, 0x00, (byte) count}, data.toByteArray());
    }

    /** [LEN, 08, IDm, nServices, services, nBlocks, blocks(2 each), data(16 each)] */
    private byte[] write(byte[] frame) {
        if (!isMe(frame)) return null;
        int pos = 10;
        int service = serviceAt(frame, pos);
        if (service < 0) return status(0x09, 0xFF, 0xA1);
        pos += 1 + 2 * (frame[pos] & 0xFF);
        int count = frame[pos++] & 0xFF;
        int dataPos = pos + 2 * count;
        if (dataPos + 16 * count > frame.length) return status(0x09, 0xFF, 0xA2);
        for (int i = 0; i < count; i++) {
            if ((frame[pos] & 0x80) == 0) return status(0x09, 0xFF, 0xA2);
            setBlock(service, frame[pos + 1] & 0xFF, Arrays.copyOfRange(frame, dataPos + 16 * i, dataPos + 16 * (i + 1)));
            pos += 2;
        }
        return status(0x09, 0x00, 0x00);
    }

    /** The single service code of a block list, or -1 when there is not exactly one. */
    private static int serviceAt(byte[] frame, int pos) {
        if (pos + 2 >= frame.length || (frame[pos] & 0xFF) != 1) return -1;
        return (frame[pos + 1] & 0xFF) | ((frame[pos + 2] & 0xFF) << 8);
    }

    private byte[] status(int code, int sf1, int sf2) {
        return frame(code, idm, new byte[] {(byte) sf1, (byte) sf2});
    }

    private static byte[] frame(int code, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(code);
        for (byte[] p : parts) out.write(p, 0, p.length);
        byte[] f = out.toByteArray();
        f[0] = (byte) f.length;
        return f;
    }
}
