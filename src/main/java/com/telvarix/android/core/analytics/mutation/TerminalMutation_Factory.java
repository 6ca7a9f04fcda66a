/*
 * Supplies TerminalMutation objects that take no constructor arguments. All callers of create
 * share one factory from InstanceHolder, while each get builds a new mutation.
 */
package com.telvarix.android.core.analytics.mutation;

import dagger.internal.Factory;

public final class TerminalMutation_Factory implements Factory<TerminalMutation> {
  @Override
  public TerminalMutation get() {
    return newInstance();
  }

  public static TerminalMutation_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Has nothing to resolve, so callers may use it directly in place of the factory.
   */
  public static TerminalMutation newInstance() {
    return new TerminalMutation();
  }

  public static final class InstanceHolder {
    public static final TerminalMutation_Factory INSTANCE = new TerminalMutation_Factory();
  }
}
