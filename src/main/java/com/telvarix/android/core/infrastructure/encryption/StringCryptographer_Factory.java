/*
 * Supplies StringCryptographer instances built from a single key string; get resolves the key
 * provider on each call and passes the result straight to the constructor through newInstance.
 */
package com.telvarix.android.core.infrastructure.encryption;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StringCryptographer_Factory implements Factory<StringCryptographer> {
  /**
   * Resolved anew on every get; this factory keeps no key value of its own.
   */
  private final Provider<String> uniqueKeyProvider;

  private StringCryptographer_Factory(Provider<String> uniqueKeyProvider) {
    this.uniqueKeyProvider = uniqueKeyProvider;
  }

  @Override
  public StringCryptographer get() {
    return newInstance(uniqueKeyProvider.get());
  }

  public static StringCryptographer_Factory create(Provider<String> uniqueKeyProvider) {
    return new StringCryptographer_Factory(uniqueKeyProvider);
  }

  public static StringCryptographer newInstance(String uniqueKey) {
    return new StringCryptographer(uniqueKey);
  }
}
