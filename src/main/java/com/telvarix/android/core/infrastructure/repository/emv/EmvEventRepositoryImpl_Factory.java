/*
 * Provides EmvEventRepositoryImpl, which needs no dependencies, through one shared factory
 * instance kept in InstanceHolder.
 */
package com.telvarix.android.core.infrastructure.repository.emv;

import dagger.internal.Factory;

public final class EmvEventRepositoryImpl_Factory implements Factory<EmvEventRepositoryImpl> {
  @Override
  public EmvEventRepositoryImpl get() {
    return newInstance();

  }

  /**
   * The nested holder creates INSTANCE when create first touches it. get still builds a new
   * repository on each call.
   */
  public static final class InstanceHolder {
    public static final EmvEventRepositoryImpl_Factory INSTANCE = new EmvEventRepositoryImpl_Factory();
  }

  public static EmvEventRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmvEventRepositoryImpl newInstance() {
    return new EmvEventRepositoryImpl();
  }
}
