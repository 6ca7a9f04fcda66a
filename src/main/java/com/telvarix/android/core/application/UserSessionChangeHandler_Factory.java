/*
 * Supplies UserSessionChangeHandler objects through a no-argument constructor. create() returns
 * one shared factory, while get() and newInstance() build a new handler on each call.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;

public final class UserSessionChangeHandler_Factory implements Factory<UserSessionChangeHandler> {
  @Override
  public UserSessionChangeHandler get() {
    return newInstance();
  }

  public static UserSessionChangeHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserSessionChangeHandler newInstance() {
    return new UserSessionChangeHandler();
  }

  public static final class InstanceHolder {
    public static final UserSessionChangeHandler_Factory INSTANCE = new UserSessionChangeHandler_Factory();
  }
}
