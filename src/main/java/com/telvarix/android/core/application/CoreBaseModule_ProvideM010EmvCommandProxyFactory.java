/*
 * Binds the EmvCommandProxy interface to whatever CoreBaseModule makes from an
 * M010EmvCommandProxyImpl. get() pulls the implementation from its Provider and passes it, with
 * the module, to provideM010EmvCommandProxy. That method calls the module and rejects a null
 * result.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.emv.command.EmvCommandProxy;
import com.telvarix.android.core.emv.command.M010EmvCommandProxyImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreBaseModule_ProvideM010EmvCommandProxyFactory implements Factory<EmvCommandProxy> {
  public final CoreBaseModule module;

  /**
   * Resolved on each get() before the module method is called, so the implementation and its own
   * dependencies are built before the module receives it.
   */
  public final Provider<M010EmvCommandProxyImpl> m010EmvCommandProxyImplProvider;

  public CoreBaseModule_ProvideM010EmvCommandProxyFactory(CoreBaseModule module,
      Provider<M010EmvCommandProxyImpl> m010EmvCommandProxyImplProvider) {
    this.module = module;
    this.m010EmvCommandProxyImplProvider = m010EmvCommandProxyImplProvider;
  }

  @Override
  public EmvCommandProxy get() {
    return provideM010EmvCommandProxy(module, m010EmvCommandProxyImplProvider.get());
  }

  public static CoreBaseModule_ProvideM010EmvCommandProxyFactory create(CoreBaseModule module,
      Provider<M010EmvCommandProxyImpl> m010EmvCommandProxyImplProvider) {
    return new CoreBaseModule_ProvideM010EmvCommandProxyFactory(module, m010EmvCommandProxyImplProvider);
  }

  /**
   * Returns the module's result for the given implementation, typed as EmvCommandProxy. A null
   * here throws NullPointerException.
   */
  public static EmvCommandProxy provideM010EmvCommandProxy(CoreBaseModule instance,
      M010EmvCommandProxyImpl m010EmvCommandProxyImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideM010EmvCommandProxy(m010EmvCommandProxyImpl));
  }
}
