/*
 * Supplies UserIdentifierMutation objects with no dependencies. The single factory held in
 * InstanceHolder serves every create call, and each get constructs a new mutation.
 */
package com.telvarix.android.core.analytics.mutation;

import dagger.internal.Factory;

public final class UserIdentifierMutation_Factory implements Factory<UserIdentifierMutation> {
  @Override
  public UserIdentifierMutation get() {
    return newInstance();
  }

  public static UserIdentifierMutation_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserIdentifierMutation newInstance() {
    return new UserIdentifierMutation();
  }

  public static final class InstanceHolder {
    /**
     * Initialized when InstanceHolder is first used from create; class initialization runs once
     * even if several threads call create at the same moment.
     */
    public static final UserIdentifierMutation_Factory INSTANCE = new UserIdentifierMutation_Factory();
  }
}
