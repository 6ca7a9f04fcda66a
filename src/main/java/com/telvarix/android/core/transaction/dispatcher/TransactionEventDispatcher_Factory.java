/*
 * Supplies TransactionEventDispatcher objects that need no dependencies. Every get() returns a
 * fresh dispatcher via newInstance, and create() hands out the single factory kept in
 * InstanceHolder.
 */
package com.telvarix.android.core.transaction.dispatcher;

import dagger.internal.Factory;

public final class TransactionEventDispatcher_Factory implements Factory<TransactionEventDispatcher> {
  @Override
  public TransactionEventDispatcher get() {
    return newInstance();
  }

  public static TransactionEventDispatcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TransactionEventDispatcher newInstance() {
    return new TransactionEventDispatcher();
  }

  /**
   * The JVM initialises this nested class on first reference, so INSTANCE is created exactly once,
   * when create() is first called.
   */
  public static final class InstanceHolder {
    public static final TransactionEventDispatcher_Factory INSTANCE = new TransactionEventDispatcher_Factory();
  }
}
