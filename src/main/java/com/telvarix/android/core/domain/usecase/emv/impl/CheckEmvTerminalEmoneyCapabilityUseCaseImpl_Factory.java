/*
 * Builds CheckEmvTerminalEmoneyCapabilityUseCaseImpl objects under Dagger's Factory contract from
 * four providers: a shop identifier string, the shop repository, the terminal monitor and the use
 * case handler. create wraps the providers in a factory. get pulls one value from each provider
 * and hands them to newInstance, which calls the use case constructor directly. The providers are
 * stored as given, so each get call asks them again and returns a new use case object.
 */
package com.telvarix.android.core.domain.usecase.emv.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckEmvTerminalEmoneyCapabilityUseCaseImpl_Factory implements Factory<CheckEmvTerminalEmoneyCapabilityUseCaseImpl> {
  /**
   * This provider is typed only as String, so its type alone does not tell one string binding from
   * another. The caller of create decides which provider supplies the shop identifier.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private CheckEmvTerminalEmoneyCapabilityUseCaseImpl_Factory(
      Provider<String> shopIdentifierProvider, Provider<ShopRepository> shopRepositoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public CheckEmvTerminalEmoneyCapabilityUseCaseImpl get() {
    return newInstance(shopIdentifierProvider.get(), shopRepositoryProvider.get(), telvarixTerminalMonitorProvider.get(), useCaseHandlerProvider.get());
  }

  public static CheckEmvTerminalEmoneyCapabilityUseCaseImpl_Factory create(
      Provider<String> shopIdentifierProvider, Provider<ShopRepository> shopRepositoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new CheckEmvTerminalEmoneyCapabilityUseCaseImpl_Factory(shopIdentifierProvider, shopRepositoryProvider, telvarixTerminalMonitorProvider, useCaseHandlerProvider);
  }

  /**
   * Calls the constructor directly, so callers that already hold all four dependencies can skip
   * the providers.
   */
  public static CheckEmvTerminalEmoneyCapabilityUseCaseImpl newInstance(String shopIdentifier,
      ShopRepository shopRepository, TelvarixTerminalMonitor telvarixTerminalMonitor,
      UseCaseHandler useCaseHandler) {
    return new CheckEmvTerminalEmoneyCapabilityUseCaseImpl(shopIdentifier, shopRepository, telvarixTerminalMonitor, useCaseHandler);
  }
}
