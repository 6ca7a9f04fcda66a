// Stand-in for the native library libCashBoxJNI (no package serves it): a Robolectric shadow of the
// native methods of com.sankuai.mtcashboxsdk.CashBox, for the host runs and tests. The drawer keeps
// the count of open pulses sent to it and the monitoring duration last set.
package com.sankuai.mtcashboxsdk;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(CashBox.class)
public class ShadowCashBox {
    private static final AtomicInteger OPENS = new AtomicInteger();
    private static volatile int duration;

    /** No native library to load on the host. */
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static int openCashBoxNative() {
        OPENS.incrementAndGet();
        return 0;
    }

    /** 1 once the drawer has been opened, else 0. */
    @Implementation
    protected static int getStatusNative() {
        return OPENS.get() > 0 ? 1 : 0;
    }

    @Implementation
    protected static int setDurationNative(int value) {
        duration = value;
        return 0;
    }

    public static int getOpenCount() {
        return OPENS.get();
    }

    public static int getDuration() {
        return duration;
    }

    @Resetter
    public static void reset() {
        OPENS.set(0);
        duration = 0;
    }
}
