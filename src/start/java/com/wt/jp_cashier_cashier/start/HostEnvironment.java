package com.wt.jp_cashier_cashier.start;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import devserver.DevServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * What a device and its network give the program before its Application starts, played on the Robolectric host for
 * the start and the tests alike: the device's ANDROID_ID, an active network with internet access, and the payment API's
 * server stand-in on this machine, which the one setting {@code devserver.url} points the app at.
 */
public final class HostEnvironment implements TestEnvironmentLifecyclePlugin {
    private static DevServer server;

    /** The server stand-in of this run, started on a free local port on first use. */
    public static synchronized DevServer server() {
        if (server == null) {
            server = new DevServer(0);
            try {
                System.setProperty(DevServer.PROPERTY, server.start());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    @Override
    public void onSetupApplicationState() {
        server();
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3c2a9e7b1d4c60");
        ConnectivityManager connectivity = Shadow.newInstanceOf(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        ((ShadowNetworkCapabilities) Shadow.extract(internet)).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        ((ShadowConnectivityManager) Shadow.extract(connectivity))
                .setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }
}
