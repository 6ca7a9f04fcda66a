// Stand-in for the native library "native-mpi" (libnative-mpi.so): Robolectric shadow supplying
// the JNI function CMResponse.splitResponses with the JVM frame parser MpiFrames.
package com.telvarix.commonmpi.shadow;

import com.telvarix.commonmpi.CMResponse;
import com.telvarix.commonmpi.nativempi.MpiFrames;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CMResponse.class)
public class ShadowCMResponse {

    @Implementation
    protected static CMResponse.Result splitResponses(byte[] data) {
        MpiFrames.Split split = MpiFrames.split(data);
        List<CMResponse> responses = new ArrayList<>();
        for (MpiFrames.Message m : split.messages) {
            responses.add(newResponse(m));
        }
        return new CMResponse.Result(responses, split.offset);
    }

    /** CMResponse's constructor is private: only the native side builds responses. */
    private static CMResponse newResponse(MpiFrames.Message m) {
        try {
            Constructor<CMResponse> constructor = CMResponse.class.getDeclaredConstructor(
                    CMResponse.CMResponseType.class, int.class, int.class, int.class, byte[].class,
                    int.class, int.class, int.class, boolean.class);
            constructor.setAccessible(true);
            return constructor.newInstance(CMResponse.CMResponseType.valueOf(m.type.name()), m.nad, m.pcb, m.length,
                    m.body, m.sw1, m.sw2, m.lrc, m.status() == 0x9000);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
