/*
 * Supplies RealDateTimeProvider objects. create hands out one shared factory held in
 * InstanceHolder, and each get() still builds a new provider, because the class takes no
 * dependencies.
 */
package com.telvarix.android.core.sdk.domain.usecase;

import dagger.internal.Factory;

public final class RealDateTimeProvider_Factory implements Factory<RealDateTimeProvider> {
    @Override
    public RealDateTimeProvider get() {
        return newInstance();
    }

    public static RealDateTimeProvider_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static RealDateTimeProvider newInstance() {
        return new RealDateTimeProvider();
    }

    public static final class InstanceHolder {
        public static final RealDateTimeProvider_Factory INSTANCE = new RealDateTimeProvider_Factory();
    }
}
