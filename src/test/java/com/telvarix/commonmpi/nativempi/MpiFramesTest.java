package com.telvarix.commonmpi.nativempi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.List;
import org.junit.Test;

/** The JVM stand-in of native-mpi: MPI frames (NAD PCB LEN INF LRC) and BER-TLV. */
public class MpiFramesTest {

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    @Test
    public void responseFrameCarriesBodyStatusAndLrc() {
        byte[] frame = MpiFrames.response(0x00, new byte[] {0x11, 0x22}, 0x90, 0x00);
        assertArrayEquals(new byte[] {0x01, 0x00, 0x04, 0x11, 0x22, (byte) 0x90, 0x00, (byte) 0xA6}, frame);

        MpiFrames.Split split = MpiFrames.split(frame);
        assertEquals(1, split.messages.size());
        assertEquals(frame.length, split.offset);
        MpiFrames.Message m = split.messages.get(0);
        assertEquals(MpiFrames.Type.SOLICITED, m.type);
        assertArrayEquals(new byte[] {0x11, 0x22}, m.body);
        assertEquals(0x9000, m.status());
    }

    @Test
    public void messageTypeComesFromPcb() {
        byte[] data = concat(
                MpiFrames.response(MpiFrames.PCB_UNSOLICITED, new byte[0], 0x90, 0x00),
                MpiFrames.response(MpiFrames.PCB_FELICA, new byte[] {0x01}, 0x6A, 0x82));
        List<MpiFrames.Message> messages = MpiFrames.split(data).messages;
        assertEquals(MpiFrames.Type.UNSOLICITED, messages.get(0).type);
        assertEquals(MpiFrames.Type.FELICA, messages.get(1).type);
        assertEquals(0x6A82, messages.get(1).status());
    }

    @Test
    public void longBodyIsChainedAndJoinedAgain() {
        byte[] body = new byte[600];
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        byte[] frames = MpiFrames.response(0x00, body, 0x90, 0x00);
        assertEquals(MpiFrames.PCB_CHAINED, frames[1] & MpiFrames.PCB_CHAINED);

        MpiFrames.Split split = MpiFrames.split(frames);
        assertEquals(1, split.messages.size());
        assertArrayEquals(body, split.messages.get(0).body);
    }

    @Test
    public void brokenFrameIsDroppedAndTheNextOneStillParsed() {
        byte[] broken = MpiFrames.response(0x00, new byte[] {0x01, 0x02}, 0x90, 0x00);
        broken[broken.length - 1] ^= 0x01;
        byte[] good = MpiFrames.response(0x00, new byte[] {0x03}, 0x90, 0x00);

        MpiFrames.Split split = MpiFrames.split(concat(broken, good));
        assertEquals(1, split.messages.size());
        assertArrayEquals(new byte[] {0x03}, split.messages.get(0).body);
        assertEquals(broken.length + good.length, split.offset);
    }

    @Test
    public void incompleteTailIsNotConsumed() {
        byte[] good = MpiFrames.response(0x00, new byte[] {0x03}, 0x90, 0x00);
        byte[] next = MpiFrames.response(0x00, new byte[] {0x04, 0x05}, 0x90, 0x00);
        byte[] data = concat(good, java.util.Arrays.copyOf(next, 4));

        MpiFrames.Split split = MpiFrames.split(data);
        assertEquals(1, split.messages.size());
        assertEquals(good.length, split.offset);
    }

    @Test
    public void commandFrameNamesItsCommandInBytesThreeAndFour() {
        byte[] frame = MpiCommands.cardStatus();
        assertEquals(0xD060, ((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF));
        assertEquals(frame[frame.length - 1] & 0xFF, MpiFrames.lrc(frame, 0, frame.length - 1));
    }

    @Test
    public void berTlvReadsMultiByteTagsAndLongLengths() {
        byte[] value = new byte[300];
        byte[] data = BerTlv.encode(0xE1,
                BerTlv.encode(0xDFA20A, new byte[] {0x50}),
                BerTlv.encode(0x9F02, value));
        List<BerTlv> top = BerTlv.find(data, 0xE1);
        assertEquals(1, top.size());
        assertTrue(top.get(0).isConstructed());

        List<BerTlv> children = BerTlv.parseAll(top.get(0).value);
        assertEquals(0xDFA20A, children.get(0).tag);
        assertArrayEquals(new byte[] {0x50}, children.get(0).value);
        assertEquals(0x9F02, children.get(1).tag);
        assertEquals(300, children.get(1).value.length);
    }

    @Test
    public void berTlvStopsAtATruncatedObject() {
        byte[] data = concat(BerTlv.encode(0x48, new byte[] {0x03, 0x00}), new byte[] {(byte) 0x9A, 0x03, 0x26});
        List<BerTlv> all = BerTlv.parseAll(data);
        assertEquals(1, all.size());
        assertEquals(0x48, all.get(0).tag);
    }
}
