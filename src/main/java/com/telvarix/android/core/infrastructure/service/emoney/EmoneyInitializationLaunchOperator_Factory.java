/*
 * Supplies EmoneyInitializationLaunchOperator objects from two providers, a terminal observer and
 * a CoroutineScope. get() reads both providers once per call, observer first, and passes them to
 * the constructor. create wraps the providers in a factory, and newInstance skips them.
 */
package com.telvarix.android.core.infrastructure.service.emoney;

import com.telvarix.android.core.emv.TelvarixTerminalObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EmoneyInitializationLaunchOperator_Factory
    implements Factory<EmoneyInitializationLaunchOperator> {
  private final Provider<TelvarixTerminalObserver> telvarixTerminalObserverProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private EmoneyInitializationLaunchOperator_Factory(
      Provider<TelvarixTerminalObserver> telvarixTerminalObserverProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.telvarixTerminalObserverProvider = telvarixTerminalObserverProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Each call builds a new operator. Whether operators share one observer or one scope depends
   * only on what the providers return.
   */
  @Override
  public EmoneyInitializationLaunchOperator get() {
    return new EmoneyInitializationLaunchOperator(
        telvarixTerminalObserverProvider.get(), coroutineScopeProvider.get());
  }

  public static EmoneyInitializationLaunchOperator_Factory create(
      Provider<TelvarixTerminalObserver> telvarixTerminalObserverProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new EmoneyInitializationLaunchOperator_Factory(
        telvarixTerminalObserverProvider, coroutineScopeProvider);
  }

  /**
   * Builds the operator straight from the given values, with no provider involved.
   */
  public static EmoneyInitializationLaunchOperator newInstance(
      TelvarixTerminalObserver telvarixTerminalObserver, CoroutineScope coroutineScope) {
    return new EmoneyInitializationLaunchOperator(telvarixTerminalObserver, coroutineScope);
  }
}
