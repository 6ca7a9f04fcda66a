/*
 * Supplies LocationClient objects to the Dagger graph by taking one LocationService from the held
 * provider and passing it to the LocationClient constructor. create wraps the provider, and
 * newInstance serves callers that already hold a service.
 */
package com.telvarix.android.core.infrastructure.service.location;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationClient_Factory implements Factory<LocationClient> {
    private final Provider<LocationService> locationServiceProvider;

    private LocationClient_Factory(Provider<LocationService> locationServiceProvider) {
        this.locationServiceProvider = locationServiceProvider;
    }

    public static LocationClient_Factory create(
            Provider<LocationService> locationServiceProvider) {
        return new LocationClient_Factory(locationServiceProvider);
    }

    public static LocationClient newInstance(LocationService locationService) {
        return new LocationClient(locationService);
    }

    @Override
    public LocationClient get() {
        // Each call builds a new LocationClient. The factory never caches it, so any sharing of
        // the LocationService comes only from how its provider is bound.
        return newInstance(locationServiceProvider.get());
    }
}
