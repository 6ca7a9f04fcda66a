/*
 * Wires the e-money payment, unconfirmed-transaction and refund screens. The constructor combines
 * providers from the shared CoreComponentImpl and from CoreUserComponent2 into assisted view-model
 * factory providers, and builds one delegate provider per screen from the ActivityModule. Each
 * inject method then hands one screen its view-model factory and its shared-UI delegate through
 * that screen's MembersInjector. Several factories depend on helper factories (balance check,
 * refund UI operation, refund service) that exist only as constructor locals, so those are created
 * before the factories that take them. userComponent is read only in the constructor, while
 * component is kept for one preference lookup at injection time.
 */
package app.di;

import com.telvarix.android.core.presentation.SharedUiDelegateInjector;
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionActivity;
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionActivity_MembersInjector;
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionDelegate;
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionViewModel;
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundActivity;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundActivity_MembersInjector;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundDelegate;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundService;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundService_Factory;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundService_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundUiOperation;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundUiOperation_Factory;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundUiOperation_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundViewModel;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiOperation;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiOperation_Factory;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiOperation_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyCheckUnconfirmedDelegate;
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedActivity;
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedActivity_MembersInjector;
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedViewModel;
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationActivity;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationActivity_MembersInjector;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationDelegate;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationViewModel;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusActivity;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusActivity_MembersInjector;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusDelegate;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusViewModel;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity;
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity_MembersInjector;
import com.telvarix.android.core.presentation.transaction.RefundConfirmationDelegate;
import com.telvarix.android.core.presentation.transaction.TransactionRefundViewModel;
import com.telvarix.android.core.presentation.transaction.TransactionRefundViewModel_Factory;
import com.telvarix.android.core.presentation.transaction.TransactionRefundViewModel_Factory_Impl;

import app.di2.ActivityModule;
import app.di2.EmoneyCheckUnconfirmedDelegateFactory;
import app.di2.EmoneyPaymentMethodSelectionDelegateFactory;
import app.di2.EmoneyRefundDelegateFactory;
import app.di2.EmoneyUnconfirmedNotificationDelegateFactory;
import app.di2.EmoneyUnconfirmedStatusDelegateFactory;
import app.di2.RefundConfirmationDelegateFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class SharedUiDelegateInjectorImpl implements SharedUiDelegateInjector {

    /**
     * Kept only for inject(EmoneyUnconfirmedStatusActivity), which fetches application preferences
     * from it when the screen is injected; the user component is not stored because every
     * user-level provider is consumed in the constructor.
     */
    public final CoreComponentImpl component;

    /**
     * Each view-model factory field below is assigned once in the constructor and read by exactly
     * one inject method.
     */
    public final Provider<EmoneyPaymentMethodSelectionViewModel.Factory> emoneyPaymentMethodSelectionViewModelFactory;

    public final Provider<EmoneyUnconfirmedNotificationViewModel.Factory> emoneyUnconfirmedNotificationViewModelFactory;

    public final Provider<EmoneyUnconfirmedStatusViewModel.Factory> emoneyUnconfirmedStatusViewModelFactory;

    public final Provider<EmoneyTransportCheckUnconfirmedViewModel.Factory> emoneyTransportCheckUnconfirmedViewModelFactory;

    /**
     * Serves RefundConfirmationActivity, unlike emoneyRefundViewModelFactory, which serves
     * EmoneyRefundActivity.
     */
    public final Provider<TransactionRefundViewModel.Factory> transactionRefundViewModelFactory;

    public final Provider<EmoneyRefundViewModel.Factory> emoneyRefundViewModelFactory;

    /**
     * Delegate providers are wrapped in DoubleCheck, so each field hands back one cached delegate
     * for the lifetime of this injector; two activities injected through the same injector receive
     * the same delegate object.
     */
    public final Provider<EmoneyPaymentMethodSelectionDelegate> emoneyPaymentMethodSelectionDelegate;

    public final Provider<EmoneyUnconfirmedNotificationDelegate> emoneyUnconfirmedNotificationDelegate;

    public final Provider<EmoneyUnconfirmedStatusDelegate> emoneyUnconfirmedStatusDelegate;

    /**
     * Delegate for EmoneyTransportCheckUnconfirmedActivity; its name drops the Transport prefix
     * used by the matching view-model field.
     */
    public final Provider<EmoneyCheckUnconfirmedDelegate> emoneyCheckUnconfirmedDelegate;

    public final Provider<RefundConfirmationDelegate> refundConfirmationDelegate;

    public final Provider<EmoneyRefundDelegate> emoneyRefundDelegate;

    /**
     * The three arguments are used only while building the providers below; ActivityModule is
     * shared by all six delegate factories, so every delegate comes from the same module instance.
     */
    public SharedUiDelegateInjectorImpl(
            CoreComponentImpl component,
            CoreUserComponent2 userComponent,
            ActivityModule activityModule
    ) {
        this.component = component;

        // Payment-method selection draws on both levels: terminal monitor and payment sound from
        // the parent component, and EMV capability check, shop lookup, support information and
        // e-money initialization from the user component.
        this.emoneyPaymentMethodSelectionViewModelFactory = EmoneyPaymentMethodSelectionViewModel_Factory_Impl.createFactoryProvider(
                EmoneyPaymentMethodSelectionViewModel_Factory.create(
                        component.telvarixTerminalMonitorProvider,
                        userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider,
                        userComponent.getShopUseCaseImplProvider,
                        userComponent.loadSupportInformationUseCaseImplProvider,
                        component.paymentSoundProvider,
                        userComponent.emoneyInitializationServiceProvider
                )
        );

        // DoubleCheck makes the module-backed factory run at most once, however many times get()
        // is called.
        this.emoneyPaymentMethodSelectionDelegate = DoubleCheck.provider(
                new EmoneyPaymentMethodSelectionDelegateFactory(activityModule)
        );

        // The notification screen mixes user-level payment lookup and status use cases with
        // parent-level connectivity and event service; the same two unconfirmed-payment use case
        // providers also feed the check-unconfirmed factory below.
        this.emoneyUnconfirmedNotificationViewModelFactory = EmoneyUnconfirmedNotificationViewModel_Factory_Impl.createFactoryProvider(
                EmoneyUnconfirmedNotificationViewModel_Factory.create(
                        userComponent.getEmoneyPaymentsUseCaseImplProvider,
                        userComponent.onUnconfirmedEmoneyPaymentStatusUseCaseProvider,
                        component.networkConnectivityProvider,
                        (Provider) userComponent.realThincaPaymentFactoryProvider,
                        (Provider) component.realNfcRwAdapterProvider,
                        userComponent.userEventServiceProvider,
                        component.applicationEventServiceProvider
                )
        );

        // Built right after its view-model factory, though the two providers do not depend on each
        // other; order only matters where a local feeds a later factory.
        this.emoneyUnconfirmedNotificationDelegate = DoubleCheck.provider(
                new EmoneyUnconfirmedNotificationDelegateFactory(activityModule)
        );

        // The status screen needs the printer hub and shop preferences from the user component
        // alongside the EMV command proxy factory and unsafeStringsProvider from the parent.
        this.emoneyUnconfirmedStatusViewModelFactory = EmoneyUnconfirmedStatusViewModel_Factory_Impl.createFactoryProvider(
                EmoneyUnconfirmedStatusViewModel_Factory.create(
                        userComponent.loadLoginUserUseCaseImplProvider,
                        userComponent.deleteEmoneyPaymentUseCaseImplProvider,
                        component.telvarixTerminalMonitorProvider,
                        userComponent.provideShopPreferencesProvider,
                        component.unsafeStringsProvider,
                        component.emvCommandProxyFactoryProvider,
                        userComponent.printerHubProvider
                )
        );

        this.emoneyUnconfirmedStatusDelegate = DoubleCheck.provider(
                new EmoneyUnconfirmedStatusDelegateFactory(activityModule)
        );

        // Local, not a field: it is reachable only through the check-unconfirmed view-model
        // factory, which takes it as its last argument, so it must be built before that factory.
        Provider<EmoneyTransportCheckBalanceUiOperation.Factory> checkBalanceFactory =
                EmoneyTransportCheckBalanceUiOperation_Factory_Impl.createFactoryProvider(
                        EmoneyTransportCheckBalanceUiOperation_Factory.create(
                                component.paymentSoundProvider,
                                component.emvCommandProxyFactoryProvider,
                                component.unsafeStringsProvider
                        )
                );

        // Fifteen providers in a fixed order matching
        // EmoneyTransportCheckUnconfirmedViewModel_Factory.create; swapping two providers of the
        // same type would still compile, so reorder only together with that factory's signature.
        this.emoneyTransportCheckUnconfirmedViewModelFactory = EmoneyTransportCheckUnconfirmedViewModel_Factory_Impl.createFactoryProvider(
                EmoneyTransportCheckUnconfirmedViewModel_Factory.create(
                        (Provider) userComponent.realThincaPaymentFactoryProvider,
                        userComponent.getEmoneyPaymentsUseCaseImplProvider,
                        userComponent.onUnconfirmedEmoneyPaymentStatusUseCaseProvider,
                        userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider,
                        userComponent.deleteEmoneyPaymentUseCaseImplProvider,
                        userComponent.getShopUseCaseImplProvider,
                        component.telvarixTerminalMonitorProvider,
                        component.provideApplicationPreferencesProvider,
                        userComponent.provideShopPreferencesProvider,
                        component.networkConnectivityProvider,
                        component.applicationVisibilityObserverProvider,
                        userComponent.userEventServiceProvider,
                        component.applicationEventServiceProvider,
                        component.emvCommandProxyFactoryProvider,
                        checkBalanceFactory
                )
        );

        this.emoneyCheckUnconfirmedDelegate = DoubleCheck.provider(
                new EmoneyCheckUnconfirmedDelegateFactory(activityModule)
        );

        // Card-transaction refunds use user-level transaction lookup, refund use case, printer
        // hub, login user and event service, plus application preferences from the parent; none of
        // the e-money providers is involved.
        this.transactionRefundViewModelFactory = TransactionRefundViewModel_Factory_Impl.createFactoryProvider(
                TransactionRefundViewModel_Factory.create(
                        userComponent.findTransactionUseCaseImplProvider,
                        userComponent.transactionRefundUseCaseImplProvider,
                        userComponent.printerHubProvider,
                        component.provideApplicationPreferencesProvider,
                        userComponent.loadLoginUserUseCaseImplProvider,
                        userComponent.userEventServiceProvider
                )
        );

        this.refundConfirmationDelegate = DoubleCheck.provider(
                new RefundConfirmationDelegateFactory(activityModule)
        );

        // The refund chain is built bottom-up: this UI-operation factory feeds the refund service
        // factory, which in turn feeds the refund view-model factory, so these three assignments
        // cannot be reordered.
        Provider<EmoneyRefundUiOperation.Factory> refundUiOperationFactory =
                EmoneyRefundUiOperation_Factory_Impl.createFactoryProvider(
                        EmoneyRefundUiOperation_Factory.create(
                                component.paymentSoundProvider,
                                component.unsafeStringsProvider,
                                component.emvCommandProxyFactoryProvider
                        )
                );

        // Eleven providers, the last being the UI-operation factory just built; the refund use
        // cases come from the user component, while terminal monitor, preferences and connectivity
        // come from the parent.
        Provider<EmoneyRefundService.Factory> emoneyRefundServiceFactory =
                EmoneyRefundService_Factory_Impl.createFactoryProvider(
                        EmoneyRefundService_Factory.create(
                                userComponent.getEmoneyRefundExecutabilityUseCaseImplProvider,
                                userComponent.onRefundUpdateEmoneyPaymentStatusUseCaseProvider,
                                userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider,
                                component.telvarixTerminalMonitorProvider,
                                (Provider) userComponent.realThincaPaymentFactoryProvider,
                                userComponent.printerHubProvider,
                                userComponent.loadLoginUserUseCaseImplProvider,
                                component.provideApplicationPreferencesProvider,
                                component.networkConnectivityProvider,
                                userComponent.userEventServiceProvider,
                                refundUiOperationFactory
                        )
                );

        // The refund view model receives the service factory rather than the refund use cases
        // directly, so those use cases reach it only through emoneyRefundServiceFactory.
        this.emoneyRefundViewModelFactory = EmoneyRefundViewModel_Factory_Impl.createFactoryProvider(
                EmoneyRefundViewModel_Factory.create(
                        component.paymentSoundProvider,
                        userComponent.userEventServiceProvider,
                        component.emvCommandProxyFactoryProvider,
                        component.telvarixTerminalMonitorProvider,
                        component.provideApplicationPreferencesProvider,
                        emoneyRefundServiceFactory
                )
        );

        // Last delegate; after this every final field has been assigned, as Java requires before
        // the constructor returns.
        this.emoneyRefundDelegate = DoubleCheck.provider(
                new EmoneyRefundDelegateFactory(activityModule)
        );
    }

    /**
     * Each inject method sets the view-model factory first and the shared-UI delegate second;
     * repeated injections get the same cached delegate from DoubleCheck, while the factory comes
     * from its provider's get() on each call.
     */
    @Override
    public final void inject(EmoneyPaymentMethodSelectionActivity emoneyPaymentMethodSelectionActivity) {
        EmoneyPaymentMethodSelectionActivity_MembersInjector.injectViewModelFactory(
                emoneyPaymentMethodSelectionActivity, emoneyPaymentMethodSelectionViewModelFactory.get());
        EmoneyPaymentMethodSelectionActivity_MembersInjector.injectSharedUiDelegate(
                emoneyPaymentMethodSelectionActivity, emoneyPaymentMethodSelectionDelegate.get());
    }

    /**
     * Receives no preferences or other parent-level service directly; everything it needs from the
     * parent reaches it through the notification view-model factory.
     */
    @Override
    public final void inject(EmoneyUnconfirmedNotificationActivity emoneyUnconfirmedNotificationActivity) {
        EmoneyUnconfirmedNotificationActivity_MembersInjector.injectViewModelFactory(
                emoneyUnconfirmedNotificationActivity, emoneyUnconfirmedNotificationViewModelFactory.get());
        EmoneyUnconfirmedNotificationActivity_MembersInjector.injectSharedUiDelegate(
                emoneyUnconfirmedNotificationActivity, emoneyUnconfirmedNotificationDelegate.get());
    }

    /**
     * The only screen here that also takes application preferences, read from the parent component
     * at the moment of injection; this is why the component field is kept.
     */
    @Override
    public final void inject(EmoneyUnconfirmedStatusActivity emoneyUnconfirmedStatusActivity) {
        EmoneyUnconfirmedStatusActivity_MembersInjector.injectViewModelFactory(
                emoneyUnconfirmedStatusActivity, emoneyUnconfirmedStatusViewModelFactory.get());
        EmoneyUnconfirmedStatusActivity_MembersInjector.injectApplicationPreferences(
                emoneyUnconfirmedStatusActivity, component.provideApplicationPreferencesProvider.get());
        EmoneyUnconfirmedStatusActivity_MembersInjector.injectSharedUiDelegate(
                emoneyUnconfirmedStatusActivity, emoneyUnconfirmedStatusDelegate.get());
    }

    @Override
    public final void inject(
            EmoneyTransportCheckUnconfirmedActivity emoneyTransportCheckUnconfirmedActivity
    ) {
        // The delegate comes from emoneyCheckUnconfirmedDelegate, the provider built from
        // EmoneyCheckUnconfirmedDelegateFactory.
        EmoneyTransportCheckUnconfirmedActivity_MembersInjector.injectViewModelFactory(
                emoneyTransportCheckUnconfirmedActivity, emoneyTransportCheckUnconfirmedViewModelFactory.get());
        EmoneyTransportCheckUnconfirmedActivity_MembersInjector.injectSharedUiDelegate(
                emoneyTransportCheckUnconfirmedActivity, emoneyCheckUnconfirmedDelegate.get());
    }

    /**
     * RefundConfirmationActivity uses a different setter name for its factory,
     * injectTransactionRefundViewModelFactory, and receives the card-transaction refund factory
     * rather than the e-money one.
     */
    @Override
    public final void inject(RefundConfirmationActivity refundConfirmationActivity) {
        RefundConfirmationActivity_MembersInjector.injectTransactionRefundViewModelFactory(
                refundConfirmationActivity, transactionRefundViewModelFactory.get());
        RefundConfirmationActivity_MembersInjector.injectSharedUiDelegate(
                refundConfirmationActivity, refundConfirmationDelegate.get());
    }

    /**
     * The e-money refund screen gets the view-model factory that wraps the whole UI-operation,
     * service and view-model chain built at the end of the constructor.
     */
    @Override
    public final void inject(EmoneyRefundActivity emoneyRefundActivity) {
        EmoneyRefundActivity_MembersInjector.injectViewModelFactory(
                emoneyRefundActivity, emoneyRefundViewModelFactory.get());
        EmoneyRefundActivity_MembersInjector.injectSharedUiDelegate(
                emoneyRefundActivity, emoneyRefundDelegate.get());
    }
}
