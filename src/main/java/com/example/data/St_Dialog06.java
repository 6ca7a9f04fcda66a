package com.example.data;

/** A message frame the scale sends: the bytes after its 7-byte header, less the 2 trailing bytes. */
public class St_Dialog06 {
    public byte[] m_data = new byte[0];

    public boolean parseData(byte[] frame, int length) {
        if (frame == null || length <= 9 || length > frame.length) return false;
        m_data = java.util.Arrays.copyOfRange(frame, 7, length - 2);
        return true;
    }
}
