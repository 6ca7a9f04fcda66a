/*
 * Supplies ApplicationVisibilityObserver objects, which take no constructor arguments. create
 * hands out one shared factory, and each get builds a separate observer through newInstance.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;

public final class ApplicationVisibilityObserver_Factory implements Factory<ApplicationVisibilityObserver> {
  @Override
  public ApplicationVisibilityObserver get() {
    return newInstance();
  }

  public static ApplicationVisibilityObserver_Factory create() {
    // Returns the same factory object every time, so comparing factories by identity gives equal
    // results.
    return InstanceHolder.INSTANCE;
  }

  public static ApplicationVisibilityObserver newInstance() {
    // A new observer per call. Any sharing of a single observer has to come from how the binding
    // is scoped.
    return new ApplicationVisibilityObserver();
  }

  public static final class InstanceHolder {
    public static final ApplicationVisibilityObserver_Factory INSTANCE = new ApplicationVisibilityObserver_Factory();
  }
}
