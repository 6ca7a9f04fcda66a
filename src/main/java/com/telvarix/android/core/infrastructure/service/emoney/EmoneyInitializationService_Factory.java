/*
 * Assembles EmoneyInitializationService objects for Dagger from nine providers. They cover shop,
 * device-compatibility, terminal-capability, credential and authentication use cases, plus e-money
 * preferences, a payment-function factory, a user event service and a CoroutineScope. get() reads
 * eight providers right away. It wraps the payment-function factory provider in a Dagger Lazy, so
 * that object is created only if and when the service asks for it. create stores the providers for
 * later use. newInstance takes finished values, including a Lazy the caller must supply.
 */
package com.telvarix.android.core.infrastructure.service.emoney;

import com.telvarix.android.core.domain.usecase.emoney.AuthenticateEmoneyUseCase;
import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase;
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyDeviceCompatibilityUseCase;
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase;
import com.telvarix.android.core.domain.usecase.shop.ObserveShopUseCase;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EmoneyInitializationService_Factory
    implements Factory<EmoneyInitializationService> {
  private final Provider<ObserveShopUseCase> loadShopUseCaseProvider;

  private final Provider<GetEmoneyDeviceCompatibilityUseCase>
      checkEmoneyDeviceCompatibilityUseCaseProvider;

  private final Provider<EmvTerminalEmoneyCapabilityUseCase>
      checkEmvTerminalEmoneyCapabilityUseCaseProvider;

  private final Provider<EmoneyAuthUseCase> getEmoneyCredentialsUseCaseProvider;

  private final Provider<AuthenticateEmoneyUseCase> authenticateThincaPaymentUseCaseProvider;

  private final Provider<EmoneyPreferences> shopPreferencesProvider;

  /**
   * Kept as a plain provider and not read at construction; get() turns it into a Lazy instead of
   * calling it.
   */
  private final Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, reached through create. Storing the providers triggers no work, so no use case,
   * preference store or scope exists until get() runs.
   */
  private EmoneyInitializationService_Factory(
      Provider<ObserveShopUseCase> loadShopUseCaseProvider,
      Provider<GetEmoneyDeviceCompatibilityUseCase> checkEmoneyDeviceCompatibilityUseCaseProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<EmoneyAuthUseCase> getEmoneyCredentialsUseCaseProvider,
      Provider<AuthenticateEmoneyUseCase> authenticateThincaPaymentUseCaseProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.loadShopUseCaseProvider = loadShopUseCaseProvider;
    this.checkEmoneyDeviceCompatibilityUseCaseProvider =
        checkEmoneyDeviceCompatibilityUseCaseProvider;
    this.checkEmvTerminalEmoneyCapabilityUseCaseProvider =
        checkEmvTerminalEmoneyCapabilityUseCaseProvider;
    this.getEmoneyCredentialsUseCaseProvider = getEmoneyCredentialsUseCaseProvider;
    this.authenticateThincaPaymentUseCaseProvider = authenticateThincaPaymentUseCaseProvider;
    this.shopPreferencesProvider = shopPreferencesProvider;
    this.thincaPaymentFactoryProvider = thincaPaymentFactoryProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Every call returns a new service with its own Lazy. Two services built here each resolve the
   * payment-function factory separately, once apiece, unless the provider itself returns a shared
   * instance.
   */
  @Override
  public EmoneyInitializationService get() {
    // DoubleCheck.lazy calls thincaPaymentFactoryProvider.get() at most once, on the first
    // Lazy.get(). It caches the result under double-checked locking, so concurrent first calls
    // still produce one object. Without this wrap, the payment-function factory would be built
    // eagerly along with the service.
    return new EmoneyInitializationService(
        loadShopUseCaseProvider.get(),
        checkEmoneyDeviceCompatibilityUseCaseProvider.get(),
        checkEmvTerminalEmoneyCapabilityUseCaseProvider.get(),
        getEmoneyCredentialsUseCaseProvider.get(),
        authenticateThincaPaymentUseCaseProvider.get(),
        shopPreferencesProvider.get(),
        DoubleCheck.lazy(thincaPaymentFactoryProvider),
        userEventServiceProvider.get(),
        coroutineScopeProvider.get());
  }

  /**
   * Argument order must match the constructor. The nine provider types are all distinct and
   * generic types are invariant, so a misplaced argument fails to compile.
   */
  public static EmoneyInitializationService_Factory create(
      Provider<ObserveShopUseCase> loadShopUseCaseProvider,
      Provider<GetEmoneyDeviceCompatibilityUseCase> checkEmoneyDeviceCompatibilityUseCaseProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<EmoneyAuthUseCase> getEmoneyCredentialsUseCaseProvider,
      Provider<AuthenticateEmoneyUseCase> authenticateThincaPaymentUseCaseProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new EmoneyInitializationService_Factory(
        loadShopUseCaseProvider,
        checkEmoneyDeviceCompatibilityUseCaseProvider,
        checkEmvTerminalEmoneyCapabilityUseCaseProvider,
        getEmoneyCredentialsUseCaseProvider,
        authenticateThincaPaymentUseCaseProvider,
        shopPreferencesProvider,
        thincaPaymentFactoryProvider,
        userEventServiceProvider,
        coroutineScopeProvider);
  }

  /**
   * Takes thincaPaymentFactory already as a Lazy, so the caller decides how and when it resolves.
   * Passing DoubleCheck.lazy(provider) reproduces the behaviour of get().
   */
  public static EmoneyInitializationService newInstance(
      ObserveShopUseCase loadShopUseCase,
      GetEmoneyDeviceCompatibilityUseCase checkEmoneyDeviceCompatibilityUseCase,
      EmvTerminalEmoneyCapabilityUseCase checkEmvTerminalEmoneyCapabilityUseCase,
      EmoneyAuthUseCase getEmoneyCredentialsUseCase,
      AuthenticateEmoneyUseCase authenticateThincaPaymentUseCase,
      EmoneyPreferences shopPreferences,
      Lazy<PaymentFunctionFactory> thincaPaymentFactory,
      UserEventService userEventService,
      CoroutineScope coroutineScope) {
    return new EmoneyInitializationService(
        loadShopUseCase,
        checkEmoneyDeviceCompatibilityUseCase,
        checkEmvTerminalEmoneyCapabilityUseCase,
        getEmoneyCredentialsUseCase,
        authenticateThincaPaymentUseCase,
        shopPreferences,
        thincaPaymentFactory,
        userEventService,
        coroutineScope);
  }
}
