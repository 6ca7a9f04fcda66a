// Stand-in for the native library "native-mpi" (libnative-mpi.so): Robolectric shadow supplying
// the JNI functions CMTlv.parse and CMTlv.parseList with the JVM BER-TLV parser BerTlv.
package com.telvarix.commonmpi.shadow;

import com.telvarix.commonmpi.CMTlv;
import com.telvarix.commonmpi.nativempi.BerTlv;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CMTlv.class)
public class ShadowCMTlv {

    /** The first top-level object of data with the tag; IllegalArgumentException when none. */
    @Implementation
    protected static CMTlv parse(byte[] data, int tag) {
        List<BerTlv> found = BerTlv.find(data, tag);
        if (found.isEmpty()) throw new IllegalArgumentException("No TLV with tag " + Integer.toHexString(tag));
        return newTlv(found.get(0));
    }

    /** The top-level objects of data with the tag, in order. */
    @Implementation
    protected static List<CMTlv> parseList(byte[] data, int tag) {
        List<CMTlv> out = new ArrayList<>();
        for (BerTlv tlv : BerTlv.find(data, tag)) out.add(newTlv(tlv));
        return out;
    }

    /** CMTlv's constructor is private: only the native side builds TLVs. */
    private static CMTlv newTlv(BerTlv tlv) {
        try {
            Constructor<CMTlv> constructor = CMTlv.class.getDeclaredConstructor(Integer.class, int.class, byte[].class);
            constructor.setAccessible(true);
            return constructor.newInstance(tlv.tag, tlv.value.length, tlv.value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
