// Stand-in for the Google Play services part of the host (a real device has Play services installed):
// a Robolectric shadow of com.google.android.gms.security.ProviderInstaller. The JVM's own TLS
// provider is the security provider; "installing" it means checking it is there, and the answer
// reaches the listener on the main looper, as on a device.
package com.google.android.gms.security;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.security.Security;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {
    /** Whether the host has Google Play services (a device without them reports SERVICE_MISSING). */
    public static volatile boolean playServicesInstalled = true;

    @Implementation
    protected static void installIfNeededAsync(Context context, ProviderInstaller.ProviderInstallListener listener) {
        boolean installed = playServicesInstalled;
        boolean tls = Security.getProviders("SSLContext.TLS") != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!installed) listener.onProviderInstallFailed(ConnectionResult.SERVICE_MISSING, null);
            else if (!tls) listener.onProviderInstallFailed(ConnectionResult.INTERNAL_ERROR, null);
            else listener.onProviderInstalled();
        });
    }
}
