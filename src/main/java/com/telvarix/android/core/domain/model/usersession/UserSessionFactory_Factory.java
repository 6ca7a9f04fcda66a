/*
 * Supplies UserSessionFactory objects with no dependencies: create returns the one factory held in
 * InstanceHolder, and each get or newInstance call constructs a new UserSessionFactory.
 */
package com.telvarix.android.core.domain.model.usersession;

import dagger.internal.Factory;

public final class UserSessionFactory_Factory implements Factory<UserSessionFactory> {
  @Override
  public UserSessionFactory get() {
    return newInstance();
  }

  public static UserSessionFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserSessionFactory newInstance() {
    return new UserSessionFactory();
  }

  public static final class InstanceHolder {
    public static final UserSessionFactory_Factory INSTANCE = new UserSessionFactory_Factory();
  }
}
