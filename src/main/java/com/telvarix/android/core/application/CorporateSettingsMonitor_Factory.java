/*
 * Creates CorporateSettingsMonitor objects with no dependencies; create returns one shared factory
 * held in InstanceHolder, while get and newInstance build a new monitor on every call.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;

public final class CorporateSettingsMonitor_Factory implements Factory<CorporateSettingsMonitor> {
  @Override
  public CorporateSettingsMonitor get() {
    return newInstance();
  }

  public static CorporateSettingsMonitor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CorporateSettingsMonitor newInstance() {
    return new CorporateSettingsMonitor();
  }

  public static final class InstanceHolder {
    public static final CorporateSettingsMonitor_Factory INSTANCE = new CorporateSettingsMonitor_Factory();
  }
}
