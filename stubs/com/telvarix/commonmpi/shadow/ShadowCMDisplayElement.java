// Stand-in for the native library "native-mpi" (libnative-mpi.so): Robolectric shadow whose only
// effect is to have CMDisplayElement instrumented, so its System.loadLibrary("native-mpi") is a
// no-op on the JVM (the class declares no native functions).
package com.telvarix.commonmpi.shadow;

import com.telvarix.commonmpi.CMDisplayElement;
import org.robolectric.annotation.Implements;

@Implements(CMDisplayElement.class)
public class ShadowCMDisplayElement {
}
