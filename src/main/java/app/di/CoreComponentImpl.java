/*
 * Wires the core object graph for the app's dependency injection. The constructor takes eight
 * modules and the external CoreDependencies and turns them into providers, linking each one to the
 * providers it needs. The accessor methods at the bottom return objects from those providers. Most
 * providers are wrapped in DoubleCheck: each builds its object on its first get() and returns that
 * same object from then on. The few kept as bare generated factories build a new object on every
 * get(). Factories keep the provider references they are given when created, so the constructor
 * must assign providers in dependency order.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.telvarix.android.core.analytics.AnalyticsTracker;
import com.telvarix.android.core.analytics.ApplicationEventTracker_Factory;
import com.telvarix.android.core.analytics.CoreScreenTracker;
import com.telvarix.android.core.analytics.CoreScreenTracker_Factory;
import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;
import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker_Factory;
import com.telvarix.android.core.analytics.MixpanelApiFactory;
import com.telvarix.android.core.analytics.MixpanelApiFactory_Factory;
import com.telvarix.android.core.analytics.SdkMethodCallLogger;
import com.telvarix.android.core.analytics.SdkMethodCallLogger_Factory;
import com.telvarix.android.core.analytics.TransactionTracker;
import com.telvarix.android.core.analytics.TransactionTracker_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.CoreApiUseCaseMonitor;
import com.telvarix.android.core.analytics.monitor.usecase.CoreApiUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger;
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.GetBusinessEntityListUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.GetShopListUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.SendReceiptUseCaseMonitor;
import com.telvarix.android.core.analytics.monitor.usecase.SendReceiptUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionAbortUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionAuthoriseUseCaseMonitor;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionAuthoriseUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionChargeUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionCreateUseCaseMonitor;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionCreateUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionDecideUseCaseMonitor;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionDecideUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionFailUseCaseMonitor;
import com.telvarix.android.core.analytics.monitor.usecase.TransactionFailUseCaseMonitor_Factory;
import com.telvarix.android.core.analytics.mutation.EmoneyInitializationStatusMutation_Factory;
import com.telvarix.android.core.analytics.mutation.NetworkMutation_Factory;
import com.telvarix.android.core.analytics.mutation.TerminalMutation_Factory;
import com.telvarix.android.core.analytics.mutation.UserIdentifierMutation_Factory;
import com.telvarix.android.core.application.ApplicationVisibilityObserver;
import com.telvarix.android.core.application.ApplicationVisibilityObserver_Factory;
import com.telvarix.android.core.application.CoreApplicationActivityLifecycleCallbacks;
import com.telvarix.android.core.application.CoreApplicationActivityLifecycleCallbacks_Factory;
import com.telvarix.android.core.application.CoreApplicationFragmentLifecycleCallbacks_Factory;
import com.telvarix.android.core.application.CoreApplicationInitializer;
import com.telvarix.android.core.application.CoreApplicationInitializer_Factory;
import com.telvarix.android.core.application.CoreBaseModule;
import com.telvarix.android.core.application.CoreBaseModule_ProvideAndroidVersionFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideApplicationContextFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideApplicationCoroutineScopeFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideApplicationFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideBroadcastManagerFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideClientNameFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideClientVersionFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideContentResolverFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideCoroutineDispatchersProviderFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideDeviceManufacturerFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideDeviceModelFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideEventBusFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideIsClientLibraryFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideIsSTORESAppFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideLocaleFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideLocaleInformationFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideMainThreadHandlerFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideNotificationManagerFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideUserSessionManagerFactory;
import com.telvarix.android.core.application.CorporateSettingsMonitor;
import com.telvarix.android.core.application.CorporateSettingsMonitor_Factory;
import com.telvarix.android.core.application.DeleteRealmFiles;
import com.telvarix.android.core.application.DeleteRealmFiles_Factory;
import com.telvarix.android.core.application.FirebaseRemoteConfigManager;
import com.telvarix.android.core.application.LegacyPreferencesMigration;
import com.telvarix.android.core.application.LegacyPreferencesMigration_Factory;
import com.telvarix.android.core.application.NetworkStabilityMonitor;
import com.telvarix.android.core.application.NetworkStabilityMonitor_Factory;
import com.telvarix.android.core.application.PrinterPreferencesMigration;
import com.telvarix.android.core.application.PrinterPreferencesMigration_Factory;
import com.telvarix.android.core.application.UserSessionChangeHandler;
import com.telvarix.android.core.application.UserSessionChangeHandler_Factory;
import com.telvarix.android.core.database.application.ApplicationDatabaseModule;
import com.telvarix.android.core.database.application.ApplicationDatabaseModule_ProvideCommonDatabaseFactory;
import com.telvarix.android.core.database.application.ApplicationDatabaseModule_ProvideEmoneyCredentialsDaoFactory;
import com.telvarix.android.core.database.application.dao.CredentialsDao;
import com.telvarix.android.core.database.user.StorageUserDatabaseFactory_Factory;
import com.telvarix.android.core.domain.model.login.AuthenticationFactory_Factory;
import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.domain.model.login.AuthenticationTokenFactory_Factory;
import com.telvarix.android.core.domain.model.update.UpdateAppRepository;
import com.telvarix.android.core.domain.model.update.UpdateAppRepositoryImpl_Factory;
import com.telvarix.android.core.domain.model.usersession.UserSessionFactory_Factory;
import com.telvarix.android.core.domain.usecase.battery.GetBatteryLevelUseCase;
import com.telvarix.android.core.domain.usecase.battery.impl.GetBatteryLevelUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase;
import com.telvarix.android.core.domain.usecase.login.ChooseShopUseCase;
import com.telvarix.android.core.domain.usecase.login.GetBusinessEntityListUseCase;
import com.telvarix.android.core.domain.usecase.login.GetShopListUseCase;
import com.telvarix.android.core.domain.usecase.login.LogoutUseCase;
import com.telvarix.android.core.domain.usecase.login.impl.ChooseShopUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.login.impl.GetBusinessEntityListUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.login.impl.GetShopListUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.login.impl.LoginUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.login.impl.LogoutUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.update.CheckUpdateAppAvailableUseCase;
import com.telvarix.android.core.domain.usecase.update.CheckUpdateAppAvailableUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.update.GetUpdateAppNecessityUseCase;
import com.telvarix.android.core.domain.usecase.update.GetUpdateAppNecessityUseCaseImpl_Factory;
import com.telvarix.android.core.emv.TelvarixTerminalEventSource;
import com.telvarix.android.core.emv.TelvarixTerminalEventSource_Factory;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor_Factory;
import com.telvarix.android.core.emv.TelvarixTerminalObserver_Factory;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory_Factory;
import com.telvarix.android.core.emv.command.FlexEmvCommandProxyImpl;
import com.telvarix.android.core.emv.command.FlexEmvCommandProxyImpl_Factory;
import com.telvarix.android.core.emv.command.M010EmvCommandProxyImpl;
import com.telvarix.android.core.emv.command.M010EmvCommandProxyImpl_Factory;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.ApplicationEventService_Factory;
import com.telvarix.android.core.event.ApplicationEventSubscriber;
import com.telvarix.android.core.event.ApplicationEventSubscriber_Factory;
import com.telvarix.android.core.event.DeviceEventService;
import com.telvarix.android.core.event.DeviceEventService_Factory;
import com.telvarix.android.core.factory.BroadcastManagerHolder;
import com.telvarix.android.core.infrastructure.api.BuildTypeNetworkModule;
import com.telvarix.android.core.infrastructure.api.BuildTypeNetworkModule_ProvideNetworkLoggerFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule_ProvideRetrofit$coreFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule_ProvideApiBaseUrl$coreFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule_ProvideEnvironment$coreFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule_ProvidesCache$coreFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule_ProvidesGson$coreFactory;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler_Factory;
import com.telvarix.android.core.infrastructure.api.VedettApiModule;
import com.telvarix.android.core.infrastructure.api.VedettApiModule_ProvideUpdateAppClient$coreFactory;
import com.telvarix.android.core.infrastructure.api.VedettApiModule_ProvideUpdateAppGson$coreFactory;
import com.telvarix.android.core.infrastructure.api.VedettApiModule_ProvideUpdateAppRetrofit$coreFactory;
import com.telvarix.android.core.infrastructure.api.VedettApiModule_ProvideVedetteBaseUrl$coreFactory;
import com.telvarix.android.core.infrastructure.api.interceptor.ApiErrorTrackingInterceptor_Factory;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor_Factory;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor_Factory;
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer_Factory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideApplicationPreferencesFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideDatabaseVersionFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository_Factory;
import com.telvarix.android.core.infrastructure.persistence.update.PreferencesUpdateAppRepository_Factory;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory_Factory;
import com.telvarix.android.core.infrastructure.repository.battery.BatteryRepositoryImpl_Factory;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService_Factory;
import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder_Factory;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationLaunchOperator;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationLaunchOperator_Factory;
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService;
import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.infrastructure.service.location.LocationService_Factory;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTokenTranslator_Factory;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionMonitor;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionMonitor_Factory;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionRepository_Factory;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionTranslator_Factory;
import com.telvarix.android.core.infrastructure.thincapayment.RealNfcRwAdapter;
import com.telvarix.android.core.infrastructure.thincapayment.RealNfcRwAdapter_Factory;
import com.telvarix.android.core.presentation.CoreBaseUiComponent;
import com.telvarix.android.core.presentation.PlayerController;
import com.telvarix.android.core.presentation.UnsafeStrings;
import com.telvarix.android.core.presentation.UnsafeStrings_Factory;
import com.telvarix.android.core.presentation.common.AppVersionProvider;
import com.telvarix.android.core.presentation.common.AppVersionProvider_Factory;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager_Factory;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.presentation.domain.UseCaseHandler_Factory;
import com.telvarix.android.core.presentation.sound.PaymentSound;
import com.telvarix.android.core.presentation.sound.PaymentSound_Factory;
import com.telvarix.android.core.printer.service.BluetoothPrinterMonitor;
import com.telvarix.android.core.printer.service.BluetoothPrinterMonitor_Factory;
import com.telvarix.android.core.sdk.SDKAuthorizationService;
import com.telvarix.android.core.sdk.SDKAuthorizationService_Factory;
import com.telvarix.android.core.sdk.domain.usecase.RealDateTimeProvider_Factory;
import com.telvarix.android.core.sdk.domain.usecase.SDKCheckAuthorizationStateUseCaseImpl_Factory;
import com.telvarix.android.core.sdk.domain.usecase.SDKCheckSavedAuthorizationStateUseCaseImpl_Factory;
import com.telvarix.android.core.sdk.infrastructure.SDKApiBaseModule;
import com.telvarix.android.core.sdk.infrastructure.SDKApiBaseModule_ProvideAuthorizationSDKApiClientFactory;
import com.telvarix.android.core.sdk.infrastructure.SDKApiBaseModule_ProvideRetrofit$coreFactory;
import com.telvarix.android.core.sdk.infrastructure.SDKApiBaseModule_ProvideSDKBaseUrl$coreFactory;
import com.telvarix.android.core.sdk.infrastructure.repository.SDKRepositoryImpl_Factory;
import com.telvarix.android.core.service.SystemAvailabilityMonitor;
import com.telvarix.android.core.service.SystemAvailabilityMonitor_Factory;
import com.telvarix.android.core.utils.NetworkConnectivity;
import com.telvarix.android.core.utils.NetworkConnectivity_Factory;
import com.telvarix.android.core.utils.ReceiptMLCreator;
import com.telvarix.android.core.utils.ReceiptMLCreator_Factory;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;
import com.telvarix.android.storespaymentssdk.internal.ActivityLifecycleTracker;
import com.telvarix.android.storespaymentssdk.internal.ActivityLifecycleTrackerFactory;
import com.telvarix.android.storespaymentssdk.internal.SdkDependencies;
import com.telvarix.android.storespaymentssdk.internal.SdkDependenciesFactory;
import com.telvarix.android.storespaymentssdk.internal.UserSessionObserver;
import com.telvarix.android.storespaymentssdk.internal.UserSessionObserverFactory;
import com.telvarix.android.storespaymentssdk.internal.transaction.TransactionHolderFactory;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Cache;
import okhttp3.Interceptor;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one final provider per binding. Code handed this component, such as the UI component
 * builder, can read the public fields directly, but none can be replaced once the constructor
 * ends.
 */
public final class CoreComponentImpl implements AppComponent {
    /**
     * Self reference passed to CoreBaseUiComponentBuilder, so every builder reads providers from
     * this same component and shares its cached objects.
     */
    public final CoreComponentImpl component = this;
    public final Provider<EventBus> provideEventBusProvider;
    public final Provider<Context> provideApplicationContextProvider;
    public final Provider<MixpanelApiFactory> mixpanelApiFactoryProvider;
    /**
     * Kept as the bare generated factory rather than a cached provider, so each get() makes a new
     * network mutation. The constructor also adds this same factory to the tracker's mutation set.
     */
    public final NetworkMutation_Factory networkMutationProvider;
    /**
     * A single cached tracker that most analytics consumers below receive. The constructor casts
     * it to a raw Provider where a factory declares another tracker type, and
     * mixpanelAnalyticsContract() returns it as AnalyticsTracker.
     */
    public final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;
    public final Provider<ApplicationEventService> applicationEventServiceProvider;
    public final Provider<BroadcastManagerHolder.BroadcastRegistry> provideBroadcastManagerProvider;
    public final Provider<Boolean> provideIsStoresAppProvider;
    public final Provider<SharedPreferencesWrapperFactory> sharedPreferencesWrapperFactoryProvider;
    public final Provider<ApplicationPreferences> provideApplicationPreferencesProvider;
    /**
     * Unscoped: each get() makes a new terminal repository, and every one reads the same cached
     * ApplicationPreferences.
     */
    public final PreferencesTerminalRepository_Factory preferencesTerminalRepositoryProvider;
    public final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;
    public final Provider<Application> provideApplicationProvider;
    public final Provider<PrinterPreferencesMigration> printerPreferencesMigrationProvider;
    public final AuthenticationTokenTranslator_Factory authenticationTokenTranslatorProvider;
    /**
     * Unscoped: each get() makes a new cryptographer, but its key comes from a cached provider, so
     * all instances share one key.
     */
    public final StringCryptographer_Factory stringCryptographerProvider;
    public final UserSessionTranslator_Factory userSessionTranslatorProvider;
    public final UserSessionRepository_Factory userSessionRepositoryProvider;
    public final Provider<UserSessionManager> provideUserSessionManagerProvider;
    public final Provider<LocationService> locationServiceProvider;
    /**
     * Unscoped: each get() makes a new notification wrapper, but all of them wrap one cached
     * system notification manager.
     */
    public final TelvarixNotificationManager_Factory telvarixNotificationManagerProvider;
    public final Provider<PlayerController> provideTelvarixExoPlayerWrapperProvider;
    public final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;
    public final Provider<CoreScreenTracker> coreScreenTrackerProvider;
    public final Provider<CoreApplicationActivityLifecycleCallbacks> coreApplicationActivityLifecycleCallbacksProvider;
    public final Provider<BluetoothPrinterMonitor> bluetoothPrinterMonitorProvider;
    public final Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider;
    public final Provider<CoroutineScope> provideApplicationCoroutineScopeProvider;
    public final Provider<NetworkConnectivity> networkConnectivityProvider;
    public final Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider;
    public final Provider<UserSessionChangeHandler> userSessionChangeHandlerProvider;
    public final Provider<ApplicationEventSubscriber> applicationEventSubscriberProvider;
    public final Provider<GooglePlayCheckService> googlePlayCheckServiceProvider;
    public final Provider<EmoneyInitializationLaunchOperator> emoneyInitializationLaunchOperatorProvider;
    public final Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider;
    public final Provider<TelvarixApiService> telvarixApiServiceProvider;
    /**
     * This monitor, the shop list monitor below and the charge monitor are bare factories, so each
     * get() builds a fresh monitor. The other transaction monitors are cached.
     */
    public final GetBusinessEntityListUseCaseMonitor_Factory getBusinessEntityListUseCaseMonitorProvider;
    public final GetShopListUseCaseMonitor_Factory getShopListUseCaseMonitorProvider;
    public final Provider<SendReceiptUseCaseMonitor> sendReceiptUseCaseMonitorProvider;
    public final Provider<TransactionDecideUseCaseMonitor> transactionDecideUseCaseMonitorProvider;
    public final Provider<TransactionCreateUseCaseMonitor> transactionCreateUseCaseMonitorProvider;
    public final Provider<TransactionAuthoriseUseCaseMonitor> transactionAuthoriseUseCaseMonitorProvider;
    public final TransactionChargeUseCaseMonitor_Factory transactionChargeUseCaseMonitorProvider;
    public final Provider<TransactionFailUseCaseMonitor> transactionFailUseCaseMonitorProvider;
    public final Provider<CoreApiUseCaseMonitor> coreApiUseCaseMonitorProvider;
    public final Provider<DeleteRealmFiles> deleteRealmFilesProvider;
    public final Provider<LegacyPreferencesMigration> legacyPreferencesMigrationProvider;
    public final Provider<CoreApplicationInitializer> coreApplicationInitializerProvider;
    public final Provider<DeviceEventService> deviceEventServiceProvider;
    /**
     * Cached, so the base URL is resolved once from the environment and then stays fixed for this
     * component's lifetime.
     */
    public final Provider<String> provideApiBaseUrlProvider;
    public final Provider<Cache> providesCacheProvider;
    public final Provider<Gson> providesGsonProvider;
    public final ConnectionInterceptor_Factory connectionInterceptorProvider;
    public final ApiErrorTrackingInterceptor_Factory apiErrorTrackingInterceptorProvider;
    public final Provider<String> provideLocaleInformationProvider;
    public final Provider<String> provideClientNameProvider;
    public final Provider<String> provideClientVersionProvider;
    public final Provider<Boolean> provideIsClientLibraryProvider;
    public final Provider<String> provideAndroidVersionProvider;
    public final Provider<String> provideDeviceManufacturerProvider;
    public final Provider<String> provideDeviceModelProvider;
    public final UserAgentBuilder_Factory userAgentBuilderProvider;
    public final Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider;
    public final HeadersInterceptor_Factory headersInterceptorProvider;
    public final Provider<Interceptor> provideNetworkLoggerProvider;
    /**
     * Multibound set of extra interceptors. It holds exactly one element, the network logger, and
     * is shared by the main, SDK and update Retrofit builders.
     */
    public final SetFactory setOfInterceptorProvider;
    public final Provider<AuthenticationRepository> provideAuthenticationRepositoryProvider;
    public final Provider<SystemAvailabilityMonitor> systemAvailabilityMonitorProvider;
    public final HttpErrorHandler_Factory httpErrorHandlerProvider;
    public final Provider<UseCaseHandler> useCaseHandlerProvider;
    public final Provider<LogoutUseCase> logoutUseCaseProvider;
    public final Provider<PaymentSound> paymentSoundProvider;
    public final Provider<UserSessionObserver> userSessionObserverProvider;
    public final Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;
    public final Provider<DispatcherProvider> provideCoroutineDispatchersProvider;
    public final SDKCheckSavedAuthorizationStateUseCaseImpl_Factory sdkCheckSavedAuthorizationStateUseCaseProvider;
    public final Provider<SDKAuthorizationService> sdkAuthorizationServiceProvider;
    public final Provider<SdkDependencies> sdkDependenciesProvider;
    public final Provider<SdkMethodCallLogger> sdkMethodCallLoggerProvider;
    public final AuthenticationFactory_Factory authenticationFactoryProvider;
    public final Provider<AuthenticationUseCase> loginUseCaseProvider;
    public final Provider<AppVersionProvider> appVersionProvider;
    public final Provider<ChooseShopUseCase> chooseShopUseCaseProvider;
    public final Provider<GetBusinessEntityListUseCase> getBusinessEntityListUseCaseProvider;
    public final Provider<GetShopListUseCase> getShopListUseCaseProvider;
    public final Provider<UserSessionMonitor> userSessionMonitorProvider;
    public final Provider<CredentialsDao> provideEmoneyCredentialsDaoProvider;
    public final Provider<TransactionTracker> transactionTrackerProvider;
    /**
     * Bare factory for the M010 proxy. A new proxy is built each time the proxy factory binding is
     * resolved.
     */
    public final M010EmvCommandProxyImpl_Factory m010EmvCommandProxyImplProvider;
    public final EmvCommandProxyFactory_Factory emvCommandProxyFactoryProvider;
    public final Provider<RealNfcRwAdapter> realNfcRwAdapterProvider;
    public final Provider<CrashLogger> crashLoggerProvider;
    public final Provider<Handler> provideMainThreadHandlerProvider;
    /**
     * Separate provider from the application coroutine scope. It gets its scope from
     * CoroutineScopeFactory and caches it once built.
     */
    public final Provider<CoroutineScope> provideSdkScopeProvider;
    public final Provider<TransactionHolderFactory> transactionHolderFactoryProvider;
    public final Provider<ReceiptMLCreator> receiptMLCreatorProvider;
    public final Provider<UnsafeStrings> unsafeStringsProvider;
    public final Provider<String> provideVedetteBaseUrlProvider;
    public final Provider<UpdateAppRepository> updateAppRepositoryProvider;
    /**
     * Unscoped: each of the two update use cases that take it gets its own repository over the
     * same cached preferences.
     */
    public final PreferencesUpdateAppRepository_Factory preferencesUpdateAppRepositoryProvider;
    public final Provider<GetUpdateAppNecessityUseCase> getUpdateAppNecessityUseCaseProvider;
    public final Provider<CheckUpdateAppAvailableUseCase> checkUpdateAppAvailableUseCaseProvider;
    public final Provider<GetBatteryLevelUseCase> getBatteryLevelUseCaseProvider;

    /**
     * Builds the provider graph in dependency order. A factory keeps whatever reference it is
     * handed, so moving a line above the lines that assign its inputs would either fail to compile
     * or pass a null provider. Module objects are held inside their factories, and their provide
     * methods run only when a binding is first requested.
     */
    public CoreComponentImpl(CoreBaseModule coreBaseModule, TelvarixApiModule telvarixApiModule,
            BuildTypeNetworkModule buildTypeNetworkModule, VedettApiModule vedettApiModule,
            TelvarixApiBaseModule telvarixApiBaseModule, CoreBasePersistenceModule coreBasePersistenceModule,
            ApplicationDatabaseModule applicationDatabaseModule, SDKApiBaseModule sdkApiBaseModule,
            CoreDependencies dependencies) {
        // One cached event bus for the whole component. The event service, the application
        // initializer and DeviceEventService all receive this same provider.
        provideEventBusProvider = DoubleCheck.provider(CoreBaseModule_ProvideEventBusFactory.create(coreBaseModule));
        // Cached application context. Nearly every Android-facing binding below takes this
        // provider, so it must be assigned before all of them.
        this.provideApplicationContextProvider = DoubleCheck.provider(CoreBaseModule_ProvideApplicationContextFactory.create(coreBaseModule));
        // The analytics API factory needs only the context. It is cached, so the tracker built
        // below always uses one factory.
        mixpanelApiFactoryProvider = DoubleCheck.provider(MixpanelApiFactory_Factory.create(this.provideApplicationContextProvider));
        networkMutationProvider = NetworkMutation_Factory.create(this.provideApplicationContextProvider);
        // SetFactory.builder(4, 0) gives size hints of four single-element providers and no
        // collection providers. These match the four addProvider calls that follow, so adding a
        // mutation means raising the first number.
        SetFactory.Builder mutationsBuilder = SetFactory.builder(4, 0);
        // The built SetFactory makes a new set on each get() by calling every element provider.
        // The tracker is cached, though, so these mutations are built only when the tracker is
        // first built.
        mutationsBuilder.addProvider(EmoneyInitializationStatusMutation_Factory.create());
        mutationsBuilder.addProvider(TerminalMutation_Factory.create());
        mutationsBuilder.addProvider(networkMutationProvider);
        // InstanceHolder.INSTANCE reuses one shared factory object for a binding with no inputs.
        // It still yields a new mutation on each get().
        mutationsBuilder.addProvider(UserIdentifierMutation_Factory.InstanceHolder.INSTANCE);
        // The tracker is built from the context, the API factory and the mutation set. It is
        // cached, so every event, monitor and interceptor below reports through this one tracker.
        this.mixpanelAnalyticsTrackerProvider = DoubleCheck.provider(MixpanelAnalyticsTracker_Factory.create(this.provideApplicationContextProvider,
                mixpanelApiFactoryProvider, mutationsBuilder.build()));
        // The raw Provider cast lets the concrete tracker provider fill a parameter typed for
        // another tracker type. The object delivered is still the one cached tracker.
        this.applicationEventServiceProvider = DoubleCheck.provider(ApplicationEventService_Factory.create(provideEventBusProvider,
                (Provider) this.mixpanelAnalyticsTrackerProvider));
        // Cached broadcast registry. The terminal monitor, the printer monitor, the terminal event
        // source and the event tracker all register through it.
        provideBroadcastManagerProvider = DoubleCheck.provider(CoreBaseModule_ProvideBroadcastManagerFactory.create(coreBaseModule));
        provideIsStoresAppProvider = DoubleCheck.provider(CoreBaseModule_ProvideIsSTORESAppFactory.create(coreBaseModule));
        sharedPreferencesWrapperFactoryProvider = DoubleCheck.provider(SharedPreferencesWrapperFactory_Factory.create(this.provideApplicationContextProvider));
        // Preferences are built from the stores-app flag and the shared preferences wrapper
        // factory. They are cached, so every repository, migration and use case that reads
        // preferences sees one object.
        this.provideApplicationPreferencesProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideApplicationPreferencesFactory.create(coreBasePersistenceModule,
                provideIsStoresAppProvider, sharedPreferencesWrapperFactoryProvider));
        // Left unscoped because it only wraps the cached preferences. The cached terminal monitor
        // below builds it when it is first resolved.
        preferencesTerminalRepositoryProvider = PreferencesTerminalRepository_Factory.create(this.provideApplicationPreferencesProvider);
        // The terminal monitor combines the context, the broadcast registry and the terminal
        // repository. It is cached, and both the event observer for the e-money operator and
        // DeviceEventService reuse it.
        this.telvarixTerminalMonitorProvider = DoubleCheck.provider(TelvarixTerminalMonitor_Factory.create(this.provideApplicationContextProvider,
                provideBroadcastManagerProvider, preferencesTerminalRepositoryProvider));
        this.provideApplicationProvider = DoubleCheck.provider(CoreBaseModule_ProvideApplicationFactory.create(coreBaseModule));
        // The printer migration reads the context and the shared preferences. It is handed to the
        // application initializer below.
        printerPreferencesMigrationProvider = DoubleCheck.provider(PrinterPreferencesMigration_Factory.create(this.provideApplicationContextProvider,
                this.provideApplicationPreferencesProvider));
        // The token translator is unscoped and wraps an unscoped token factory. A fresh pair is
        // created each time the session translator is built.
        authenticationTokenTranslatorProvider = AuthenticationTokenTranslator_Factory.create(AuthenticationTokenFactory_Factory.create());
        // Held as a local so the next statement can wrap it in DoubleCheck inline. The content
        // resolver it yields is cached, but only inside the key provider chain.
        CoreBaseModule_ProvideContentResolverFactory contentResolverFactory = CoreBaseModule_ProvideContentResolverFactory.create(coreBaseModule,
                this.provideApplicationContextProvider);
        // Plain alias of the event bus field, used to shorten later argument lists. It refers to
        // the same cached provider.
        Provider<EventBus> eventBus = provideEventBusProvider;
        // The unique key is cached behind its own DoubleCheck, and it is read through a cached
        // content resolver. That means every StringCryptographer, although built fresh, uses one
        // key for the component's lifetime.
        stringCryptographerProvider = StringCryptographer_Factory.create(DoubleCheck.provider(CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory.create(coreBasePersistenceModule,
                DoubleCheck.provider(contentResolverFactory))));
        // The session translator combines the token translator, an unscoped session factory and
        // the cryptographer. All three produce new objects whenever the translator is built.
        userSessionTranslatorProvider = UserSessionTranslator_Factory.create(authenticationTokenTranslatorProvider,
                UserSessionFactory_Factory.create(), stringCryptographerProvider);
        // The session repository reads the preferences and a cached database version. It is itself
        // unscoped, but the cached session manager below is its main consumer.
        userSessionRepositoryProvider = UserSessionRepository_Factory.create(userSessionTranslatorProvider, this.provideApplicationPreferencesProvider,
                DoubleCheck.provider(CoreBasePersistenceModule_ProvideDatabaseVersionFactory.create(coreBasePersistenceModule)));
        // The user session manager is cached and takes the session factory, the repository and the
        // event service. The initializer, the activity callbacks, the logout, login and SDK paths
        // all share this one manager.
        this.provideUserSessionManagerProvider = DoubleCheck.provider(CoreBaseModule_ProvideUserSessionManagerFactory.create(coreBaseModule,
                UserSessionFactory_Factory.create(), userSessionRepositoryProvider, this.applicationEventServiceProvider));
        locationServiceProvider = DoubleCheck.provider(LocationService_Factory.create(this.provideApplicationContextProvider));
        // The notification wrapper gets the context plus a cached system notification manager. The
        // wrapper itself stays unscoped.
        this.telvarixNotificationManagerProvider = TelvarixNotificationManager_Factory.create(this.provideApplicationContextProvider,
                DoubleCheck.provider(CoreBaseModule_ProvideNotificationManagerFactory.create(coreBaseModule, this.provideApplicationContextProvider)));
        provideTelvarixExoPlayerWrapperProvider = DoubleCheck.provider(CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory.create(coreBaseModule,
                this.provideApplicationContextProvider));
        // Built from the external CoreDependencies rather than from a module. It is cached, so the
        // remote config manager is fetched from the dependencies once and then reused.
        firebaseRemoteConfigManagerProvider = DoubleCheck.provider(new FirebaseRemoteConfigManagerProvider(dependencies));
        // The screen tracker needs a dependency taken from CoreDependencies, cached inline, and
        // the shared tracker. It is cached so that the fragment and activity callbacks report
        // through one screen tracker.
        coreScreenTrackerProvider = DoubleCheck.provider(CoreScreenTracker_Factory.create(DoubleCheck.provider(new CoreScreenTrackerDependencyProvider(dependencies)),
                (Provider) this.mixpanelAnalyticsTrackerProvider));
        Provider<TelvarixTerminalMonitor> terminalMonitor = this.telvarixTerminalMonitorProvider;
        // Unscoped fragment lifecycle callbacks. The activity callbacks receive this factory and
        // get new fragment callbacks each time they ask.
        CoreApplicationFragmentLifecycleCallbacks_Factory fragmentLifecycleCallbacksFactory = CoreApplicationFragmentLifecycleCallbacks_Factory.create(coreScreenTrackerProvider);
        Provider<ApplicationPreferences> preferences = this.provideApplicationPreferencesProvider;
        Provider<UserSessionManager> userSessionManager = this.provideUserSessionManagerProvider;
        Provider<MixpanelAnalyticsTracker> mixpanelTracker = this.mixpanelAnalyticsTrackerProvider;
        Provider<Application> application = this.provideApplicationProvider;
        TelvarixNotificationManager_Factory notificationManager = this.telvarixNotificationManagerProvider;
        Provider<PrinterPreferencesMigration> printerPreferencesMigration = printerPreferencesMigrationProvider;
        // Activity lifecycle callbacks combine the session manager, location, notifications, the
        // player wrapper, remote config, the tracker, the fragment callbacks and the screen
        // tracker. They are cached and passed to the initializer.
        coreApplicationActivityLifecycleCallbacksProvider = DoubleCheck.provider(CoreApplicationActivityLifecycleCallbacks_Factory.create(userSessionManager,
                locationServiceProvider, notificationManager, provideTelvarixExoPlayerWrapperProvider, firebaseRemoteConfigManagerProvider,
                mixpanelTracker, fragmentLifecycleCallbacksFactory, coreScreenTrackerProvider));
        // Bluetooth printer monitor listens via the shared broadcast registry and is cached so the
        // initializer starts a single monitor.
        bluetoothPrinterMonitorProvider = DoubleCheck.provider(BluetoothPrinterMonitor_Factory.create(this.provideApplicationContextProvider,
                provideBroadcastManagerProvider));
        TelvarixTerminalEventSource_Factory terminalEventSourceFactory = TelvarixTerminalEventSource_Factory.create(provideBroadcastManagerProvider);
        Provider<ApplicationEventService> eventService = this.applicationEventServiceProvider;
        telvarixTerminalEventSourceProvider = DoubleCheck.provider(terminalEventSourceFactory);
        // Cached application coroutine scope. Network connectivity, the e-money operator, file
        // deletion, logout, the SDK service and the EMV proxies all run in this scope.
        provideApplicationCoroutineScopeProvider = DoubleCheck.provider(CoreBaseModule_ProvideApplicationCoroutineScopeFactory.create(coreBaseModule));
        // Network connectivity needs the context and the application scope. It is cached just
        // after this line, so the connection interceptor and the stability monitor watch the same
        // instance.
        NetworkConnectivity_Factory networkConnectivityFactory = NetworkConnectivity_Factory.create(this.provideApplicationContextProvider,
                provideApplicationCoroutineScopeProvider);
        Provider<TelvarixTerminalEventSource> terminalEventSource = telvarixTerminalEventSourceProvider;
        networkConnectivityProvider = DoubleCheck.provider(networkConnectivityFactory);
        NetworkStabilityMonitor_Factory networkStabilityMonitorFactory = NetworkStabilityMonitor_Factory.create(networkConnectivityProvider);
        Provider<NetworkConnectivity> networkConnectivity = networkConnectivityProvider;
        networkStabilityMonitorProvider = DoubleCheck.provider(networkStabilityMonitorFactory);
        // The session change handler has no inputs, and it is cached so the initializer wires
        // exactly one handler.
        UserSessionChangeHandler_Factory userSessionChangeHandlerFactory = UserSessionChangeHandler_Factory.create();
        Provider<NetworkStabilityMonitor> networkStabilityMonitor = networkStabilityMonitorProvider;
        userSessionChangeHandlerProvider = DoubleCheck.provider(userSessionChangeHandlerFactory);
        ApplicationEventSubscriber_Factory applicationEventSubscriberFactory = ApplicationEventSubscriber_Factory.create(notificationManager);
        Provider<UserSessionChangeHandler> userSessionChangeHandler = userSessionChangeHandlerProvider;
        applicationEventSubscriberProvider = DoubleCheck.provider(applicationEventSubscriberFactory);
        Provider<ApplicationEventSubscriber> applicationEventSubscriber = applicationEventSubscriberProvider;
        // The Google Play check service comes from CoreDependencies plus the application provider.
        // It is cached so the check service is obtained once.
        googlePlayCheckServiceProvider = DoubleCheck.provider(new GooglePlayCheckServiceProvider(dependencies, application));
        // The terminal observer is created from the terminal monitor and cached inline, but it is
        // not stored as a field, so only this e-money operator holds it. The operator also runs in
        // the application scope.
        emoneyInitializationLaunchOperatorProvider = DoubleCheck.provider(EmoneyInitializationLaunchOperator_Factory.create(DoubleCheck.provider(TelvarixTerminalObserver_Factory.create(terminalMonitor)),
                provideApplicationCoroutineScopeProvider));
        ApplicationVisibilityObserver_Factory visibilityObserverFactory = ApplicationVisibilityObserver_Factory.create();
        Provider<EmoneyInitializationLaunchOperator> emoneyInitializationLaunchOperator = emoneyInitializationLaunchOperatorProvider;
        applicationVisibilityObserverProvider = DoubleCheck.provider(visibilityObserverFactory);
        TelvarixApiService_Factory telvarixApiServiceFactory = TelvarixApiService_Factory.create();
        Provider<ApplicationVisibilityObserver> applicationVisibilityObserver = applicationVisibilityObserverProvider;
        telvarixApiServiceProvider = DoubleCheck.provider(telvarixApiServiceFactory);
        Provider<TelvarixApiService> telvarixApiService = telvarixApiServiceProvider;
        getBusinessEntityListUseCaseMonitorProvider = GetBusinessEntityListUseCaseMonitor_Factory.create(mixpanelTracker);
        getShopListUseCaseMonitorProvider = GetShopListUseCaseMonitor_Factory.create(mixpanelTracker);
        sendReceiptUseCaseMonitorProvider = DoubleCheck.provider(SendReceiptUseCaseMonitor_Factory.create(mixpanelTracker));
        transactionDecideUseCaseMonitorProvider = DoubleCheck.provider(TransactionDecideUseCaseMonitor_Factory.create(mixpanelTracker));
        transactionCreateUseCaseMonitorProvider = DoubleCheck.provider(TransactionCreateUseCaseMonitor_Factory.create(mixpanelTracker));
        transactionAuthoriseUseCaseMonitorProvider = DoubleCheck.provider(TransactionAuthoriseUseCaseMonitor_Factory.create(mixpanelTracker));
        transactionChargeUseCaseMonitorProvider = TransactionChargeUseCaseMonitor_Factory.create(mixpanelTracker);
        transactionFailUseCaseMonitorProvider = DoubleCheck.provider(TransactionFailUseCaseMonitor_Factory.create(mixpanelTracker));
        // The aggregate API monitor takes nine per-use-case monitors: business entity list, shop
        // list, receipt, decide, create, authorise, charge, fail and abort. The abort monitor is
        // created and cached inline because nothing else uses it.
        coreApiUseCaseMonitorProvider = DoubleCheck.provider(CoreApiUseCaseMonitor_Factory.create(getBusinessEntityListUseCaseMonitorProvider,
                getShopListUseCaseMonitorProvider, sendReceiptUseCaseMonitorProvider, transactionDecideUseCaseMonitorProvider,
                transactionCreateUseCaseMonitorProvider, transactionAuthoriseUseCaseMonitorProvider, transactionChargeUseCaseMonitorProvider,
                transactionFailUseCaseMonitorProvider, DoubleCheck.provider(TransactionAbortUseCaseMonitor_Factory.create(mixpanelTracker))));
        // DeleteRealmFiles gets the context and the application scope. It is cached and handed to
        // the initializer.
        deleteRealmFilesProvider = DoubleCheck.provider(DeleteRealmFiles_Factory.create(this.provideApplicationContextProvider,
                provideApplicationCoroutineScopeProvider));
        // The legacy preferences migration needs only the context, and it is cached for the
        // initializer.
        legacyPreferencesMigrationProvider = DoubleCheck.provider(LegacyPreferencesMigration_Factory.create(this.provideApplicationContextProvider));
        // Raw Provider local for the application event tracker. It is not kept as a field, so the
        // initializer is its only consumer, and it shares the broadcast registry and the tracker.
        Provider applicationEventTracker = DoubleCheck.provider(ApplicationEventTracker_Factory.create(provideBroadcastManagerProvider, mixpanelTracker));
        Provider<CoroutineScope> applicationScope = provideApplicationCoroutineScopeProvider;
        Provider<Context> context = this.provideApplicationContextProvider;
        // The initializer takes 22 inputs, and their order must match the factory's create
        // signature exactly. Some inputs share a type, such as the providers built from the
        // context, so a swapped argument can still compile. Only the notification wrapper among
        // them is unscoped.
        coreApplicationInitializerProvider = DoubleCheck.provider(CoreApplicationInitializer_Factory.create(application, printerPreferencesMigration,
                coreApplicationActivityLifecycleCallbacksProvider, terminalMonitor, bluetoothPrinterMonitorProvider, terminalEventSource,
                notificationManager, networkStabilityMonitor, context, userSessionManager, userSessionChangeHandler, eventBus,
                applicationEventSubscriber, googlePlayCheckServiceProvider, networkConnectivity, emoneyInitializationLaunchOperator,
                applicationVisibilityObserver, telvarixApiService, coreApiUseCaseMonitorProvider, deleteRealmFilesProvider,
                legacyPreferencesMigrationProvider, applicationEventTracker));
        // DeviceEventService combines the context, the event bus, the terminal monitor and the
        // tracker, cast to a raw Provider. It is cached and returned by deviceEventService().
        deviceEventServiceProvider = DoubleCheck.provider(DeviceEventService_Factory.create(context, eventBus, terminalMonitor, (Provider) mixpanelTracker));
        // The base URL is derived from a cached environment, which reads preferences and the
        // context. Both are cached, so an environment change written to preferences after the
        // first read is not reflected by this provider.
        provideApiBaseUrlProvider = DoubleCheck.provider(TelvarixApiModule_ProvideApiBaseUrl$coreFactory.create(telvarixApiModule,
                DoubleCheck.provider(TelvarixApiModule_ProvideEnvironment$coreFactory.create(telvarixApiModule, preferences, context))));
        // The HTTP cache is built from the context. It is shared by the main and SDK Retrofit
        // instances, while the update client is not given it.
        providesCacheProvider = DoubleCheck.provider(TelvarixApiModule_ProvidesCache$coreFactory.create(telvarixApiModule, context));
        this.providesGsonProvider = DoubleCheck.provider(TelvarixApiModule_ProvidesGson$coreFactory.create(telvarixApiModule));
        // The connection interceptor is unscoped and reads the cached connectivity. Each Retrofit
        // that takes it gets its own interceptor instance.
        this.connectionInterceptorProvider = ConnectionInterceptor_Factory.create(networkConnectivity);
        // The error tracking interceptor reports through the shared tracker, the shared Gson and
        // the event service. It is unscoped like the other interceptors.
        this.apiErrorTrackingInterceptorProvider = ApiErrorTrackingInterceptor_Factory.create((Provider) mixpanelTracker, this.providesGsonProvider, eventService);
        // Locale information is derived from a cached locale and cached in turn. The user agent
        // builder and the headers interceptor both read this one string.
        provideLocaleInformationProvider = DoubleCheck.provider(CoreBaseModule_ProvideLocaleInformationFactory.create(coreBaseModule,
                DoubleCheck.provider(CoreBaseModule_ProvideLocaleFactory.create(coreBaseModule))));
        provideClientNameProvider = DoubleCheck.provider(CoreBaseModule_ProvideClientNameFactory.create(coreBaseModule));
        provideClientVersionProvider = DoubleCheck.provider(CoreBaseModule_ProvideClientVersionFactory.create(coreBaseModule));
        provideIsClientLibraryProvider = DoubleCheck.provider(CoreBaseModule_ProvideIsClientLibraryFactory.create(coreBaseModule));
        provideAndroidVersionProvider = DoubleCheck.provider(CoreBaseModule_ProvideAndroidVersionFactory.create(coreBaseModule));
        provideDeviceManufacturerProvider = DoubleCheck.provider(CoreBaseModule_ProvideDeviceManufacturerFactory.create(coreBaseModule));
        provideDeviceModelProvider = DoubleCheck.provider(CoreBaseModule_ProvideDeviceModelFactory.create(coreBaseModule));
        Provider<Cache> cache = providesCacheProvider;
        ConnectionInterceptor_Factory connectionInterceptor = this.connectionInterceptorProvider;
        ApiErrorTrackingInterceptor_Factory apiErrorTrackingInterceptor = this.apiErrorTrackingInterceptorProvider;
        // The user agent builder is unscoped and takes the context plus the seven cached strings
        // above. A new builder is created whenever a headers interceptor is built.
        userAgentBuilderProvider = UserAgentBuilder_Factory.create(context, provideClientNameProvider, provideClientVersionProvider,
                provideIsClientLibraryProvider, provideAndroidVersionProvider, provideDeviceManufacturerProvider, provideDeviceModelProvider,
                provideLocaleInformationProvider);
        // The corporate settings monitor is cached because the headers interceptor and the login
        // and choose-shop use cases must see the same settings state.
        this.corporateSettingsMonitorProvider = DoubleCheck.provider(CorporateSettingsMonitor_Factory.create());
        // The headers interceptor is unscoped and combines the locale information, the user agent
        // builder and the corporate settings monitor. The main and SDK Retrofits take it, but the
        // update Retrofit does not.
        this.headersInterceptorProvider = HeadersInterceptor_Factory.create(provideLocaleInformationProvider, userAgentBuilderProvider,
                this.corporateSettingsMonitorProvider);
        // The network logger comes from BuildTypeNetworkModule and is cached. It is the only
        // member of the interceptor set built next.
        provideNetworkLoggerProvider = DoubleCheck.provider(BuildTypeNetworkModule_ProvideNetworkLoggerFactory.create(buildTypeNetworkModule));
        // SetFactory.builder(1, 0) gives a size hint of one single-element provider and no
        // collection providers, matching the single addProvider call on the next line.
        SetFactory.Builder interceptorsBuilder = SetFactory.builder(1, 0);
        interceptorsBuilder.addProvider(provideNetworkLoggerProvider);
        this.setOfInterceptorProvider = interceptorsBuilder.build();
        Provider<Gson> gson = this.providesGsonProvider;
        HeadersInterceptor_Factory headersInterceptor = this.headersInterceptorProvider;
        SetFactory interceptors = this.setOfInterceptorProvider;
        // The authentication repository wraps three nested DoubleChecks: Retrofit, then the API
        // client, then the repository. The Retrofit uses the base URL, cache, Gson, three
        // interceptors and the interceptor set. The user database factory is unscoped and is built
        // when the repository is first built.
        this.provideAuthenticationRepositoryProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory.create(coreBasePersistenceModule,
                context,
                DoubleCheck.provider(TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory.create(telvarixApiBaseModule,
                DoubleCheck.provider(TelvarixApiBaseModule_ProvideRetrofit$coreFactory.create(telvarixApiBaseModule, provideApiBaseUrlProvider, cache, gson,
                connectionInterceptor, apiErrorTrackingInterceptor, headersInterceptor, interceptors)))), StorageUserDatabaseFactory_Factory.create()));
        // The system availability monitor is cached, so the HTTP error handler and
        // systemAvailabilityMonitor() share one instance.
        systemAvailabilityMonitorProvider = DoubleCheck.provider(SystemAvailabilityMonitor_Factory.create());
        // The HTTP error handler is unscoped and uses the shared Gson, event service and
        // availability monitor. UseCaseHandler and both SDK authorization use cases each get their
        // own handler.
        httpErrorHandlerProvider = HttpErrorHandler_Factory.create(gson, eventService, systemAvailabilityMonitorProvider);
        // Cached, so every use case shares one handler and one TelvarixApiService.
        this.useCaseHandlerProvider = DoubleCheck.provider(UseCaseHandler_Factory.create(httpErrorHandlerProvider, telvarixApiService));
        // The logout use case combines the authentication repository, the session manager, the
        // shared UseCaseHandler and the application scope. The raw cast lets the implementation's
        // factory stand for the LogoutUseCase binding.
        logoutUseCaseProvider = DoubleCheck.provider((Provider) LogoutUseCaseImpl_Factory.create(this.provideAuthenticationRepositoryProvider, userSessionManager,
                this.useCaseHandlerProvider, applicationScope));
        paymentSoundProvider = DoubleCheck.provider(PaymentSound_Factory.create(context));
        userSessionObserverProvider = DoubleCheck.provider(new UserSessionObserverFactory(userSessionManager));
        activityLifecycleTrackerProvider = DoubleCheck.provider(new ActivityLifecycleTrackerFactory(userSessionObserverProvider));
        // Cached dispatcher provider. Both SDK authorization use cases and SDKAuthorizationService
        // run on these dispatchers.
        this.provideCoroutineDispatchersProvider = DoubleCheck.provider(CoreBaseModule_ProvideCoroutineDispatchersProviderFactory.create(coreBaseModule));
        // The saved-state check is unscoped and reads the preferences, the API service, the HTTP
        // error handler and the dispatchers. The date-time provider is cast to a raw Provider, and
        // a new one is created for each use case.
        sdkCheckSavedAuthorizationStateUseCaseProvider = SDKCheckSavedAuthorizationStateUseCaseImpl_Factory.create(preferences, telvarixApiService,
                httpErrorHandlerProvider, this.provideCoroutineDispatchersProvider, (Provider) RealDateTimeProvider_Factory.create());
        // The SDK repository gets its own Retrofit with a separate SDK base URL, but it reuses the
        // main cache, Gson, interceptors and interceptor set. Both the URL and the Retrofit are
        // cached inline.
        SDKRepositoryImpl_Factory sdkRepositoryFactory = SDKRepositoryImpl_Factory.create(DoubleCheck.provider(SDKApiBaseModule_ProvideAuthorizationSDKApiClientFactory.create(sdkApiBaseModule,
                DoubleCheck.provider(SDKApiBaseModule_ProvideRetrofit$coreFactory.create(sdkApiBaseModule,
                DoubleCheck.provider(SDKApiBaseModule_ProvideSDKBaseUrl$coreFactory.create(sdkApiBaseModule)), cache, gson,
                connectionInterceptor, apiErrorTrackingInterceptor, headersInterceptor, interceptors)))));
        Provider<DispatcherProvider> dispatchers = this.provideCoroutineDispatchersProvider;
        // The SDK authorization service is cached and combines the saved-state check with a live
        // check built from the SDK repository. It runs on the shared dispatchers and the
        // application scope.
        sdkAuthorizationServiceProvider = DoubleCheck.provider(SDKAuthorizationService_Factory.create((Provider) sdkCheckSavedAuthorizationStateUseCaseProvider,
                (Provider) SDKCheckAuthorizationStateUseCaseImpl_Factory.create((Provider) sdkRepositoryFactory, preferences, context, httpErrorHandlerProvider,
                telvarixApiService, dispatchers, (Provider) RealDateTimeProvider_Factory.create()), dispatchers, applicationScope));
        // Declared here and assigned inside the argument list on the next line. It ends up holding
        // the same provider as userSessionManager, which the login and session monitor bindings
        // below reuse.
        Provider<UserSessionManager> sessionManager;
        // SDK dependencies gather the application, the lifecycle tracker, the session manager, the
        // session observer, preferences and the authorization service. They are cached, so the SDK
        // sees one bundle.
        sdkDependenciesProvider = DoubleCheck.provider(new SdkDependenciesFactory(application, activityLifecycleTrackerProvider,
                sessionManager = userSessionManager, userSessionObserverProvider, preferences, sdkAuthorizationServiceProvider));
        // The SDK method call logger reports through the shared tracker via a raw Provider cast,
        // and it is cached.
        sdkMethodCallLoggerProvider = DoubleCheck.provider(SdkMethodCallLogger_Factory.create((Provider) mixpanelTracker));
        // The authentication factory is unscoped. The login and choose-shop use cases each receive
        // this factory object, and each gets a new authentication factory when it is built.
        authenticationFactoryProvider = AuthenticationFactory_Factory.create(AuthenticationTokenFactory_Factory.create());
        Provider<AuthenticationRepository> authenticationRepository = this.provideAuthenticationRepositoryProvider;
        Provider<CorporateSettingsMonitor> corporateSettingsMonitor = this.corporateSettingsMonitorProvider;
        Provider<UseCaseHandler> useCaseHandler = this.useCaseHandlerProvider;
        // The event service provider fills two parameter positions here, and both deliver the one
        // cached service. The login use case also shares the session manager, the settings monitor
        // and UseCaseHandler with the other use cases.
        loginUseCaseProvider = DoubleCheck.provider((Provider) LoginUseCaseImpl_Factory.create(authenticationFactoryProvider, authenticationRepository,
                eventService, corporateSettingsMonitor, useCaseHandler, preferences, eventService, sessionManager));
        // The app version provider reads only the shared preferences and is cached.
        appVersionProvider = DoubleCheck.provider(AppVersionProvider_Factory.create(preferences));
        // Choose-shop mirrors the login wiring but takes the tracker instead of preferences and
        // the session manager.
        chooseShopUseCaseProvider = DoubleCheck.provider((Provider) ChooseShopUseCaseImpl_Factory.create(authenticationFactoryProvider, authenticationRepository,
                eventService, corporateSettingsMonitor, mixpanelTracker, useCaseHandler));
        // The business entity list and shop list use cases each need only the authentication
        // repository and UseCaseHandler, and each is cached.
        getBusinessEntityListUseCaseProvider = DoubleCheck.provider((Provider) GetBusinessEntityListUseCaseImpl_Factory.create(authenticationRepository, useCaseHandler));
        getShopListUseCaseProvider = DoubleCheck.provider((Provider) GetShopListUseCaseImpl_Factory.create(authenticationRepository, useCaseHandler));
        // The session monitor observes the same cached session manager that the login and SDK
        // bindings use.
        userSessionMonitorProvider = DoubleCheck.provider(UserSessionMonitor_Factory.create(sessionManager));
        // The credentials DAO comes from a cached common database built from the context. The
        // database is not kept as a field, so the DAO is its only consumer here.
        provideEmoneyCredentialsDaoProvider = DoubleCheck.provider(ApplicationDatabaseModule_ProvideEmoneyCredentialsDaoFactory.create(applicationDatabaseModule,
                DoubleCheck.provider(ApplicationDatabaseModule_ProvideCommonDatabaseFactory.create(applicationDatabaseModule, context))));
        // The transaction tracker reads the shared preferences and is cached.
        transactionTrackerProvider = DoubleCheck.provider(TransactionTracker_Factory.create(preferences));
        // Both EMV proxy factories are unscoped and run in the application scope. The proxy
        // factory binding combines them, so each resolution builds new proxies.
        m010EmvCommandProxyImplProvider = M010EmvCommandProxyImpl_Factory.create(applicationScope);
        emvCommandProxyFactoryProvider = EmvCommandProxyFactory_Factory.create(m010EmvCommandProxyImplProvider,
                FlexEmvCommandProxyImpl_Factory.create(applicationScope));
        // The NFC adapter is cached, so its proxy factory is resolved once when the adapter is
        // first built.
        realNfcRwAdapterProvider = DoubleCheck.provider(RealNfcRwAdapter_Factory.create(emvCommandProxyFactoryProvider));
        // The crash logger takes a dependency drawn from CoreDependencies and cached inline, and
        // the logger itself is cached.
        crashLoggerProvider = DoubleCheck.provider(CrashLogger_Factory.create(DoubleCheck.provider(new CrashLoggerDependencyProvider(dependencies))));
        // The main-thread Handler comes from the base module and is cached for the component.
        provideMainThreadHandlerProvider = DoubleCheck.provider(CoreBaseModule_ProvideMainThreadHandlerFactory.create(coreBaseModule));
        // The SDK scope is taken from CoroutineScopeFactory's shared holder. It is separate from
        // the application scope provider, even though both are cached.
        provideSdkScopeProvider = DoubleCheck.provider(CoroutineScopeFactory.InstanceHolder.INSTANCE.getInstance());
        // The transaction holder factory uses its shared InstanceHolder and is cached.
        transactionHolderFactoryProvider = DoubleCheck.provider(TransactionHolderFactory.InstanceHolder.INSTANCE);
        // The receipt markup creator and UnsafeStrings on the next line each need only the context
        // and are cached.
        receiptMLCreatorProvider = DoubleCheck.provider(ReceiptMLCreator_Factory.create(context));
        unsafeStringsProvider = DoubleCheck.provider(UnsafeStrings_Factory.create(context));
        // The update service's base URL comes from VedettApiModule and is cached. It is used only
        // by the update Retrofit below.
        provideVedetteBaseUrlProvider = DoubleCheck.provider(VedettApiModule_ProvideVedetteBaseUrl$coreFactory.create(vedettApiModule));
        // The update repository's Retrofit uses its own cached Gson and no HTTP cache or headers
        // interceptor. It still shares the connection and error tracking interceptors and the
        // interceptor set with the other clients.
        updateAppRepositoryProvider = DoubleCheck.provider((Provider) UpdateAppRepositoryImpl_Factory.create(DoubleCheck.provider(VedettApiModule_ProvideUpdateAppClient$coreFactory.create(vedettApiModule,
                DoubleCheck.provider(VedettApiModule_ProvideUpdateAppRetrofit$coreFactory.create(vedettApiModule, provideVedetteBaseUrlProvider,
                DoubleCheck.provider(VedettApiModule_ProvideUpdateAppGson$coreFactory.create(vedettApiModule)), connectionInterceptor,
                apiErrorTrackingInterceptor, interceptors))))));
        preferencesUpdateAppRepositoryProvider = PreferencesUpdateAppRepository_Factory.create(preferences);
        // The update necessity check uses UseCaseHandler, the remote update repository, a local
        // preferences repository and the context. It is cached.
        getUpdateAppNecessityUseCaseProvider = DoubleCheck.provider((Provider) GetUpdateAppNecessityUseCaseImpl_Factory.create(useCaseHandler,
                updateAppRepositoryProvider, preferencesUpdateAppRepositoryProvider, context));
        // The update availability check reads only the local update repository. Because that
        // repository is unscoped, it gets its own instance.
        checkUpdateAppAvailableUseCaseProvider = DoubleCheck.provider((Provider) CheckUpdateAppAvailableUseCaseImpl_Factory.create(preferencesUpdateAppRepositoryProvider));
        // The battery level use case is cached over a battery repository that is built from the
        // context and also cached.
        getBatteryLevelUseCaseProvider = DoubleCheck.provider((Provider) GetBatteryLevelUseCaseImpl_Factory.create(DoubleCheck.provider((Provider) BatteryRepositoryImpl_Factory.create(context))));
    }

    /**
     * Builds the proxy factory directly instead of through emvCommandProxyFactoryProvider. Every
     * call creates a new factory and two new proxies, and both proxies are given the same cached
     * application scope.
     */
    public final EmvCommandProxyFactory emvCommandProxyFactory() {
        return new EmvCommandProxyFactory(new M010EmvCommandProxyImpl(provideApplicationCoroutineScopeProvider.get()),
                new FlexEmvCommandProxyImpl(provideApplicationCoroutineScopeProvider.get()));
    }

    /**
     * Returns the single cached application context. The first call triggers the base module's
     * provide method.
     */
    @Override
    public final Context applicationContext() {
        return provideApplicationContextProvider.get();
    }

    /**
     * Returns the cached application scope, the same one the initializer, logout and EMV proxies
     * use.
     */
    @Override
    public final CoroutineScope applicationCoroutineScope() {
        return provideApplicationCoroutineScopeProvider.get();
    }

    /**
     * Returns the cached event service. Its first use builds the event bus and the tracker if
     * nothing has built them yet.
     */
    @Override
    public final ApplicationEventService applicationEventService() {
        return applicationEventServiceProvider.get();
    }

    /**
     * Returns the cached preferences. The first call builds the shared preferences wrapper
     * factory.
     */
    @Override
    public final ApplicationPreferences applicationPreferences() {
        return provideApplicationPreferencesProvider.get();
    }

    /**
     * Returns the cached terminal monitor shared with DeviceEventService and the e-money
     * operator's observer.
     */
    @Override
    public final TelvarixTerminalMonitor telvarixTerminalMonitor() {
        return telvarixTerminalMonitorProvider.get();
    }

    /**
     * Returns the cached initializer. The first call builds all 22 of its inputs that are not yet
     * built.
     */
    @Override
    public final CoreApplicationInitializer coreApplicationInitializer() {
        return coreApplicationInitializerProvider.get();
    }

    /**
     * Each call returns a new builder bound to this component, so UI components built from it
     * share this graph's cached objects.
     */
    @Override
    public final CoreBaseUiComponent.Builder coreBaseUiComponentBuilder() {
        return new CoreBaseUiComponentBuilder(component);
    }

    /**
     * Returns the cached DeviceEventService built from the context, the event bus, the terminal
     * monitor and the tracker.
     */
    @Override
    public final DeviceEventService deviceEventService() {
        return deviceEventServiceProvider.get();
    }

    /**
     * Returns the remote config manager taken from CoreDependencies, cached after its first
     * request.
     */
    @Override
    public final FirebaseRemoteConfigManager firebaseRemoteConfigManager() {
        return firebaseRemoteConfigManagerProvider.get();
    }

    /**
     * Returns the cached logout use case. Its first use builds the authentication repository with
     * its whole Retrofit chain.
     */
    @Override
    public final LogoutUseCase logoutUseCase() {
        return logoutUseCaseProvider.get();
    }

    /**
     * Returns the one cached tracker typed as AnalyticsTracker, the same object every monitor and
     * interceptor reports to.
     */
    @Override
    public final AnalyticsTracker mixpanelAnalyticsContract() {
        return mixpanelAnalyticsTrackerProvider.get();
    }

    /**
     * Returns the cached connectivity instance that the connection interceptor and the stability
     * monitor also watch.
     */
    @Override
    public final NetworkConnectivity networkConnectivity() {
        return networkConnectivityProvider.get();
    }

    /**
     * Returns the cached payment sound built from the context.
     */
    @Override
    public final PaymentSound paymentSound() {
        return paymentSoundProvider.get();
    }

    /**
     * Returns the cached availability monitor that every HTTP error handler also reports to.
     */
    @Override
    public final SystemAvailabilityMonitor systemAvailabilityMonitor() {
        return systemAvailabilityMonitorProvider.get();
    }

    /**
     * Returns the cached session manager that the login, logout, SDK and session monitor bindings
     * share.
     */
    @Override
    public final UserSessionManager userSessionManager() {
        return provideUserSessionManagerProvider.get();
    }
}
