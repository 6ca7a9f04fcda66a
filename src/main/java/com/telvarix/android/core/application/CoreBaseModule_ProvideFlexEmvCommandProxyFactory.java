/*
 * Binds the EmvCommandProxy interface to whatever CoreBaseModule makes from a
 * FlexEmvCommandProxyImpl. get() pulls the implementation from its Provider and passes it, with
 * the module, to provideFlexEmvCommandProxy. That method calls the module and rejects a null
 * result.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.emv.command.EmvCommandProxy;
import com.telvarix.android.core.emv.command.FlexEmvCommandProxyImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreBaseModule_ProvideFlexEmvCommandProxyFactory implements Factory<EmvCommandProxy> {
  public final CoreBaseModule module;

  /**
   * Resolved on each get() before the module method is called, so the implementation and its own
   * dependencies exist by the time the module receives it.
   */
  public final Provider<FlexEmvCommandProxyImpl> flexEmvCommandProxyImplProvider;

  public CoreBaseModule_ProvideFlexEmvCommandProxyFactory(CoreBaseModule module,
      Provider<FlexEmvCommandProxyImpl> flexEmvCommandProxyImplProvider) {
    this.module = module;
    this.flexEmvCommandProxyImplProvider = flexEmvCommandProxyImplProvider;
  }

  @Override
  public EmvCommandProxy get() {
    return provideFlexEmvCommandProxy(module, flexEmvCommandProxyImplProvider.get());
  }

  public static CoreBaseModule_ProvideFlexEmvCommandProxyFactory create(CoreBaseModule module,
      Provider<FlexEmvCommandProxyImpl> flexEmvCommandProxyImplProvider) {
    return new CoreBaseModule_ProvideFlexEmvCommandProxyFactory(module, flexEmvCommandProxyImplProvider);
  }

  /**
   * Returns what the module gives back for the given implementation, typed as EmvCommandProxy. A
   * null at this step throws NullPointerException.
   */
  public static EmvCommandProxy provideFlexEmvCommandProxy(CoreBaseModule instance,
      FlexEmvCommandProxyImpl flexEmvCommandProxyImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideFlexEmvCommandProxy(flexEmvCommandProxyImpl));
  }
}
