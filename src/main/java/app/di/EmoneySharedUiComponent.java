/*
 * Wires six e-money and refund screens to their dependencies. The constructor combines providers
 * from a core component and a user component into one view-model factory provider and one shared
 * UI delegate provider per screen. Each inject overload then hands an activity those two objects,
 * read through get() at injection time. Delegate providers are memoized with DoubleCheck, so every
 * activity of one type injected by the same component instance receives the same delegate. Two
 * UI-operation factory providers serve only as inputs to other factories and stay in constructor
 * locals.
 */
package app.di;

import com.telvarix.android.core.presentation.SharedUiDelegateComponent;
import com.telvarix.android.core.presentation.SharedUiDelegateModule;
import com.telvarix.android.core.presentation.SharedUiDelegateModule_ProvideEmoneyCheckUnconfirmedDelegateFactory;
import com.telvarix.android.core.presentation.SharedUiDelegateModule_ProvideEmoneyPaymentMethodSelectionDelegateFactory;
import com.telvarix.android.core.presentation.SharedUiDelegateModule_ProvideEmoneyRefundDelegateFactory;
import com.telvarix.android.core.presentation.SharedUiDelegateModule_ProvideEmoneyUnconfirmedNotificationDelegateFactory;
import com.telvarix.android.core.presentation.SharedUiDelegateModule_ProvideEmoneyUnconfirmedStatusDelegateFactory;
import com.telvarix.android.core.presentation.SharedUiDelegateModule_ProvideRefundConfirmationDelegateFactory;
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

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Implements SharedUiDelegateComponent with one inject overload per supported activity. Every
 * field is final and assigned once in the constructor, so an instance keeps a fixed set of
 * providers for its whole lifetime.
 */
public final class EmoneySharedUiComponent implements SharedUiDelegateComponent {
    /**
     * Wrapped in DoubleCheck: the first get() asks the module for the delegate, and each later
     * get() returns that same object.
     */
    public final Provider<EmoneyPaymentMethodSelectionDelegate> paymentMethodSelectionDelegate;
    /**
     * Not wrapped in DoubleCheck here; it is used exactly as createFactoryProvider returns it.
     */
    public final Provider<EmoneyPaymentMethodSelectionViewModel.Factory> paymentMethodSelectionViewModelFactory;
    /**
     * Kept because inject(EmoneyUnconfirmedStatusActivity) reads application preferences from it
     * at injection time. The user component and the module given to the constructor are not
     * stored; only the providers pulled from them are kept.
     */
    public final CoreComponentImpl coreComponent;
    public final Provider<EmoneyCheckUnconfirmedDelegate> checkUnconfirmedDelegate;
    public final Provider<EmoneyTransportCheckUnconfirmedViewModel.Factory> transportCheckUnconfirmedViewModelFactory;
    public final Provider<EmoneyUnconfirmedStatusDelegate> unconfirmedStatusDelegate;
    public final Provider<EmoneyUnconfirmedStatusViewModel.Factory> unconfirmedStatusViewModelFactory;
    public final Provider<EmoneyUnconfirmedNotificationDelegate> unconfirmedNotificationDelegate;
    public final Provider<EmoneyUnconfirmedNotificationViewModel.Factory> unconfirmedNotificationViewModelFactory;
    public final Provider<EmoneyRefundDelegate> refundDelegate;
    public final Provider<EmoneyRefundViewModel.Factory> refundViewModelFactory;
    public final Provider<RefundConfirmationDelegate> refundConfirmationDelegate;
    public final Provider<TransactionRefundViewModel.Factory> transactionRefundViewModelFactory;
    /**
     * Reads provider fields from both parent components, so those fields must already be set when
     * this runs. Locals built early are passed into later factories, so the statement order below
     * cannot be rearranged freely.
     */
    public EmoneySharedUiComponent(CoreComponentImpl coreComponent, CoreUserComponent2 userComponent,
        SharedUiDelegateModule sharedUiDelegateModule) {
        this.coreComponent = coreComponent;
        // Mixes core-level inputs (terminal monitor, payment sound) with user-level ones
        // (capability check, shop, support information, e-money initialization).
        EmoneyPaymentMethodSelectionViewModel_Factory emoneyPaymentMethodSelectionViewModelFactory =
            EmoneyPaymentMethodSelectionViewModel_Factory.create(coreComponent.telvarixTerminalMonitorProvider, userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider, userComponent.getShopUseCaseImplProvider, userComponent.loadSupportInformationUseCaseImplProvider, coreComponent.paymentSoundProvider, userComponent.emoneyInitializationServiceProvider);
        this.paymentMethodSelectionViewModelFactory = EmoneyPaymentMethodSelectionViewModel_Factory_Impl
            .createFactoryProvider(emoneyPaymentMethodSelectionViewModelFactory);
        // Each delegate comes from the shared module through DoubleCheck, so the module's provide
        // method runs at most once per component instance for that delegate.
        this.paymentMethodSelectionDelegate = DoubleCheck.provider(SharedUiDelegateModule_ProvideEmoneyPaymentMethodSelectionDelegateFactory.create(sharedUiDelegateModule));
        // Seven inputs, including network connectivity, the NFC reader adapter and both the user
        // and application event services.
        EmoneyUnconfirmedNotificationViewModel_Factory emoneyUnconfirmedNotificationViewModelFactory =
            EmoneyUnconfirmedNotificationViewModel_Factory.create(userComponent.getEmoneyPaymentsUseCaseImplProvider, userComponent.onUnconfirmedEmoneyPaymentStatusUseCaseProvider, coreComponent.networkConnectivityProvider, (Provider) userComponent.realThincaPaymentFactoryProvider, (Provider) coreComponent.realNfcRwAdapterProvider, userComponent.userEventServiceProvider, coreComponent.applicationEventServiceProvider);
        this.unconfirmedNotificationViewModelFactory =
            EmoneyUnconfirmedNotificationViewModel_Factory_Impl.createFactoryProvider(emoneyUnconfirmedNotificationViewModelFactory);
        this.unconfirmedNotificationDelegate = DoubleCheck.provider(SharedUiDelegateModule_ProvideEmoneyUnconfirmedNotificationDelegateFactory.create(sharedUiDelegateModule));
        // The factory is built inline because no other provider here depends on it.
        this.unconfirmedStatusViewModelFactory = EmoneyUnconfirmedStatusViewModel_Factory_Impl.createFactoryProvider(EmoneyUnconfirmedStatusViewModel_Factory.create(userComponent.loadLoginUserUseCaseImplProvider, userComponent.deleteEmoneyPaymentUseCaseImplProvider, coreComponent.telvarixTerminalMonitorProvider, userComponent.provideShopPreferencesProvider, coreComponent.unsafeStringsProvider, coreComponent.emvCommandProxyFactoryProvider, userComponent.printerHubProvider));
        // Memoized like the other delegates, so every unconfirmed-status activity injected by this
        // component shares one delegate.
        this.unconfirmedStatusDelegate = DoubleCheck.provider(SharedUiDelegateModule_ProvideEmoneyUnconfirmedStatusDelegateFactory.create(sharedUiDelegateModule));
        // Must be built before the transport check-unconfirmed factory on the next statement,
        // which takes it as its last argument. It is kept local because no activity receives it
        // directly.
        Provider<EmoneyTransportCheckBalanceUiOperation.Factory> emoneyTransportCheckBalanceUiOperationFactoryProvider =
            EmoneyTransportCheckBalanceUiOperation_Factory_Impl.createFactoryProvider(EmoneyTransportCheckBalanceUiOperation_Factory.create(coreComponent.paymentSoundProvider, coreComponent.emvCommandProxyFactoryProvider, coreComponent.unsafeStringsProvider));
        // This is the widest factory here, with fifteen providers. It ends with the check-balance
        // operation factory from the statement above and shares the payment, capability, delete
        // and event providers with the notification and status paths.
        this.transportCheckUnconfirmedViewModelFactory = EmoneyTransportCheckUnconfirmedViewModel_Factory_Impl.createFactoryProvider(EmoneyTransportCheckUnconfirmedViewModel_Factory.create((Provider) userComponent.realThincaPaymentFactoryProvider, userComponent.getEmoneyPaymentsUseCaseImplProvider, userComponent.onUnconfirmedEmoneyPaymentStatusUseCaseProvider, userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider, userComponent.deleteEmoneyPaymentUseCaseImplProvider, userComponent.getShopUseCaseImplProvider, coreComponent.telvarixTerminalMonitorProvider, coreComponent.provideApplicationPreferencesProvider, userComponent.provideShopPreferencesProvider, coreComponent.networkConnectivityProvider, coreComponent.applicationVisibilityObserverProvider, userComponent.userEventServiceProvider, coreComponent.applicationEventServiceProvider, coreComponent.emvCommandProxyFactoryProvider, emoneyTransportCheckBalanceUiOperationFactoryProvider));
        // Passed to EmoneyTransportCheckUnconfirmedActivity together with the factory above.
        this.checkUnconfirmedDelegate = DoubleCheck.provider(SharedUiDelegateModule_ProvideEmoneyCheckUnconfirmedDelegateFactory.create(sharedUiDelegateModule));
        // Serves RefundConfirmationActivity. It relies on transaction lookup and refund use cases
        // instead of the e-money payment providers that the other screens use.
        this.transactionRefundViewModelFactory = TransactionRefundViewModel_Factory_Impl.createFactoryProvider(TransactionRefundViewModel_Factory.create(userComponent.findTransactionUseCaseImplProvider, userComponent.transactionRefundUseCaseImplProvider, userComponent.printerHubProvider, coreComponent.provideApplicationPreferencesProvider, userComponent.loadLoginUserUseCaseImplProvider, userComponent.userEventServiceProvider));
        this.refundConfirmationDelegate = DoubleCheck.provider(SharedUiDelegateModule_ProvideRefundConfirmationDelegateFactory.create(sharedUiDelegateModule));
        // Must exist before the refund service factory built on the next statement, which takes it
        // as its final argument. Like the check-balance operation, it is held only in a local.
        Provider<EmoneyRefundUiOperation.Factory> emoneyRefundUiOperationFactoryProvider =
            EmoneyRefundUiOperation_Factory_Impl.createFactoryProvider(EmoneyRefundUiOperation_Factory.create(coreComponent.paymentSoundProvider, coreComponent.unsafeStringsProvider, coreComponent.emvCommandProxyFactoryProvider));
        // Three levels nest here. The refund UI operation factory feeds the refund service
        // factory, and that service factory provider is created inline as the last input of the
        // refund view model factory. It is never stored, so nothing else in this component can
        // reach it.
        this.refundViewModelFactory = EmoneyRefundViewModel_Factory_Impl.createFactoryProvider(EmoneyRefundViewModel_Factory.create(coreComponent.paymentSoundProvider, userComponent.userEventServiceProvider, coreComponent.emvCommandProxyFactoryProvider, coreComponent.telvarixTerminalMonitorProvider, coreComponent.provideApplicationPreferencesProvider, EmoneyRefundService_Factory_Impl.createFactoryProvider(EmoneyRefundService_Factory.create(userComponent.getEmoneyRefundExecutabilityUseCaseImplProvider, userComponent.onRefundUpdateEmoneyPaymentStatusUseCaseProvider, userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider, coreComponent.telvarixTerminalMonitorProvider, (Provider) userComponent.realThincaPaymentFactoryProvider, userComponent.printerHubProvider, userComponent.loadLoginUserUseCaseImplProvider, coreComponent.provideApplicationPreferencesProvider, coreComponent.networkConnectivityProvider, userComponent.userEventServiceProvider, emoneyRefundUiOperationFactoryProvider))));
        // Last delegate set up. It relies on no earlier local, so its position is not tied to the
        // refund chain above.
        this.refundDelegate = DoubleCheck.provider(SharedUiDelegateModule_ProvideEmoneyRefundDelegateFactory.create(sharedUiDelegateModule));
    }

    @Override
    public final void inject(EmoneyPaymentMethodSelectionActivity activity) {
        // The view model factory is injected first, then the delegate. Both are resolved through
        // get() at this moment rather than being cached on the activity by this component.
        EmoneyPaymentMethodSelectionActivity_MembersInjector.injectViewModelFactory(activity, paymentMethodSelectionViewModelFactory.get());
        EmoneyPaymentMethodSelectionActivity_MembersInjector.injectSharedUiDelegate(activity, paymentMethodSelectionDelegate.get());
    }

    @Override
    public final void inject(EmoneyUnconfirmedNotificationActivity activity) {
        // The factory handed over here already captures the NFC adapter and payment factory
        // providers wired in the constructor.
        EmoneyUnconfirmedNotificationActivity_MembersInjector.injectViewModelFactory(activity, unconfirmedNotificationViewModelFactory.get());
        EmoneyUnconfirmedNotificationActivity_MembersInjector.injectSharedUiDelegate(activity, unconfirmedNotificationDelegate.get());
    }

    @Override
    public final void inject(EmoneyUnconfirmedStatusActivity activity) {
        // Resolved fresh per call. Only the delegate below is guaranteed to be the same object
        // across injections.
        EmoneyUnconfirmedStatusActivity_MembersInjector.injectViewModelFactory(activity, unconfirmedStatusViewModelFactory.get());
        // The only overload that injects a third member. It reads application preferences straight
        // from the core component's provider instead of a field of this class.
        EmoneyUnconfirmedStatusActivity_MembersInjector.injectApplicationPreferences(activity, coreComponent.provideApplicationPreferencesProvider.get());
        EmoneyUnconfirmedStatusActivity_MembersInjector.injectSharedUiDelegate(activity, unconfirmedStatusDelegate.get());
    }

    @Override
    public final void inject(EmoneyTransportCheckUnconfirmedActivity activity) {
        // The transport check-unconfirmed factory carries the check-balance operation factory
        // inside it, so the activity gets balance checking only through its view model.
        EmoneyTransportCheckUnconfirmedActivity_MembersInjector.injectViewModelFactory(activity, transportCheckUnconfirmedViewModelFactory.get());
        EmoneyTransportCheckUnconfirmedActivity_MembersInjector.injectSharedUiDelegate(activity, checkUnconfirmedDelegate.get());
    }

    @Override
    public final void inject(RefundConfirmationActivity activity) {
        // Uses injectTransactionRefundViewModelFactory instead of injectViewModelFactory, because
        // this screen is driven by TransactionRefundViewModel.
        RefundConfirmationActivity_MembersInjector.injectTransactionRefundViewModelFactory(activity, transactionRefundViewModelFactory.get());
        RefundConfirmationActivity_MembersInjector.injectSharedUiDelegate(activity, refundConfirmationDelegate.get());
    }

    @Override
    public final void inject(EmoneyRefundActivity activity) {
        // The refund service and refund UI operation factories reach this activity only inside
        // this view model factory. This component hands the activity no direct reference to
        // either.
        EmoneyRefundActivity_MembersInjector.injectViewModelFactory(activity, refundViewModelFactory.get());
        // Same memoized delegate for every EmoneyRefundActivity injected by this component
        // instance.
        EmoneyRefundActivity_MembersInjector.injectSharedUiDelegate(activity, refundDelegate.get());
    }
}
