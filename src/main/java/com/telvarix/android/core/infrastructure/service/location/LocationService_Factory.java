/*
 * Supplies LocationService objects to the Dagger graph by reading an Android Context from the held
 * provider and passing it to the LocationService constructor. newInstance lets code that already
 * has a Context skip the provider.
 */
package com.telvarix.android.core.infrastructure.service.location;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationService_Factory implements Factory<LocationService> {
    private final Provider<Context> contextProvider;

    private LocationService_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static LocationService_Factory create(
            Provider<Context> contextProvider) {
        return new LocationService_Factory(contextProvider);
    }

    public static LocationService newInstance(Context context) {
        return new LocationService(context);
    }

    @Override
    public LocationService get() {
        // The Context is fetched again on every call, and the result is always a new
        // LocationService.
        return newInstance(contextProvider.get());
    }
}
