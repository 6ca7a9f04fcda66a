/*
 * Supplies EmoneyInitializationStatusMutation objects, which take no constructor arguments. One
 * shared factory instance comes from InstanceHolder, and each get still constructs a new mutation.
 */
package com.telvarix.android.core.analytics.mutation;

import dagger.internal.Factory;

public final class EmoneyInitializationStatusMutation_Factory implements Factory<EmoneyInitializationStatusMutation> {
  @Override
  public EmoneyInitializationStatusMutation get() {
    return newInstance();
  }

  public static EmoneyInitializationStatusMutation_Factory create() {
    // Touching InstanceHolder here loads it, so the shared factory is created on the first create
    // call and only once, by class initialization rules.
    return InstanceHolder.INSTANCE;
  }

  public static EmoneyInitializationStatusMutation newInstance() {
    return new EmoneyInitializationStatusMutation();
  }

  public static final class InstanceHolder {
    public static final EmoneyInitializationStatusMutation_Factory INSTANCE = new EmoneyInitializationStatusMutation_Factory();
  }
}
