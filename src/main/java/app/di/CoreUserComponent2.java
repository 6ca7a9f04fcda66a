/*
 * Builds and holds the object graph for one signed-in user session on top of an application-wide
 * CoreComponentImpl, whose providers it borrows freely. The constructor stores that parent and
 * then runs initialize, which assigns every per-session provider field in dependency order:
 * identifiers and the session first, then the shared HTTP client and its two Retrofit instances,
 * the per-user database and its DAOs, repositories, use cases, and finally composite services such
 * as the e-money initialization service, the transaction manager and the printer hub. Most
 * providers are wrapped in Dagger's DoubleCheck, so each hands out one shared instance for the
 * life of this component. No get is called during initialize; the accessor methods at the end read
 * these providers, or the parent's, only when they are called.
 */
package app.di;

import com.telvarix.android.core.application.CoreUserInitializer;
import com.telvarix.android.core.application.CoreUserInitializer_Factory;
import com.telvarix.android.core.application.CoreUserModule;
import com.telvarix.android.core.application.CoreUserModule_ProvideAuthenticationTypeFactory;
import com.telvarix.android.core.application.CoreUserModule_ProvideShopIdentifierFactory;
import com.telvarix.android.core.application.CoreUserModule_ProvideUserIdentifierFactory;
import com.telvarix.android.core.application.CoreUserModule_ProvideUserSessionCoroutineScopeFactory;
import com.telvarix.android.core.application.CoreUserModule_ProvideUserSessionFactory;
import com.telvarix.android.core.database.user.UserDatabase;
import com.telvarix.android.core.database.user.UserDatabaseModule;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideAcceptedPaymentMethodFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideAccountHolderDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideAppDatabaseFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideBankAccountDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideCompanyDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideCorporateDisplayableDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideDepositSettingsDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideEmoneyPaymentsDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideReceiptDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideSettingsDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideShopDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideSupportInformationDaoFactory;
import com.telvarix.android.core.database.user.UserDatabaseModule_ProvideUserDaoFactory;
import com.telvarix.android.core.database.user.dao.AccountHolderDao;
import com.telvarix.android.core.database.user.dao.BankAccountDao;
import com.telvarix.android.core.database.user.dao.CompanyDao;
import com.telvarix.android.core.database.user.dao.CorporateDisplayableDao;
import com.telvarix.android.core.database.user.dao.DepositSettingsDao;
import com.telvarix.android.core.database.user.dao.EmoneyAcceptedBrandDao;
import com.telvarix.android.core.database.user.dao.ReceiptDao;
import com.telvarix.android.core.database.user.dao.SettingsDao;
import com.telvarix.android.core.database.user.dao.ShopDao;
import com.telvarix.android.core.database.user.dao.SupportInformationDao;
import com.telvarix.android.core.database.user.dao.UserDao;
import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository;
import com.telvarix.android.core.domain.model.emv.EmvEventRepository;
import com.telvarix.android.core.domain.model.emv.EmvRepository;
import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository;
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.domain.usecase.emoney.AuthenticateEmoneyUseCase;
import com.telvarix.android.core.domain.usecase.emoney.CreateEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase;
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyDeviceCompatibilityUseCase;
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentInfoUseCase;
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.ReverseEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.impl.AuthenticateThincaPaymentUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.CheckEmoneyDeviceCompatibilityUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.CreateEmoneyPaymentUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.DeleteEmoneyPaymentUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.GetEmoneyCredentialsUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.GetEmoneyPaymentsUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.GetEmoneyRefundExecutabilityUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.OnPaymentLogger_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.OnPaymentUpdateEmoneyPaymentStatusUseCase_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.OnRefundUpdateEmoneyPaymentStatusUseCase_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.OnUnconfirmedEmoneyPaymentStatusUseCase_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.OnUnconfirmedLogger_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.UpdateEmoneyCredentialsUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emoney.impl.UpdateEmoneyPaymentUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase;
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase;
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase;
import com.telvarix.android.core.domain.usecase.emv.GetEmvEventUseCase;
import com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase;
import com.telvarix.android.core.domain.usecase.emv.impl.CheckEmvTerminalEmoneyCapabilityUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalFilesUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalSettingsUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emv.impl.GetEmvEventUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emv.impl.RequestEmvRkiUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.printer.impl.CreateReceiptMLUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.qrcode.AbortQRCodePaymentUseCase;
import com.telvarix.android.core.domain.usecase.qrcode.CheckQRCodePaymentUseCase;
import com.telvarix.android.core.domain.usecase.qrcode.StartQRCodeTransactionUseCase;
import com.telvarix.android.core.domain.usecase.qrcode.impl.AbortQRCodePaymentUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.qrcode.impl.CheckQRCodePaymentUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.qrcode.impl.StartQRCodeTransactionUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.shop.FetchShopUseCase;
import com.telvarix.android.core.domain.usecase.shop.GetShopIdentifierUseCase;
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.domain.usecase.shop.ObserveShopSettingsUseCase;
import com.telvarix.android.core.domain.usecase.shop.ObserveShopUseCase;
import com.telvarix.android.core.domain.usecase.shop.impl.FetchShopUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.shop.impl.GetShopUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.shop.impl.GetSupportedQRCodeBrandsUrlUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.shop.impl.LoadShopUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.shop.impl.LoadSupportInformationUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;
import com.telvarix.android.core.domain.usecase.transaction.ProcessTransactionDataUseCase;
import com.telvarix.android.core.domain.usecase.transaction.SendReceiptUseCase;
import com.telvarix.android.core.domain.usecase.transaction.UpdateTransactionUseCase;
import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase;
import com.telvarix.android.core.domain.usecase.transaction.impl.CreditCardCreateTransactionUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.FindTransactionUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.SendReceiptUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAbortUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithArqcUseCase_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithMagstripeUseCase_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithTcUseCase_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionChargeUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionDecideUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionFailUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionRefundUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase;
import com.telvarix.android.core.domain.usecase.user.impl.LoadLoginUserUseCaseImpl_Factory;
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper;
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelperImpl_Factory;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForFlex;
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForFlex_Factory;
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForM010;
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForM010_Factory;
import com.telvarix.android.core.emv.processor.analytics.MPIInitializationLogger_Factory;
import com.telvarix.android.core.emv.processor.factory.ProcessorFactory;
import com.telvarix.android.core.emv.processor.factory.ProcessorFactoryImpl_Factory_Factory;
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker;
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker_Factory;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.event.UserEventService_Factory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideApiOkHttpClient$coreFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideEmoneyApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideEmvApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideLongTimeoutRetrofit$coreFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideQRCodeApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideRetrofitForDefault$coreFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideShopApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideTransactionApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideUserApiClientFactory;
import com.telvarix.android.core.infrastructure.api.client.EmoneyClient;
import com.telvarix.android.core.infrastructure.api.client.ShopClient;
import com.telvarix.android.core.infrastructure.api.client.TransactionClient;
import com.telvarix.android.core.infrastructure.api.client.UserDeviceApi;
import com.telvarix.android.core.infrastructure.api.interceptor.SystemAvailabilityInterceptor_Factory;
import com.telvarix.android.core.infrastructure.api.interceptor.UserSessionInterceptor_Factory;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule_ProvideShopPreferencesFactory;
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;
import com.telvarix.android.core.infrastructure.repository.emoney.EmoneyCredentialsRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.repository.emv.EmvEventRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.repository.emv.EmvRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.repository.shop.ShopRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.repository.transaction.EmoneyPaymentsRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.repository.transaction.QRCodeTransactionRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.repository.transaction.TransactionProcessRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.repository.transaction.TransactionRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.repository.user.UserRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.service.downloader.CoroutineDownloader_Factory;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService_Factory;
import com.telvarix.android.core.infrastructure.service.location.LocationClient;
import com.telvarix.android.core.infrastructure.thincapayment.factory.RealThincaPaymentFactory_Factory;
import com.telvarix.android.core.presentation.CoreUserUiComponent;
import com.telvarix.android.core.presentation.SharedUiDelegateComponent;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler_Factory;
import com.telvarix.android.core.presentation.service.ShopFetchService;
import com.telvarix.android.core.presentation.service.ShopFetchService_Factory;
import com.telvarix.android.core.printer.service.MpiPrinterDockDeviceMonitor;
import com.telvarix.android.core.printer.service.MpiPrinterDockDeviceMonitor_Factory;
import com.telvarix.android.core.printer.service.PrinterHub;
import com.telvarix.android.core.printer.service.PrinterHub_Factory;
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher;
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher_Factory;
import com.telvarix.android.core.transaction.manager.TransactionManager;
import com.telvarix.android.core.transaction.manager.TransactionManager_Factory;
import com.telvarix.android.core.transaction.processor.CreditCardTransactionProcessor_Factory;
import com.telvarix.android.core.transaction.service.AbortTransactionService_Factory;
import com.telvarix.android.core.transaction.service.AuthoriseTransactionService;
import com.telvarix.android.core.transaction.service.AuthoriseTransactionService_Factory;
import com.telvarix.android.core.transaction.service.ChargeTransactionService;
import com.telvarix.android.core.transaction.service.ChargeTransactionService_Factory;
import com.telvarix.android.core.transaction.service.CreateTransactionService;
import com.telvarix.android.core.transaction.service.CreateTransactionService_Factory;
import com.telvarix.android.core.transaction.service.DetermineTransactionAcquirerService;
import com.telvarix.android.core.transaction.service.DetermineTransactionAcquirerService_Factory;
import com.telvarix.android.core.transaction.service.FailTransactionService;
import com.telvarix.android.core.transaction.service.FailTransactionService_Factory;
import com.telvarix.android.core.transaction.signature.SignatureOperation_Factory;
import com.telvarix.android.storespaymentssdk.internal.ShopFetchController;
import com.telvarix.android.storespaymentssdk.internal.ShopFetchControllerFactory;
import com.telvarix.android.storespaymentssdk.internal.SDKPrinterDockService;
import com.telvarix.android.storespaymentssdk.internal.paymentmethod.AcceptedPaymentMethodsLoader;
import com.telvarix.android.storespaymentssdk.internal.paymentmethod.AcceptedPaymentMethodsLoaderFactory;
import com.telvarix.android.storespaymentssdk.internal.transaction.TransactionLoader;
import com.telvarix.android.storespaymentssdk.internal.transaction.TransactionLoaderFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements UserSessionComponent by exposing session-scoped services. Every memoized provider
 * below belongs to this instance, so a second CoreUserComponent2 built with other module
 * parameters gets its own database, HTTP client, repositories and services rather than sharing
 * them.
 */
public final class CoreUserComponent2 implements UserSessionComponent {
  /**
   * Parent graph supplying application-wide providers such as the context, Gson, base URL,
   * interceptors, use-case handler and application coroutine scope. It is also passed, together
   * with this component, to the UI builder and the shared delegate factory.
   */
  public final CoreComponentImpl applicationComponent;

  /**
   * Always the same object as this; it is handed to child builders and factories so they can reach
   * this component's providers.
   */
  public final CoreUserComponent2 userComponent = this;

  /**
   * Memoized shop identifier from CoreUserModule. It feeds the shop preferences, the shop and
   * transaction repositories, several use cases, the charge service and the initializer, so all of
   * them see the same value for this session.
   */
  public Provider<String> shopIdentifierProvider;

  /**
   * Memoized session read by the session interceptor, passed straight to the OkHttp client factory
   * as well, and returned by userSession().
   */
  public Provider<UserSession> userSessionProvider;

  /**
   * Held as the concrete factory type and not wrapped in DoubleCheck, so this component keeps no
   * cached interceptor; in this class it is consumed only by the OkHttp client provider.
   */
  public UserSessionInterceptor_Factory userSessionInterceptorProvider;

  /**
   * The single HTTP client behind both Retrofit providers, so every API client built in this
   * component goes through the same interceptors and cache.
   */
  public Provider<OkHttpClient> provideApiOkHttpClient$coreProvider;

  /**
   * Retrofit used for the shop, e-money, transaction, QR code and transaction-process API clients.
   */
  public Provider<Retrofit> provideLongTimeoutRetrofit$coreProvider;

  public Provider<ShopClient> provideShopApiClientProvider;

  /**
   * Memoized user identifier; the database, the user repository and the login-user use case depend
   * on it.
   */
  public Provider<String> userIdentifierProvider;

  /**
   * One database per component, built from the application context and the user identifier; every
   * DAO provider below reads it, so all DAOs come from the same memoized database instance.
   */
  public Provider<UserDatabase> provideAppDatabaseProvider;

  public Provider<ShopDao> provideShopDaoProvider;

  public Provider<CompanyDao> provideCompanyDaoProvider;

  public Provider<AccountHolderDao> provideAccountHolderDaoProvider;

  public Provider<BankAccountDao> provideBankAccountDaoProvider;

  public Provider<SettingsDao> provideSettingsDaoProvider;

  public Provider<ReceiptDao> provideReceiptDaoProvider;

  public Provider<DepositSettingsDao> provideDepositSettingsDaoProvider;

  public Provider<CorporateDisplayableDao> provideCorporateDisplayableDaoProvider;

  public Provider<EmoneyAcceptedBrandDao> provideEmoneyAcceptedBrandsDaoProvider;

  public Provider<SupportInformationDao> provideSupportInformationDaoProvider;

  /**
   * Shop repository backed by the shop API client, eleven DAOs and the database itself; the shop
   * use cases, the e-money capability check, the receipt ML use case and the
   * accepted-payment-methods loader all receive this one instance.
   */
  public Provider<ShopRepository> shopRepositoryImplProvider;

  /**
   * Left unwrapped, so no single handler instance is cached here; the observe-shop,
   * support-information and login-user use cases receive it.
   */
  public FlowUseCaseHandler_Factory flowUseCaseHandlerProvider;

  /**
   * Typed as ObserveShopUseCase and filled from the load-shop factory; the e-money initialization
   * service consumes it.
   */
  public Provider<ObserveShopUseCase> loadShopUseCaseImplProvider;

  public Provider<EmoneyClient> provideEmoneyApiClientProvider;

  /**
   * Shared by every e-money use case in this component and by the send-receipt use case.
   */
  public Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryImplProvider;

  /**
   * E-money preferences built from the shop identifier; both the device-compatibility check and
   * the e-money initialization service receive the same instance.
   */
  public Provider<EmoneyPreferences> provideShopPreferencesProvider;

  public Provider<GetEmoneyDeviceCompatibilityUseCase> checkEmoneyDeviceCompatibilityUseCaseImplProvider;

  public Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseImplProvider;

  /**
   * Event service used for analytics by the e-money credentials repository, QR code start, refund
   * and the e-money status loggers.
   */
  public Provider<UserEventService> userEventServiceProvider;

  /**
   * Credentials repository shared by the get, update and authenticate credential use cases and by
   * the create-payment use case.
   */
  public Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryImplProvider;

  public Provider<EmoneyAuthUseCase> getEmoneyCredentialsUseCaseImplProvider;

  public Provider<AuthenticateEmoneyUseCase> authenticateThincaPaymentUseCaseImplProvider;

  /**
   * Concrete payment factory kept unmemoized; it reaches the e-money initialization service
   * through a raw cast.
   */
  public RealThincaPaymentFactory_Factory realThincaPaymentFactoryProvider;

  /**
   * One memoized service shared by the initializer, the accepted-payment-methods loader and
   * emoneyInitializationService(), so all three receive the same instance.
   */
  public Provider<EmoneyInitializationService> emoneyInitializationServiceProvider;

  /**
   * Event repository with no dependencies, shared by the dock monitor, processor creator, firmware
   * checker, both EMV device factories and the EMV event use case.
   */
  public Provider<EmvEventRepository> emvEventRepositoryImplProvider;

  /**
   * Session-level coroutine scope from CoreUserModule, distinct from the parent's application
   * scope; the dock monitor and printer hub receive it and userSessionCoroutineScope() returns it.
   */
  public Provider<CoroutineScope> provideUserSessionCoroutineScopeProvider;

  /**
   * Dock monitor shared by the core initializer and the printer hub.
   */
  public Provider<MpiPrinterDockDeviceMonitor> mpiPrinterDockDeviceMonitorProvider;

  public Provider<CoreUserInitializer> coreUserInitializerProvider;

  public Provider<FetchShopUseCase> fetchShopUseCaseImplProvider;

  public Provider<ShopFetchService> shopFetchServiceProvider;

  /**
   * Second Retrofit built from the same base URL, OkHttp client and Gson as the other one; in this
   * class only the EMV and user API clients use it.
   */
  public Provider<Retrofit> provideRetrofitForDefault$coreProvider;

  public Provider<EmvRepository> emvRepositoryImplProvider;

  public Provider<FetchEmvTerminalSettingsUseCase> fetchEmvTerminalSettingsUseCaseImplProvider;

  public Provider<FetchEmvTerminalFilesUseCase> fetchEmvTerminalFilesUseCaseImplProvider;

  public Provider<RequestEmvRkiUseCase> requestEmvRkiUseCaseImplProvider;

  /**
   * Unwrapped downloader factory whose only consumer here is the processor factory creator.
   */
  public CoroutineDownloader_Factory coroutineDownloaderProvider;

  /**
   * Memoized processor factory creator shared by both EMV device factories.
   */
  public Provider<ProcessorFactory.ProcessorFactoryCreator> processorFactoryImplFactoryProvider;

  public Provider<EmvBroadcastHelper> emvBroadcastHelperImplProvider;

  public Provider<EmvFirmwareUpdateChecker> emvFirmwareUpdateCheckerProvider;

  public Provider<EmvDeviceFactoryForM010> emvDeviceFactoryForM010Provider;

  public Provider<EmvDeviceFactoryForFlex> emvDeviceFactoryForFlexProvider;

  /**
   * Built with a plain constructor rather than a static create, then memoized, so the SDK side
   * gets one loader per component.
   */
  public Provider<AcceptedPaymentMethodsLoader> acceptedPaymentMethodsLoaderFactoryProvider;

  public Provider<TransactionClient> provideTransactionApiClientProvider;

  public Provider<UserDao> provideUserDaoProvider;

  /**
   * Transaction repository shared by the find, decide, create-transaction and send-receipt use
   * cases.
   */
  public Provider<TransactionRepository> transactionRepositoryImplProvider;

  public Provider<FindTransactionUseCase> findTransactionUseCaseImplProvider;

  public Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentsUseCaseImplProvider;

  /**
   * Loader built with new and memoized; it combines transaction lookup with the e-money payment
   * lookup.
   */
  public Provider<TransactionLoader> transactionLoaderFactoryProvider;

  public Provider<ShopFetchController> shopFetchControllerFactoryProvider;

  public Provider<PrinterHub> printerHubProvider;

  public Provider<GetShopUseCase> getShopUseCaseImplProvider;

  public Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseImplProvider;

  public Provider<GetShopIdentifierUseCase> getSupportedQRCodeBrandsUrlUseCaseImplProvider;

  public Provider<QRCodeTransactionRepository> qRCodeTransactionRepositoryImplProvider;

  public Provider<StartQRCodeTransactionUseCase> startQRCodeTransactionUseCaseImplProvider;

  public Provider<CheckQRCodePaymentUseCase> checkQRCodePaymentUseCaseImplProvider;

  public Provider<AbortQRCodePaymentUseCase> abortQRCodePaymentUseCaseImplProvider;

  /**
   * Dispatcher with no dependencies; only the transaction manager receives it in this class.
   */
  public Provider<TransactionEventDispatcher> transactionEventDispatcherProvider;

  public Provider<DetermineTransactionAcquirerService> determineTransactionAcquirerServiceProvider;

  public Provider<CreateTransactionService> createTransactionServiceProvider;

  public Provider<TransactionProcessRepository> transactionProcessRepositoryImplProvider;

  /**
   * This field and the next have the same type; the authorise service receives them in
   * ARQC-then-TC order, so swapping which factory fills which field would swap the arguments.
   */
  public Provider<ProcessTransactionDataUseCase> transactionAuthoriseWithArqcUseCaseProvider;

  public Provider<ProcessTransactionDataUseCase> transactionAuthoriseWithTcUseCaseProvider;

  public Provider<AuthoriseTransactionService> authoriseTransactionServiceProvider;

  public Provider<UploadSignatureUseCase> transactionChargeUseCaseImplProvider;

  public Provider<ChargeTransactionService> chargeTransactionServiceProvider;

  public Provider<FailTransactionService> failTransactionServiceProvider;

  /**
   * Top of the card transaction chain; it holds the memoized credit-card processor built in
   * initialize.
   */
  public Provider<TransactionManager> transactionManagerProvider;

  public Provider<GetEmvEventUseCase> getEmvEventUseCaseImplProvider;

  public Provider<CreateEmoneyPaymentUseCase> createEmoneyPaymentUseCaseImplProvider;

  /**
   * Typed ReverseEmoneyPaymentUseCase and filled from the update-payment factory.
   */
  public Provider<ReverseEmoneyPaymentUseCase> updateEmoneyPaymentUseCaseImplProvider;

  /**
   * Three fields share the UpdateEmoneyPaymentUseCase type; they differ by factory: payment
   * status, unconfirmed status and refund status.
   */
  public Provider<UpdateEmoneyPaymentUseCase> onPaymentUpdateEmoneyPaymentStatusUseCaseProvider;

  public Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseImplProvider;

  public Provider<UserDeviceApi> provideUserApiClientProvider;

  /**
   * Login-user use case; its user repository exists only inside this provider.
   */
  public Provider<LoadLoginUserUseCase> loadLoginUserUseCaseImplProvider;

  public Provider<SendReceiptUseCase> sendReceiptUseCaseImplProvider;

  public Provider<UpdateEmoneyPaymentUseCase> onUnconfirmedEmoneyPaymentStatusUseCaseProvider;

  public Provider<UpdateTransactionUseCase> transactionRefundUseCaseImplProvider;

  public Provider<GetEmoneyPaymentInfoUseCase> getEmoneyRefundExecutabilityUseCaseImplProvider;

  public Provider<UpdateEmoneyPaymentUseCase> onRefundUpdateEmoneyPaymentStatusUseCaseProvider;

  /**
   * The four module objects are not kept as fields; they are only passed into factory create calls
   * inside initialize.
   */
  public CoreUserComponent2(CoreComponentImpl applicationComponentImpl,
      CoreUserModule coreUserModuleParam, CoreUserPersistenceModule coreUserPersistenceModuleParam,
      TelvarixApiUserModule telvarixApiUserModuleParam, UserDatabaseModule userDatabaseModuleParam) {
    // The parent must be stored before initialize runs, because initialize reads
    // applicationComponent almost at once; with the two statements reversed, the session
    // interceptor line would throw NullPointerException.
    this.applicationComponent = applicationComponentImpl;

    initialize(coreUserModuleParam, coreUserPersistenceModuleParam, telvarixApiUserModuleParam, userDatabaseModuleParam);
  }

  /**
   * Returns a new dock service on each call, made from the memoized printer hub plus the parent's
   * terminal monitor and SDK scope; only the hub is per-session here.
   */
  public SDKPrinterDockService sDKPrinterDockService() {
    return new SDKPrinterDockService(printerHubProvider.get(), applicationComponent.telvarixTerminalMonitorProvider.get(), applicationComponent.provideSdkScopeProvider.get());
  }

  /**
   * Assigns all providers in dependency order. Each create call receives the current field value,
   * so a provider must be assigned before any line that passes it on; moving a line above its
   * dependency would hand null to that factory. The raw (Provider) casts let implementation
   * factories fill fields typed as interfaces, which is why unchecked warnings are suppressed.
   * Providers wrapped inline and not stored are still memoized, but only their single consumer can
   * reach them.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final CoreUserModule coreUserModuleParam,
      final CoreUserPersistenceModule coreUserPersistenceModuleParam,
      final TelvarixApiUserModule telvarixApiUserModuleParam,
      final UserDatabaseModule userDatabaseModuleParam) {
    // Identifier and session providers come first, because nearly every later factory reads one of
    // them.
    this.shopIdentifierProvider = DoubleCheck.provider(CoreUserModule_ProvideShopIdentifierFactory.create(coreUserModuleParam));
    this.userSessionProvider = DoubleCheck.provider(CoreUserModule_ProvideUserSessionFactory.create(coreUserModuleParam));
    // The interceptor combines this session with the parent's session monitor; it must exist
    // before the OkHttp client line that captures it.
    this.userSessionInterceptorProvider = UserSessionInterceptor_Factory.create(userSessionProvider, applicationComponent.userSessionMonitorProvider);
    // The client receives the cache, connection, headers, session, system-availability and
    // API-error-tracking interceptors, the parent's set of extra interceptors and the session
    // itself; the availability interceptor factory is created inline around the parent's
    // availability monitor and is not cached.
    this.provideApiOkHttpClient$coreProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideApiOkHttpClient$coreFactory.create(telvarixApiUserModuleParam, applicationComponent.providesCacheProvider, applicationComponent.connectionInterceptorProvider, applicationComponent.headersInterceptorProvider, userSessionInterceptorProvider, SystemAvailabilityInterceptor_Factory.create(applicationComponent.systemAvailabilityMonitorProvider), applicationComponent.apiErrorTrackingInterceptorProvider, applicationComponent.setOfInterceptorProvider, userSessionProvider));
    // Depends on the client above, so the client line must stay first; base URL and Gson come from
    // the parent.
    this.provideLongTimeoutRetrofit$coreProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideLongTimeoutRetrofit$coreFactory.create(telvarixApiUserModuleParam, applicationComponent.provideApiBaseUrlProvider, provideApiOkHttpClient$coreProvider, applicationComponent.providesGsonProvider));
    // Shop API client on the long-timeout Retrofit; the shop repository captures it.
    this.provideShopApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideShopApiClientFactory.create(telvarixApiUserModuleParam, provideLongTimeoutRetrofit$coreProvider));
    this.userIdentifierProvider = DoubleCheck.provider(CoreUserModule_ProvideUserIdentifierFactory.create(coreUserModuleParam));
    // The database factory takes the user identifier, so each user's component opens its own
    // database; this line must precede every DAO line.
    this.provideAppDatabaseProvider = DoubleCheck.provider(UserDatabaseModule_ProvideAppDatabaseFactory.create(userDatabaseModuleParam, applicationComponent.provideApplicationContextProvider, userIdentifierProvider));
    // Each DAO provider reads the memoized database, so the first DAO get obtains the database
    // once and later DAOs reuse it.
    this.provideShopDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideShopDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    this.provideCompanyDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideCompanyDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    this.provideAccountHolderDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideAccountHolderDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    this.provideBankAccountDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideBankAccountDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    this.provideSettingsDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideSettingsDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    this.provideReceiptDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideReceiptDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    this.provideDepositSettingsDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideDepositSettingsDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    this.provideCorporateDisplayableDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideCorporateDisplayableDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    this.provideEmoneyAcceptedBrandsDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    this.provideSupportInformationDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideSupportInformationDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    // The accepted-payment-method DAO is memoized inline and reachable only through this
    // repository; the repository also receives the database provider directly.
    this.shopRepositoryImplProvider = DoubleCheck.provider((Provider) ShopRepositoryImpl_Factory.create(provideShopApiClientProvider, provideShopDaoProvider, provideCompanyDaoProvider, provideAccountHolderDaoProvider, provideBankAccountDaoProvider, provideSettingsDaoProvider, provideReceiptDaoProvider, provideDepositSettingsDaoProvider, provideCorporateDisplayableDaoProvider, provideEmoneyAcceptedBrandsDaoProvider, provideSupportInformationDaoProvider, DoubleCheck.provider(UserDatabaseModule_ProvideAcceptedPaymentMethodFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider)), provideAppDatabaseProvider));
    // Handler built from the parent's HTTP error handler, API service and coroutine dispatchers.
    this.flowUseCaseHandlerProvider = FlowUseCaseHandler_Factory.create(applicationComponent.httpErrorHandlerProvider, applicationComponent.telvarixApiServiceProvider, applicationComponent.provideCoroutineDispatchersProvider);
    // Needs both the shop identifier and the repository, hence its place after them.
    this.loadShopUseCaseImplProvider = DoubleCheck.provider((Provider) LoadShopUseCaseImpl_Factory.create(shopIdentifierProvider, shopRepositoryImplProvider, flowUseCaseHandlerProvider));
    // E-money API client on the long-timeout Retrofit, shared by the payments and credentials
    // repositories.
    this.provideEmoneyApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideEmoneyApiClientFactory.create(telvarixApiUserModuleParam, provideLongTimeoutRetrofit$coreProvider));
    // The e-money payments DAO is created and memoized inline, so only this repository can reach
    // it.
    this.emoneyPaymentsRepositoryImplProvider = DoubleCheck.provider((Provider) EmoneyPaymentsRepositoryImpl_Factory.create(provideEmoneyApiClientProvider, DoubleCheck.provider(UserDatabaseModule_ProvideEmoneyPaymentsDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider))));
    this.provideShopPreferencesProvider = DoubleCheck.provider(CoreUserPersistenceModule_ProvideShopPreferencesFactory.create(coreUserPersistenceModuleParam, shopIdentifierProvider, applicationComponent.sharedPreferencesWrapperFactoryProvider));
    // Compatibility check built from the payments repository, the parent's network connectivity
    // and the shop preferences.
    this.checkEmoneyDeviceCompatibilityUseCaseImplProvider = DoubleCheck.provider((Provider) CheckEmoneyDeviceCompatibilityUseCaseImpl_Factory.create(emoneyPaymentsRepositoryImplProvider, applicationComponent.networkConnectivityProvider, provideShopPreferencesProvider));
    // Terminal capability check combining the shop repository with the parent's terminal monitor.
    this.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider = DoubleCheck.provider((Provider) CheckEmvTerminalEmoneyCapabilityUseCaseImpl_Factory.create(shopIdentifierProvider, shopRepositoryImplProvider, applicationComponent.telvarixTerminalMonitorProvider, applicationComponent.useCaseHandlerProvider));
    // The analytics tracker provider is passed through a raw cast, so its element type is not
    // checked here against the factory's parameter.
    this.userEventServiceProvider = DoubleCheck.provider(UserEventService_Factory.create((Provider) applicationComponent.mixpanelAnalyticsTrackerProvider, applicationComponent.transactionTrackerProvider));
    // Credentials repository combining the parent's Android version and device model, the e-money
    // API client, the parent's credentials DAO and the event service.
    this.emoneyCredentialsRepositoryImplProvider = DoubleCheck.provider((Provider) EmoneyCredentialsRepositoryImpl_Factory.create(applicationComponent.provideAndroidVersionProvider, applicationComponent.provideDeviceModelProvider, provideEmoneyApiClientProvider, applicationComponent.provideEmoneyCredentialsDaoProvider, userEventServiceProvider));
    // Credential retrieval needs the shop identifier and the repository above.
    this.getEmoneyCredentialsUseCaseImplProvider = DoubleCheck.provider((Provider) GetEmoneyCredentialsUseCaseImpl_Factory.create(shopIdentifierProvider, emoneyCredentialsRepositoryImplProvider, applicationComponent.provideCoroutineDispatchersProvider, applicationComponent.useCaseHandlerProvider));
    this.authenticateThincaPaymentUseCaseImplProvider = DoubleCheck.provider((Provider) AuthenticateThincaPaymentUseCaseImpl_Factory.create(emoneyCredentialsRepositoryImplProvider, userEventServiceProvider, applicationComponent.useCaseHandlerProvider));
    // The update-credentials use case is memoized inline and reachable only through this payment
    // factory, while the factory itself is stored unwrapped.
    this.realThincaPaymentFactoryProvider = RealThincaPaymentFactory_Factory.create(applicationComponent.provideApplicationContextProvider, getEmoneyCredentialsUseCaseImplProvider, DoubleCheck.provider((Provider) UpdateEmoneyCredentialsUseCaseImpl_Factory.create(emoneyCredentialsRepositoryImplProvider, applicationComponent.useCaseHandlerProvider)), applicationComponent.realNfcRwAdapterProvider, userEventServiceProvider, applicationComponent.provideCoroutineDispatchersProvider, applicationComponent.provideApplicationPreferencesProvider);
    // Gathers shop loading, device and terminal capability checks, credential retrieval and
    // authentication, preferences, the payment factory and the event service; it receives the
    // application coroutine scope rather than the session scope.
    this.emoneyInitializationServiceProvider = DoubleCheck.provider(EmoneyInitializationService_Factory.create(loadShopUseCaseImplProvider, checkEmoneyDeviceCompatibilityUseCaseImplProvider, checkEmvTerminalEmoneyCapabilityUseCaseImplProvider, getEmoneyCredentialsUseCaseImplProvider, authenticateThincaPaymentUseCaseImplProvider, provideShopPreferencesProvider, (Provider) realThincaPaymentFactoryProvider, userEventServiceProvider, applicationComponent.provideApplicationCoroutineScopeProvider));
    this.emvEventRepositoryImplProvider = DoubleCheck.provider((Provider) EmvEventRepositoryImpl_Factory.create());
    // Must be assigned before the dock monitor and printer hub, which both capture it.
    this.provideUserSessionCoroutineScopeProvider = DoubleCheck.provider(CoreUserModule_ProvideUserSessionCoroutineScopeFactory.create(coreUserModuleParam));
    // Dock monitor built from the parent's command proxy factory, terminal monitor, preferences
    // and device events, plus the event repository and the session scope.
    this.mpiPrinterDockDeviceMonitorProvider = DoubleCheck.provider(MpiPrinterDockDeviceMonitor_Factory.create(applicationComponent.emvCommandProxyFactoryProvider, emvEventRepositoryImplProvider, applicationComponent.telvarixTerminalMonitorProvider, applicationComponent.provideApplicationPreferencesProvider, applicationComponent.deviceEventServiceProvider, provideUserSessionCoroutineScopeProvider));
    // Depends on the e-money service and the dock monitor, so both lines above must come first;
    // coreUserInitializer() returns this memoized instance.
    this.coreUserInitializerProvider = DoubleCheck.provider(CoreUserInitializer_Factory.create(shopIdentifierProvider, (Provider) applicationComponent.mixpanelAnalyticsTrackerProvider, emoneyInitializationServiceProvider, mpiPrinterDockDeviceMonitorProvider));
    // Fetch-shop use case combining the shop repository with the parent's handler, application
    // events and corporate settings monitor.
    this.fetchShopUseCaseImplProvider = DoubleCheck.provider((Provider) FetchShopUseCaseImpl_Factory.create(shopRepositoryImplProvider, applicationComponent.useCaseHandlerProvider, applicationComponent.applicationEventServiceProvider, applicationComponent.corporateSettingsMonitorProvider));
    // Fetch service built from the parent's session manager and application scope; the SDK fetch
    // controller factory and the credit-card processor also capture it.
    this.shopFetchServiceProvider = DoubleCheck.provider(ShopFetchService_Factory.create(fetchShopUseCaseImplProvider, applicationComponent.provideUserSessionManagerProvider, applicationComponent.provideApplicationCoroutineScopeProvider));
    this.provideRetrofitForDefault$coreProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideRetrofitForDefault$coreFactory.create(telvarixApiUserModuleParam, applicationComponent.provideApiBaseUrlProvider, provideApiOkHttpClient$coreProvider, applicationComponent.providesGsonProvider));
    // The EMV API client is memoized inline on the default Retrofit and visible only to the EMV
    // repository.
    this.emvRepositoryImplProvider = DoubleCheck.provider((Provider) EmvRepositoryImpl_Factory.create(DoubleCheck.provider(TelvarixApiUserModule_ProvideEmvApiClientFactory.create(telvarixApiUserModuleParam, provideRetrofitForDefault$coreProvider))));
    // Settings fetch also reads the parent's terminal repository and terminal monitor.
    this.fetchEmvTerminalSettingsUseCaseImplProvider = DoubleCheck.provider((Provider) FetchEmvTerminalSettingsUseCaseImpl_Factory.create(emvRepositoryImplProvider, applicationComponent.preferencesTerminalRepositoryProvider, applicationComponent.useCaseHandlerProvider, applicationComponent.telvarixTerminalMonitorProvider));
    this.fetchEmvTerminalFilesUseCaseImplProvider = DoubleCheck.provider((Provider) FetchEmvTerminalFilesUseCaseImpl_Factory.create(emvRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    this.requestEmvRkiUseCaseImplProvider = DoubleCheck.provider((Provider) RequestEmvRkiUseCaseImpl_Factory.create(emvRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    this.coroutineDownloaderProvider = CoroutineDownloader_Factory.create(applicationComponent.provideApplicationContextProvider);
    // The creator takes the three EMV use cases, the event repository, the downloader, the command
    // proxy factory, preferences and crash logging; the MPI initialization logger factory is
    // created inline and not cached.
    this.processorFactoryImplFactoryProvider = DoubleCheck.provider((Provider) ProcessorFactoryImpl_Factory_Factory.create(fetchEmvTerminalSettingsUseCaseImplProvider, fetchEmvTerminalFilesUseCaseImplProvider, requestEmvRkiUseCaseImplProvider, applicationComponent.deviceEventServiceProvider, emvEventRepositoryImplProvider, coroutineDownloaderProvider, applicationComponent.provideApplicationCoroutineScopeProvider, applicationComponent.emvCommandProxyFactoryProvider, applicationComponent.provideApplicationPreferencesProvider, MPIInitializationLogger_Factory.create((Provider) applicationComponent.mixpanelAnalyticsTrackerProvider), applicationComponent.crashLoggerProvider));
    this.emvBroadcastHelperImplProvider = DoubleCheck.provider((Provider) EmvBroadcastHelperImpl_Factory.create());
    // The firmware checker shares the broadcast helper and event repository with both device
    // factories.
    this.emvFirmwareUpdateCheckerProvider = DoubleCheck.provider(EmvFirmwareUpdateChecker_Factory.create(applicationComponent.provideApplicationCoroutineScopeProvider, emvBroadcastHelperImplProvider, emvEventRepositoryImplProvider, applicationComponent.deviceEventServiceProvider));
    // The M010 and Flex device factories receive identical provider lists, so they share the
    // processor creator, firmware checker, broadcast helper and event repository; the two lines
    // differ only in the factory class.
    this.emvDeviceFactoryForM010Provider = DoubleCheck.provider(EmvDeviceFactoryForM010_Factory.create(applicationComponent.provideApplicationContextProvider, applicationComponent.preferencesTerminalRepositoryProvider, processorFactoryImplFactoryProvider, emvFirmwareUpdateCheckerProvider, emvBroadcastHelperImplProvider, emvEventRepositoryImplProvider, applicationComponent.provideCoroutineDispatchersProvider, applicationComponent.crashLoggerProvider));
    this.emvDeviceFactoryForFlexProvider = DoubleCheck.provider(EmvDeviceFactoryForFlex_Factory.create(applicationComponent.provideApplicationContextProvider, applicationComponent.preferencesTerminalRepositoryProvider, processorFactoryImplFactoryProvider, emvFirmwareUpdateCheckerProvider, emvBroadcastHelperImplProvider, emvEventRepositoryImplProvider, applicationComponent.provideCoroutineDispatchersProvider, applicationComponent.crashLoggerProvider));
    // The loader shares the memoized e-money initialization service with the initializer and uses
    // the parent's main-thread handler and SDK scope.
    this.acceptedPaymentMethodsLoaderFactoryProvider = DoubleCheck.provider(new AcceptedPaymentMethodsLoaderFactory(shopIdentifierProvider, shopRepositoryImplProvider, applicationComponent.provideMainThreadHandlerProvider, emoneyInitializationServiceProvider, applicationComponent.provideSdkScopeProvider));
    this.provideTransactionApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideTransactionApiClientFactory.create(telvarixApiUserModuleParam, provideLongTimeoutRetrofit$coreProvider));
    // The user DAO provider is assigned just before the transaction repository because that line
    // captures it; the user repository reuses it later.
    this.provideUserDaoProvider = DoubleCheck.provider(UserDatabaseModule_ProvideUserDaoFactory.create(userDatabaseModuleParam, provideAppDatabaseProvider));
    // Transaction repository on the long-timeout API client, scoped by the shop identifier.
    this.transactionRepositoryImplProvider = DoubleCheck.provider((Provider) TransactionRepositoryImpl_Factory.create(provideTransactionApiClientProvider, shopIdentifierProvider, provideUserDaoProvider));
    // Lookup use case built from the transaction repository and the parent's dispatchers and
    // handler.
    this.findTransactionUseCaseImplProvider = DoubleCheck.provider((Provider) FindTransactionUseCaseImpl_Factory.create(transactionRepositoryImplProvider, applicationComponent.provideCoroutineDispatchersProvider, applicationComponent.useCaseHandlerProvider));
    this.getEmoneyPaymentsUseCaseImplProvider = DoubleCheck.provider((Provider) GetEmoneyPaymentsUseCaseImpl_Factory.create(emoneyPaymentsRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    // Combines transaction lookup with e-money payment lookup and the parent's transaction holder
    // factory and SDK scope.
    this.transactionLoaderFactoryProvider = DoubleCheck.provider(new TransactionLoaderFactory(findTransactionUseCaseImplProvider, applicationComponent.transactionHolderFactoryProvider, applicationComponent.provideSdkScopeProvider, getEmoneyPaymentsUseCaseImplProvider));
    // Constructed with new around the fetch service, then memoized.
    this.shopFetchControllerFactoryProvider = DoubleCheck.provider(new ShopFetchControllerFactory(shopFetchServiceProvider));
    // The hub combines the parent's Bluetooth printer monitor with the dock monitor on the session
    // scope; its receipt ML use case is memoized inline from the shop repository and the parent's
    // receipt ML creator.
    this.printerHubProvider = DoubleCheck.provider((Provider) PrinterHub_Factory.create(applicationComponent.provideApplicationContextProvider, applicationComponent.bluetoothPrinterMonitorProvider, mpiPrinterDockDeviceMonitorProvider, provideUserSessionCoroutineScopeProvider, DoubleCheck.provider((Provider) CreateReceiptMLUseCaseImpl_Factory.create(shopRepositoryImplProvider, applicationComponent.receiptMLCreatorProvider)), applicationComponent.deviceEventServiceProvider));
    this.getShopUseCaseImplProvider = DoubleCheck.provider((Provider) GetShopUseCaseImpl_Factory.create(shopIdentifierProvider, shopRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    this.loadSupportInformationUseCaseImplProvider = DoubleCheck.provider((Provider) LoadSupportInformationUseCaseImpl_Factory.create(shopRepositoryImplProvider, flowUseCaseHandlerProvider));
    // Stored in a field typed GetShopIdentifierUseCase, filled from the supported-QR-brands
    // factory.
    this.getSupportedQRCodeBrandsUrlUseCaseImplProvider = DoubleCheck.provider((Provider) GetSupportedQRCodeBrandsUrlUseCaseImpl_Factory.create(shopIdentifierProvider, shopRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    // The QR code API client is memoized inline and reachable only through this repository, which
    // the refund use case also uses.
    this.qRCodeTransactionRepositoryImplProvider = DoubleCheck.provider((Provider) QRCodeTransactionRepositoryImpl_Factory.create(DoubleCheck.provider(TelvarixApiUserModule_ProvideQRCodeApiClientFactory.create(telvarixApiUserModuleParam, provideLongTimeoutRetrofit$coreProvider))));
    // Starting a QR transaction also reports through the event service; check and abort use only
    // the repository and handler.
    this.startQRCodeTransactionUseCaseImplProvider = DoubleCheck.provider((Provider) StartQRCodeTransactionUseCaseImpl_Factory.create(qRCodeTransactionRepositoryImplProvider, userEventServiceProvider, applicationComponent.useCaseHandlerProvider));
    this.checkQRCodePaymentUseCaseImplProvider = DoubleCheck.provider((Provider) CheckQRCodePaymentUseCaseImpl_Factory.create(qRCodeTransactionRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    this.abortQRCodePaymentUseCaseImplProvider = DoubleCheck.provider((Provider) AbortQRCodePaymentUseCaseImpl_Factory.create(qRCodeTransactionRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    // Dispatcher created with no inputs and memoized, so the transaction manager always gets the
    // same one.
    this.transactionEventDispatcherProvider = DoubleCheck.provider(TransactionEventDispatcher_Factory.create());
    // The decide use case is memoized inline and only visible to the acquirer service.
    this.determineTransactionAcquirerServiceProvider = DoubleCheck.provider(DetermineTransactionAcquirerService_Factory.create(DoubleCheck.provider((Provider) TransactionDecideUseCaseImpl_Factory.create(transactionRepositoryImplProvider, applicationComponent.useCaseHandlerProvider))));
    // Card create-transaction use case memoized inline inside the create service.
    this.createTransactionServiceProvider = DoubleCheck.provider(CreateTransactionService_Factory.create(DoubleCheck.provider((Provider) CreditCardCreateTransactionUseCaseImpl_Factory.create(transactionRepositoryImplProvider, applicationComponent.useCaseHandlerProvider))));
    // The process API client is memoized inline; authorise, charge, fail, abort and refund all go
    // through this one repository.
    this.transactionProcessRepositoryImplProvider = DoubleCheck.provider((Provider) TransactionProcessRepositoryImpl_Factory.create(DoubleCheck.provider(TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory.create(telvarixApiUserModuleParam, provideLongTimeoutRetrofit$coreProvider))));
    this.transactionAuthoriseWithArqcUseCaseProvider = DoubleCheck.provider((Provider) TransactionAuthoriseWithArqcUseCase_Factory.create(transactionProcessRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    this.transactionAuthoriseWithTcUseCaseProvider = DoubleCheck.provider((Provider) TransactionAuthoriseWithTcUseCase_Factory.create(transactionProcessRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    // The magstripe use case is memoized inline, so the authorise service is its only holder.
    this.authoriseTransactionServiceProvider = DoubleCheck.provider((Provider) AuthoriseTransactionService_Factory.create(transactionAuthoriseWithArqcUseCaseProvider, transactionAuthoriseWithTcUseCaseProvider, DoubleCheck.provider((Provider) TransactionAuthoriseWithMagstripeUseCase_Factory.create(transactionProcessRepositoryImplProvider, applicationComponent.useCaseHandlerProvider))));
    this.transactionChargeUseCaseImplProvider = DoubleCheck.provider((Provider) TransactionChargeUseCaseImpl_Factory.create(applicationComponent.provideApplicationContextProvider, transactionProcessRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    // The charge service receives the shop identifier, the charge use case and a signature
    // operation memoized inline from the application context.
    this.chargeTransactionServiceProvider = DoubleCheck.provider(ChargeTransactionService_Factory.create(shopIdentifierProvider, transactionChargeUseCaseImplProvider, DoubleCheck.provider(SignatureOperation_Factory.create(applicationComponent.provideApplicationContextProvider))));
    // The fail use case is memoized inline inside the fail service.
    this.failTransactionServiceProvider = DoubleCheck.provider(FailTransactionService_Factory.create(DoubleCheck.provider((Provider) TransactionFailUseCaseImpl_Factory.create(transactionProcessRepositoryImplProvider, applicationComponent.useCaseHandlerProvider))));
    // The credit-card processor is memoized inline from the acquirer, create, authorise, charge
    // and fail services, an unwrapped abort service factory around a memoized abort use case, the
    // shop fetch service and parent providers; the manager then adds the event dispatcher,
    // application events and application scope. Every service named here must be assigned above
    // this line.
    this.transactionManagerProvider = DoubleCheck.provider(TransactionManager_Factory.create(DoubleCheck.provider(CreditCardTransactionProcessor_Factory.create(determineTransactionAcquirerServiceProvider, createTransactionServiceProvider, authoriseTransactionServiceProvider, chargeTransactionServiceProvider, failTransactionServiceProvider, AbortTransactionService_Factory.create(DoubleCheck.provider((Provider) TransactionAbortUseCaseImpl_Factory.create(transactionProcessRepositoryImplProvider, applicationComponent.useCaseHandlerProvider))), shopFetchServiceProvider, applicationComponent.emvCommandProxyFactoryProvider, applicationComponent.unsafeStringsProvider, applicationComponent.provideApplicationCoroutineScopeProvider)), transactionEventDispatcherProvider, applicationComponent.applicationEventServiceProvider, applicationComponent.provideApplicationCoroutineScopeProvider));
    // Reads only the event repository.
    this.getEmvEventUseCaseImplProvider = DoubleCheck.provider((Provider) GetEmvEventUseCaseImpl_Factory.create(emvEventRepositoryImplProvider));
    // Creating an e-money payment needs both the payments and credentials repositories plus the
    // shop identifier.
    this.createEmoneyPaymentUseCaseImplProvider = DoubleCheck.provider((Provider) CreateEmoneyPaymentUseCaseImpl_Factory.create(emoneyPaymentsRepositoryImplProvider, emoneyCredentialsRepositoryImplProvider, applicationComponent.useCaseHandlerProvider, shopIdentifierProvider));
    this.updateEmoneyPaymentUseCaseImplProvider = DoubleCheck.provider((Provider) UpdateEmoneyPaymentUseCaseImpl_Factory.create(emoneyPaymentsRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    // The payment-status use case adds network connectivity and an unwrapped logger factory around
    // the event service.
    this.onPaymentUpdateEmoneyPaymentStatusUseCaseProvider = DoubleCheck.provider((Provider) OnPaymentUpdateEmoneyPaymentStatusUseCase_Factory.create(emoneyPaymentsRepositoryImplProvider, applicationComponent.networkConnectivityProvider, applicationComponent.useCaseHandlerProvider, OnPaymentLogger_Factory.create(userEventServiceProvider)));
    this.deleteEmoneyPaymentUseCaseImplProvider = DoubleCheck.provider((Provider) DeleteEmoneyPaymentUseCaseImpl_Factory.create(emoneyPaymentsRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    // User API client on the default Retrofit, captured by the user repository on the next line.
    this.provideUserApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideUserApiClientFactory.create(telvarixApiUserModuleParam, provideRetrofitForDefault$coreProvider));
    // The user repository and the authentication type are memoized inline, so only this use case
    // holds them; the repository combines the user API, both identifiers and the user DAO.
    this.loadLoginUserUseCaseImplProvider = DoubleCheck.provider((Provider) LoadLoginUserUseCaseImpl_Factory.create(userIdentifierProvider, DoubleCheck.provider((Provider) UserRepositoryImpl_Factory.create(provideUserApiClientProvider, userIdentifierProvider, DoubleCheck.provider((Provider) CoreUserModule_ProvideAuthenticationTypeFactory.create(coreUserModuleParam)), shopIdentifierProvider, provideUserDaoProvider)), flowUseCaseHandlerProvider));
    // Sending receipts spans both the card transaction and e-money payments repositories.
    this.sendReceiptUseCaseImplProvider = DoubleCheck.provider((Provider) SendReceiptUseCaseImpl_Factory.create(transactionRepositoryImplProvider, emoneyPaymentsRepositoryImplProvider, applicationComponent.useCaseHandlerProvider, applicationComponent.provideCoroutineDispatchersProvider));
    // Same shape as the payment-status line, with the unconfirmed logger instead.
    this.onUnconfirmedEmoneyPaymentStatusUseCaseProvider = DoubleCheck.provider((Provider) OnUnconfirmedEmoneyPaymentStatusUseCase_Factory.create(emoneyPaymentsRepositoryImplProvider, applicationComponent.networkConnectivityProvider, applicationComponent.useCaseHandlerProvider, OnUnconfirmedLogger_Factory.create(userEventServiceProvider)));
    // Refund uses both the process repository and the QR code repository, so both must already be
    // assigned.
    this.transactionRefundUseCaseImplProvider = DoubleCheck.provider((Provider) TransactionRefundUseCaseImpl_Factory.create(transactionProcessRepositoryImplProvider, qRCodeTransactionRepositoryImplProvider, userEventServiceProvider, applicationComponent.useCaseHandlerProvider));
    this.getEmoneyRefundExecutabilityUseCaseImplProvider = DoubleCheck.provider((Provider) GetEmoneyRefundExecutabilityUseCaseImpl_Factory.create(emoneyPaymentsRepositoryImplProvider, applicationComponent.useCaseHandlerProvider));
    // Refund-status update differs from the two status lines above by taking no logger.
    this.onRefundUpdateEmoneyPaymentStatusUseCaseProvider = DoubleCheck.provider((Provider) OnRefundUpdateEmoneyPaymentStatusUseCase_Factory.create(emoneyPaymentsRepositoryImplProvider, applicationComponent.networkConnectivityProvider, applicationComponent.useCaseHandlerProvider));
  }

  @Override
  public CoreUserInitializer coreUserInitializer() {
    // Returns the memoized initializer, so repeated calls give the same instance.
    return coreUserInitializerProvider.get();
  }

  @Override
  public CoreUserUiComponent.Builder coreUserUiComponentBuilder() {
    // Returns a new builder per call, carrying both components so the UI graph can read session
    // and application providers.
    return new CoreUserUiComponentBuilder(applicationComponent, userComponent);
  }

  @Override
  public EmoneyInitializationService emoneyInitializationService() {
    // Same memoized instance that the initializer and payment-methods loader received.
    return emoneyInitializationServiceProvider.get();
  }

  @Override
  public EmvCommandProxyFactory emvCommandProxyFactory() {
    // Delegates to the parent, so this object is not session-scoped.
    return applicationComponent.emvCommandProxyFactory();
  }

  @Override
  public EmvDeviceFactoryForFlex emvDeviceFactoryForFlex() {
    // Both device accessors return their memoized factories.
    return emvDeviceFactoryForFlexProvider.get();
  }

  @Override
  public EmvDeviceFactoryForM010 emvDeviceFactoryForM010() {
    return emvDeviceFactoryForM010Provider.get();
  }

  @Override
  public EmvEventRepository emvEventRepository() {
    return emvEventRepositoryImplProvider.get();
  }

  @Override
  public FetchShopUseCase fetchShopUseCase() {
    return fetchShopUseCaseImplProvider.get();
  }

  @Override
  public LocationClient locationClient() {
    // Wraps the parent's location service in a new LocationClient on each call.
    return new LocationClient(applicationComponent.locationServiceProvider.get());
  }

  @Override
  public SharedUiDelegateComponent.Factory sharedUiDelegateComponentFactory() {
    // New factory per call, given both components like the UI builder.
    return new SharedUiDelegateComponentFactory(applicationComponent, userComponent);
  }

  @Override
  public ShopFetchService shopFetchService() {
    return shopFetchServiceProvider.get();
  }

  @Override
  public UserEventService userEventService() {
    return userEventServiceProvider.get();
  }

  @Override
  public UserSession userSession() {
    // Reads the memoized session, the same object the HTTP client was built with.
    return userSessionProvider.get();
  }

  @Override
  public CoroutineScope userSessionCoroutineScope() {
    // The session scope, distinct from the application scope held by the parent.
    return provideUserSessionCoroutineScopeProvider.get();
  }
}
