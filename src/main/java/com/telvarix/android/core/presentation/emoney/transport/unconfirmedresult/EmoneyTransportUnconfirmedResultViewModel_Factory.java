/*
 * Creates EmoneyTransportUnconfirmedResultViewModel instances from a SavedStateHandle given at
 * creation time plus four injected dependencies. create captures the providers. get(handle)
 * resolves each provider per call and passes them, with the handle, to newInstance, which calls
 * the constructor. The matching _Factory_Impl exposes get through the ViewModel's Factory
 * interface.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;

import dagger.internal.Provider;

public final class EmoneyTransportUnconfirmedResultViewModel_Factory {
  /**
   * Despite the field name, this provider yields a VoidEmoneyPaymentUseCase, which newInstance
   * receives as voidEmoneyPaymentUseCase.
   */
  private final Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider;

  /**
   * This provider yields EmoneyPreferences. The shop wording appears only in the field and
   * parameter names.
   */
  private final Provider<EmoneyPreferences> shopPreferencesProvider;

  private final Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  /**
   * The constructor is private, so this factory is built through create.
   */
  private EmoneyTransportUnconfirmedResultViewModel_Factory(
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    this.deleteEmoneyPaymentUseCaseProvider = deleteEmoneyPaymentUseCaseProvider;
    this.shopPreferencesProvider = shopPreferencesProvider;
    this.loadLoginUserUseCaseProvider = loadLoginUserUseCaseProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
  }

  public EmoneyTransportUnconfirmedResultViewModel get(SavedStateHandle handle) {
    // The providers are resolved in field order on every call. The handle passes through without
    // being stored, so each ViewModel gets its own handle.
    return newInstance(handle, deleteEmoneyPaymentUseCaseProvider.get(), shopPreferencesProvider.get(), loadLoginUserUseCaseProvider.get(), emvCommandProxyFactoryProvider.get());
  }

  public static EmoneyTransportUnconfirmedResultViewModel_Factory create(
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    return new EmoneyTransportUnconfirmedResultViewModel_Factory(deleteEmoneyPaymentUseCaseProvider, shopPreferencesProvider, loadLoginUserUseCaseProvider, emvCommandProxyFactoryProvider);
  }

  /**
   * This entry point skips the providers. Its argument order mirrors the ViewModel constructor.
   */
  public static EmoneyTransportUnconfirmedResultViewModel newInstance(
      SavedStateHandle savedStateHandle, VoidEmoneyPaymentUseCase voidEmoneyPaymentUseCase,
      EmoneyPreferences shopPreferences, LoadLoginUserUseCase loadLoginUserUseCase,
      EmvCommandProxyFactory emvCommandProxyFactory) {
    return new EmoneyTransportUnconfirmedResultViewModel(savedStateHandle, voidEmoneyPaymentUseCase, shopPreferences, loadLoginUserUseCase, emvCommandProxyFactory);
  }
}
