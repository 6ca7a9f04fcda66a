/*
 * Supplies AuthenticationTokenFactory objects with no dependencies: create always returns one
 * shared factory, while get and newInstance build a new AuthenticationTokenFactory on every call.
 */
package com.telvarix.android.core.domain.model.login;

import dagger.internal.Factory;

public final class AuthenticationTokenFactory_Factory implements Factory<AuthenticationTokenFactory> {
  @Override
  public AuthenticationTokenFactory get() {
    return newInstance();
  }

  public static AuthenticationTokenFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthenticationTokenFactory newInstance() {
    return new AuthenticationTokenFactory();
  }

  public static final class InstanceHolder {
    public static final AuthenticationTokenFactory_Factory INSTANCE = new AuthenticationTokenFactory_Factory();
  }
}
