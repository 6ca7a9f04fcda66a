/*
 * Connects the checkout, card and QR payment, e-money, practice, terminal setup and update,
 * receipt, transaction detail and printer screens to their dependencies through Dagger providers.
 * The constructor reads provider fields from the two parent components it is given and builds one
 * provider per view model or UI operation factory, passing collaborators as Provider objects
 * rather than resolved values. Each inject overload then fills one screen type's fields. It calls
 * get() on those providers, or on parent providers and parent methods, and hands each result to
 * that type's member injector. Both parents must have their provider fields set before this
 * constructor runs, because the fields are read once here and captured for later use.
 */
package app.di;

import com.telvarix.android.core.presentation.CoreUserUiComponent;
import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity;
import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity_MembersInjector;
import com.telvarix.android.core.presentation.checkout.CheckoutViewModel;
import com.telvarix.android.core.presentation.checkout.CheckoutViewModel_Factory;
import com.telvarix.android.core.presentation.checkout.CheckoutViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusFragment;
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusFragment_MembersInjector;
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel;
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel_Factory;
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.checkout.ReceiptActivity;
import com.telvarix.android.core.presentation.checkout.ReceiptActivity_MembersInjector;
import com.telvarix.android.core.presentation.checkout.ReceiptFragment;
import com.telvarix.android.core.presentation.checkout.ReceiptFragment_MembersInjector;
import com.telvarix.android.core.presentation.checkout.ReceiptViewModel;
import com.telvarix.android.core.presentation.checkout.ReceiptViewModel_Factory;
import com.telvarix.android.core.presentation.checkout.ReceiptViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationFragment;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationFragment_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalPracticeFragment;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalPracticeFragment_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupFragment;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupFragment_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupStepFragment;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupStepFragment_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity;
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.TerminalInformationViewModel;
import com.telvarix.android.core.presentation.coineyterminal.TerminalInformationViewModel_Factory;
import com.telvarix.android.core.presentation.coineyterminal.TerminalInformationViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateDialog;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateDialog_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateViewModel;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateViewModel_Factory;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TerminalUpdateChecker_Factory;
import com.telvarix.android.core.presentation.creditcardpayment.BasePaymentActivity_MembersInjector;
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentActivity;
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel;
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory;
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionActivity;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionActivity_MembersInjector;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionViewModel;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionViewModel_Factory;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureActivity;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureActivity_MembersInjector;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureFragment;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureFragment_MembersInjector;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureViewModel;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureViewModel_Factory;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalFragment;
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalFragment_MembersInjector;
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalViewModel;
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.payment.BaseEmoneyPaymentActivity;
import com.telvarix.android.core.presentation.emoney.payment.BaseEmoneyPaymentActivity_MembersInjector;
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentFragment;
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentFragment_MembersInjector;
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentUiOperation;
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentUiOperation_Factory;
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentUiOperation_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentViewModel;
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.BaseEmoneyTransportCheckBalanceActivity;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.BaseEmoneyTransportCheckBalanceActivity_MembersInjector;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceFragment;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceFragment_MembersInjector;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiOperation;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiOperation_Factory;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiOperation_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceViewModel;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.result.EmoneyTransportCheckBalanceResultActivity;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.result.EmoneyTransportCheckBalanceResultActivity_MembersInjector;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.result.EmoneyTransportCheckBalanceResultViewModel;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.result.EmoneyTransportCheckBalanceResultViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.result.EmoneyTransportCheckBalanceResultViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedFragment;
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedFragment_MembersInjector;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult.EmoneyTransportUnconfirmedResultActivity;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult.EmoneyTransportUnconfirmedResultActivity_MembersInjector;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult.EmoneyTransportUnconfirmedResultViewModel;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult.EmoneyTransportUnconfirmedResultViewModel_Factory;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult.EmoneyTransportUnconfirmedResultViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusFragment;
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusFragment_MembersInjector;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeActivity;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeActivity_MembersInjector;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeFragment;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeFragment_MembersInjector;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeViewModel;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeViewModel_Factory;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.practice.EmoneyPracticeActivity;
import com.telvarix.android.core.presentation.practice.EmoneyPracticeActivity_MembersInjector;
import com.telvarix.android.core.presentation.practice.EmoneyPracticeFragment;
import com.telvarix.android.core.presentation.practice.EmoneyPracticeFragment_MembersInjector;
import com.telvarix.android.core.presentation.practice.EmoneyPracticeViewModel;
import com.telvarix.android.core.presentation.practice.EmoneyPracticeViewModel_Factory;
import com.telvarix.android.core.presentation.practice.EmoneyPracticeViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.printer.AvailablePrinterMonitor_Factory;
import com.telvarix.android.core.presentation.printer.details.PrinterDetailsFragment;
import com.telvarix.android.core.presentation.printer.details.PrinterDetailsFragment_MembersInjector;
import com.telvarix.android.core.presentation.printer.details.PrinterDetailsViewModel;
import com.telvarix.android.core.presentation.printer.details.PrinterDetailsViewModel_Factory;
import com.telvarix.android.core.presentation.printer.details.PrinterDetailsViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.printer.settings.PrinterSettingsFragment;
import com.telvarix.android.core.presentation.printer.settings.PrinterSettingsFragment_MembersInjector;
import com.telvarix.android.core.presentation.printer.settings.PrinterSettingsViewModel;
import com.telvarix.android.core.presentation.printer.settings.PrinterSettingsViewModel_Factory;
import com.telvarix.android.core.presentation.printer.settings.PrinterSettingsViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.qrcode.BaseQRCodePaymentActivity;
import com.telvarix.android.core.presentation.qrcode.BaseQRCodePaymentActivity_MembersInjector;
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel;
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel_Factory;
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity_MembersInjector;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptViewModel;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptViewModel_Factory;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService_Factory;
import com.telvarix.android.core.presentation.transaction.TransactionDetailViewModel;
import com.telvarix.android.core.presentation.transaction.TransactionDetailViewModel_Factory;
import com.telvarix.android.core.presentation.transaction.TransactionDetailViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.transaction.TransactionDetailsFragment;
import com.telvarix.android.core.presentation.transaction.TransactionDetailsFragment_MembersInjector;
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsFragment;
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsFragment_MembersInjector;
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsViewModel;
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsViewModel_Factory;
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsViewModel_Factory_Impl;

import dagger.internal.Provider;

public final class CoreUserUiComponentImpl implements CoreUserUiComponent {
    /**
     * Source of the application-wide providers, such as the terminal monitor, application
     * preferences, payment sound, proxy factory, player wrapper and remote config manager. It also
     * supplies the emvCommandProxyFactory() method used at several injection sites.
     */
    public final CoreComponentImpl coreComponent;
    /**
     * Source of the shop and user providers: use cases, shop preferences, the transaction manager,
     * the printer hub and the user event service. It also supplies the locationClient() method
     * called by three inject methods.
     */
    public final CoreUserComponent2 userComponent;
    /**
     * Each factory provider field below is final and assigned once in the constructor, so every
     * injection of a given screen type draws its factory from the same provider object.
     */
    public final Provider<CheckoutViewModel.Factory> checkoutViewModelFactoryProvider;
    public final Provider<QRCodePaymentViewModel.Factory> qrCodePaymentViewModelFactoryProvider;
    public final Provider<TelvarixTerminalUpdateViewModel.Factory> terminalUpdateViewModelFactoryProvider;
    public final Provider<CreditCardPaymentViewModel.Factory> creditCardPaymentViewModelFactoryProvider;
    /**
     * Built from the terminal monitor provider alone. Both CreditCardPaymentActivity and
     * TelvarixTerminalConnectionStatusFragment are injected from this field.
     */
    public final Provider<TelvarixTerminalConnectionStatusViewModel.Factory> terminalConnectionStatusViewModelFactoryProvider;
    /**
     * The only factory provider field that is also an input to other factory providers: the
     * e-money payment and e-money practice view model factories both receive it.
     */
    public final Provider<EmoneyPaymentUiOperation.Factory> emoneyPaymentUiOperationFactoryProvider;
    public final Provider<EmoneyPaymentViewModel.Factory> emoneyPaymentViewModelFactoryProvider;
    public final Provider<EmoneyPracticeViewModel.Factory> emoneyPracticeViewModelFactoryProvider;
    /**
     * The balance-check UI operation factory this view model needs is held in a constructor local,
     * not a field, so it is reachable only through this provider.
     */
    public final Provider<EmoneyTransportCheckBalanceViewModel.Factory> checkBalanceViewModelFactoryProvider;
    public final Provider<EmoneyTransportCheckBalanceResultViewModel.Factory> checkBalanceResultViewModelFactoryProvider;
    public final Provider<EmoneyTransportUnconfirmedResultViewModel.Factory> unconfirmedResultViewModelFactoryProvider;
    /**
     * Built, like creditCardPracticeViewModelFactoryProvider, from the single load-shop use case
     * provider.
     */
    public final Provider<FinancingTypeSelectionViewModel.Factory> financingTypeSelectionViewModelFactoryProvider;
    /**
     * Injected into ReceiptActivity only. ReceiptFragment receives just the user event service.
     */
    public final Provider<ReceiptViewModel.Factory> receiptViewModelFactoryProvider;
    public final Provider<SendReceiptViewModel.Factory> sendReceiptViewModelFactoryProvider;
    /**
     * Shared by SignatureActivity and SignatureFragment, so both screens get their signature
     * factory from this one provider.
     */
    public final Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider;
    public final Provider<TerminalInformationViewModel.Factory> terminalInformationViewModelFactoryProvider;
    public final Provider<CreditCardPracticeViewModel.Factory> creditCardPracticeViewModelFactoryProvider;
    /**
     * One of five factory providers that take the printer hub provider. The others are the
     * receipt, e-money payment details, printer settings and printer details providers.
     */
    public final Provider<TransactionDetailViewModel.Factory> transactionDetailViewModelFactoryProvider;
    public final Provider<EmoneyPaymentsDetailsViewModel.Factory> emoneyPaymentsDetailsViewModelFactoryProvider;
    public final Provider<EmoneyPaymentIncompatibleTerminalViewModel.Factory> incompatibleTerminalViewModelFactoryProvider;
    /**
     * The only factory provider here that includes an available-printer monitor, which is built
     * inline in the constructor.
     */
    public final Provider<PrinterSettingsViewModel.Factory> printerSettingsViewModelFactoryProvider;
    public final Provider<PrinterDetailsViewModel.Factory> printerDetailsViewModelFactoryProvider;

    /**
     * Builds every factory provider up front from the parents' provider fields. Each
     * X_Factory.create call receives Provider objects, so any caching or scoping of those parent
     * providers applies when a factory later pulls from them. Assignment order matters only where
     * a field assigned here is read again later in this same constructor.
     */
    public CoreUserUiComponentImpl(CoreComponentImpl coreComponent, CoreUserComponent2 userComponent) {
        // Kept so the inject methods can call get() on parent providers, and the parent methods
        // locationClient() and emvCommandProxyFactory(), each time a screen is injected.
        this.coreComponent = coreComponent;
        this.userComponent = userComponent;
        // Checkout factory from eight providers. It mixes core ones (terminal monitor, payment
        // sound) with user ones: capability check, shop lookup, e-money initialization, support
        // information, the supported QR brand URL and user events.
        this.checkoutViewModelFactoryProvider = CheckoutViewModel_Factory_Impl.createFactoryProvider(CheckoutViewModel_Factory.create(coreComponent.telvarixTerminalMonitorProvider, userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider, coreComponent.paymentSoundProvider, userComponent.getShopUseCaseImplProvider, userComponent.emoneyInitializationServiceProvider, userComponent.loadSupportInformationUseCaseImplProvider, userComponent.getSupportedQRCodeBrandsUrlUseCaseImplProvider, userComponent.userEventServiceProvider));
        // The QR code payment service provider is built inline from the start, check, abort and
        // find-transaction use cases plus the user event service. It is not stored, so only the QR
        // code view model factory receives this service provider.
        this.qrCodePaymentViewModelFactoryProvider = QRCodePaymentViewModel_Factory_Impl.createFactoryProvider(QRCodePaymentViewModel_Factory.create(userComponent.getShopUseCaseImplProvider, QRCodePaymentService_Factory.create(userComponent.startQRCodeTransactionUseCaseImplProvider, userComponent.checkQRCodePaymentUseCaseImplProvider, userComponent.abortQRCodePaymentUseCaseImplProvider, userComponent.findTransactionUseCaseImplProvider, userComponent.userEventServiceProvider)));
        // Same inline pattern: a TerminalUpdateChecker provider is built from the application
        // context and terminal monitor. The monitor provider therefore reaches the update view
        // model twice, once directly and once through the checker.
        this.terminalUpdateViewModelFactoryProvider = TelvarixTerminalUpdateViewModel_Factory_Impl.createFactoryProvider(TelvarixTerminalUpdateViewModel_Factory.create(coreComponent.telvarixTerminalMonitorProvider, TerminalUpdateChecker_Factory.create(coreComponent.provideApplicationContextProvider, coreComponent.telvarixTerminalMonitorProvider), coreComponent.emvCommandProxyFactoryProvider, coreComponent.telvarixTerminalEventSourceProvider));
        // Credit card payment factory from thirteen providers, passed positionally in the order
        // the factory's create method declares. It shares the analytics tracker provider only with
        // the printer details factory.
        this.creditCardPaymentViewModelFactoryProvider = CreditCardPaymentViewModel_Factory_Impl.createFactoryProvider(CreditCardPaymentViewModel_Factory.create(coreComponent.provideApplicationPreferencesProvider, userComponent.getShopUseCaseImplProvider, userComponent.transactionEventDispatcherProvider, userComponent.transactionManagerProvider, coreComponent.emvCommandProxyFactoryProvider, coreComponent.telvarixTerminalMonitorProvider, userComponent.userEventServiceProvider, userComponent.getEmvEventUseCaseImplProvider, coreComponent.paymentSoundProvider, coreComponent.locationServiceProvider, coreComponent.networkStabilityMonitorProvider, coreComponent.unsafeStringsProvider, coreComponent.mixpanelAnalyticsTrackerProvider));
        this.terminalConnectionStatusViewModelFactoryProvider = TelvarixTerminalConnectionStatusViewModel_Factory_Impl.createFactoryProvider(TelvarixTerminalConnectionStatusViewModel_Factory.create(coreComponent.telvarixTerminalMonitorProvider));
        // Must stay above the next two assignments, which read
        // this.emoneyPaymentUiOperationFactoryProvider. Moved below them, both factories would
        // capture null instead of this provider.
        this.emoneyPaymentUiOperationFactoryProvider = EmoneyPaymentUiOperation_Factory_Impl.createFactoryProvider(EmoneyPaymentUiOperation_Factory.create(coreComponent.paymentSoundProvider, coreComponent.unsafeStringsProvider, coreComponent.emvCommandProxyFactoryProvider));
        // E-money payment factory from nineteen providers, the last being the UI operation factory
        // provider assigned just above. The raw (Provider) cast on
        // realThincaPaymentFactoryProvider drops its type argument so it can be passed where the
        // factory's parameter expects a differently typed provider. Because the compiler does not
        // check the element type of this cast, a mismatch would appear only when the value is
        // used.
        this.emoneyPaymentViewModelFactoryProvider = EmoneyPaymentViewModel_Factory_Impl.createFactoryProvider(EmoneyPaymentViewModel_Factory.create(userComponent.createEmoneyPaymentUseCaseImplProvider, userComponent.updateEmoneyPaymentUseCaseImplProvider, userComponent.onPaymentUpdateEmoneyPaymentStatusUseCaseProvider, userComponent.deleteEmoneyPaymentUseCaseImplProvider, userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider, userComponent.getShopUseCaseImplProvider, coreComponent.telvarixTerminalMonitorProvider, coreComponent.provideApplicationPreferencesProvider, userComponent.provideShopPreferencesProvider, (Provider) userComponent.realThincaPaymentFactoryProvider, coreComponent.networkConnectivityProvider, coreComponent.applicationVisibilityObserverProvider, userComponent.emoneyInitializationServiceProvider, coreComponent.applicationEventServiceProvider, userComponent.userEventServiceProvider, coreComponent.paymentSoundProvider, coreComponent.locationServiceProvider, coreComponent.emvCommandProxyFactoryProvider, this.emoneyPaymentUiOperationFactoryProvider));
        // E-money practice factory from eight providers. It reuses the same UI operation factory
        // provider and the same raw-cast payment factory provider as the payment factory, but
        // takes no shop lookup, user events or location service.
        this.emoneyPracticeViewModelFactoryProvider = EmoneyPracticeViewModel_Factory_Impl.createFactoryProvider(EmoneyPracticeViewModel_Factory.create(coreComponent.telvarixTerminalMonitorProvider, coreComponent.provideApplicationPreferencesProvider, coreComponent.applicationVisibilityObserverProvider, userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider, (Provider) userComponent.realThincaPaymentFactoryProvider, coreComponent.networkConnectivityProvider, userComponent.emoneyInitializationServiceProvider, this.emoneyPaymentUiOperationFactoryProvider));
        // The balance-check UI operation factory provider is built from sound, proxy factory and
        // strings providers. It is kept only in this local, whose sole consumer is the next line.
        Provider<EmoneyTransportCheckBalanceUiOperation.Factory> provider = EmoneyTransportCheckBalanceUiOperation_Factory_Impl.createFactoryProvider(EmoneyTransportCheckBalanceUiOperation_Factory.create(coreComponent.paymentSoundProvider, coreComponent.emvCommandProxyFactoryProvider, coreComponent.unsafeStringsProvider));
        // Balance-check factory from twelve providers, ending with the local UI operation
        // provider. It repeats the raw cast on the payment factory provider used by the two
        // e-money factories above.
        this.checkBalanceViewModelFactoryProvider = EmoneyTransportCheckBalanceViewModel_Factory_Impl.createFactoryProvider(EmoneyTransportCheckBalanceViewModel_Factory.create(userComponent.getShopUseCaseImplProvider, coreComponent.provideApplicationPreferencesProvider, coreComponent.telvarixTerminalMonitorProvider, coreComponent.applicationVisibilityObserverProvider, coreComponent.networkConnectivityProvider, (Provider) userComponent.realThincaPaymentFactoryProvider, userComponent.checkEmvTerminalEmoneyCapabilityUseCaseImplProvider, userComponent.emoneyInitializationServiceProvider, userComponent.userEventServiceProvider, coreComponent.applicationEventServiceProvider, coreComponent.emvCommandProxyFactoryProvider, provider));
        // Balance result factory from two providers: the proxy factory and the NFC reader adapter
        // provider. The adapter provider is raw-cast the same way the payment factory provider is.
        this.checkBalanceResultViewModelFactoryProvider = EmoneyTransportCheckBalanceResultViewModel_Factory_Impl.createFactoryProvider(EmoneyTransportCheckBalanceResultViewModel_Factory.create(coreComponent.emvCommandProxyFactoryProvider, (Provider) coreComponent.realNfcRwAdapterProvider));
        // Unconfirmed result factory combines the e-money delete use case with shop preferences,
        // login user lookup and the proxy factory.
        this.unconfirmedResultViewModelFactoryProvider = EmoneyTransportUnconfirmedResultViewModel_Factory_Impl.createFactoryProvider(EmoneyTransportUnconfirmedResultViewModel_Factory.create(userComponent.deleteEmoneyPaymentUseCaseImplProvider, userComponent.provideShopPreferencesProvider, userComponent.loadLoginUserUseCaseImplProvider, coreComponent.emvCommandProxyFactoryProvider));
        this.financingTypeSelectionViewModelFactoryProvider = FinancingTypeSelectionViewModel_Factory_Impl.createFactoryProvider(FinancingTypeSelectionViewModel_Factory.create(userComponent.loadShopUseCaseImplProvider));
        // Receipt factory from ten providers, again with the NFC adapter raw-cast. It is the only
        // factory here given both the terminal event source and the printer hub providers.
        this.receiptViewModelFactoryProvider = ReceiptViewModel_Factory_Impl.createFactoryProvider(ReceiptViewModel_Factory.create(userComponent.deleteEmoneyPaymentUseCaseImplProvider, coreComponent.provideApplicationPreferencesProvider, userComponent.provideShopPreferencesProvider, coreComponent.telvarixTerminalEventSourceProvider, coreComponent.telvarixTerminalMonitorProvider, coreComponent.emvCommandProxyFactoryProvider, (Provider) coreComponent.realNfcRwAdapterProvider, userComponent.userEventServiceProvider, userComponent.printerHubProvider, coreComponent.unsafeStringsProvider));
        // Send receipt factory from two providers: the send use case and user events.
        this.sendReceiptViewModelFactoryProvider = SendReceiptViewModel_Factory_Impl.createFactoryProvider(SendReceiptViewModel_Factory.create(userComponent.sendReceiptUseCaseImplProvider, userComponent.userEventServiceProvider));
        // Signature factory shares the transaction event dispatcher and transaction manager
        // providers with the credit card payment factory. Whenever those user providers return a
        // shared instance, both view models act on the same objects.
        this.signatureViewModelFactoryProvider = SignatureViewModel_Factory_Impl.createFactoryProvider(SignatureViewModel_Factory.create(userComponent.transactionEventDispatcherProvider, coreComponent.provideApplicationPreferencesProvider, userComponent.transactionManagerProvider, userComponent.userEventServiceProvider, coreComponent.emvCommandProxyFactoryProvider, userComponent.getEmvEventUseCaseImplProvider, coreComponent.telvarixTerminalMonitorProvider, coreComponent.unsafeStringsProvider));
        // Terminal information factory takes the update necessity, update availability and battery
        // level use cases from the core component, and only the terminal settings fetch from the
        // user component.
        this.terminalInformationViewModelFactoryProvider = TerminalInformationViewModel_Factory_Impl.createFactoryProvider(TerminalInformationViewModel_Factory.create(coreComponent.telvarixTerminalMonitorProvider, userComponent.fetchEmvTerminalSettingsUseCaseImplProvider, coreComponent.getUpdateAppNecessityUseCaseProvider, coreComponent.checkUpdateAppAvailableUseCaseProvider, coreComponent.emvCommandProxyFactoryProvider, coreComponent.getBatteryLevelUseCaseProvider));
        this.creditCardPracticeViewModelFactoryProvider = CreditCardPracticeViewModel_Factory_Impl.createFactoryProvider(CreditCardPracticeViewModel_Factory.create(userComponent.loadShopUseCaseImplProvider));
        // Transaction detail factory from four providers: login user lookup, find transaction,
        // terminal monitor and printer hub.
        this.transactionDetailViewModelFactoryProvider = TransactionDetailViewModel_Factory_Impl.createFactoryProvider(TransactionDetailViewModel_Factory.create(userComponent.loadLoginUserUseCaseImplProvider, userComponent.findTransactionUseCaseImplProvider, coreComponent.telvarixTerminalMonitorProvider, userComponent.printerHubProvider));
        // E-money payments detail factory from three providers: the e-money payments query, login
        // user lookup and printer hub.
        this.emoneyPaymentsDetailsViewModelFactoryProvider = EmoneyPaymentsDetailsViewModel_Factory_Impl.createFactoryProvider(EmoneyPaymentsDetailsViewModel_Factory.create(userComponent.getEmoneyPaymentsUseCaseImplProvider, userComponent.loadLoginUserUseCaseImplProvider, userComponent.printerHubProvider));
        // Incompatible terminal factory from a single provider, the support information use case.
        // The checkout factory uses the same provider.
        this.incompatibleTerminalViewModelFactoryProvider = EmoneyPaymentIncompatibleTerminalViewModel_Factory_Impl.createFactoryProvider(EmoneyPaymentIncompatibleTerminalViewModel_Factory.create(userComponent.loadSupportInformationUseCaseImplProvider));
        // An AvailablePrinterMonitor provider is built inline from the application context and
        // crash logger and given only to the printer settings factory.
        this.printerSettingsViewModelFactoryProvider = PrinterSettingsViewModel_Factory_Impl.createFactoryProvider(PrinterSettingsViewModel_Factory.create(coreComponent.telvarixTerminalMonitorProvider, userComponent.printerHubProvider, AvailablePrinterMonitor_Factory.create(coreComponent.provideApplicationContextProvider, coreComponent.crashLoggerProvider)));
        // Printer details factory from three providers: the printer hub, application preferences
        // and the analytics tracker. It gets no available-printer monitor.
        this.printerDetailsViewModelFactoryProvider = PrinterDetailsViewModel_Factory_Impl.createFactoryProvider(PrinterDetailsViewModel_Factory.create(userComponent.printerHubProvider, coreComponent.provideApplicationPreferencesProvider, coreComponent.mixpanelAnalyticsTrackerProvider));
    }

    /**
     * Sets a checkout activity's view model factory and user event service. Overloads resolve on
     * the argument's static type, so a subclass passed as its own type resolves here unless a more
     * specific overload exists, and only these two fields are set.
     */
    @Override
    public final void inject(BaseCheckoutActivity baseCheckoutActivity) {
        // get() runs at injection time, so each injected activity receives whatever the field's
        // provider returns on that call.
        BaseCheckoutActivity_MembersInjector.injectCheckoutViewModelFactory(baseCheckoutActivity, this.checkoutViewModelFactoryProvider.get());
        BaseCheckoutActivity_MembersInjector.injectUserEventService(baseCheckoutActivity, this.userComponent.userEventServiceProvider.get());
    }

    /**
     * Sets four fields on a QR payment activity. The location client comes from
     * userComponent.locationClient(), a method rather than a provider field, so it is called anew
     * for each injection and the user component decides what each call returns.
     */
    @Override
    public final void inject(BaseQRCodePaymentActivity baseQRCodePaymentActivity) {
        BaseQRCodePaymentActivity_MembersInjector.injectLocationClient(baseQRCodePaymentActivity, this.userComponent.locationClient());
        BaseQRCodePaymentActivity_MembersInjector.injectUserEventService(baseQRCodePaymentActivity, this.userComponent.userEventServiceProvider.get());
        BaseQRCodePaymentActivity_MembersInjector.injectQrCodePaymentViewModelFactory(baseQRCodePaymentActivity, this.qrCodePaymentViewModelFactoryProvider.get());
        BaseQRCodePaymentActivity_MembersInjector.injectApplicationPreferences(baseQRCodePaymentActivity, this.coreComponent.provideApplicationPreferencesProvider.get());
    }

    /**
     * Only the user event service is set here. CreditCardPracticeActivity calls this type's member
     * injector too, for the same field.
     */
    @Override
    public final void inject(TelvarixTerminalSetupActivity telvarixTerminalSetupActivity) {
        TelvarixTerminalSetupActivity_MembersInjector.injectUserEventService(telvarixTerminalSetupActivity, this.userComponent.userEventServiceProvider.get());
    }

    /**
     * The terminal monitor reaches this activity directly here and also, through
     * terminalUpdateViewModelFactoryProvider, inside both its view model factory and the update
     * checker.
     */
    @Override
    public final void inject(TelvarixTerminalUpdateActivity telvarixTerminalUpdateActivity) {
        TelvarixTerminalUpdateActivity_MembersInjector.injectTerminalUpdateViewModelFactory(telvarixTerminalUpdateActivity, this.terminalUpdateViewModelFactoryProvider.get());
        TelvarixTerminalUpdateActivity_MembersInjector.injectTerminalMonitor(telvarixTerminalUpdateActivity, this.coreComponent.telvarixTerminalMonitorProvider.get());
        // Injection sites get the proxy factory through
        // coreComponent.emvCommandProxyFactory(), called once per injection. The view model
        // factories in the constructor use the emvCommandProxyFactory provider field instead.
        TelvarixTerminalUpdateActivity_MembersInjector.injectEmvCommandProxyFactory(telvarixTerminalUpdateActivity, this.coreComponent.emvCommandProxyFactory());
    }

    /**
     * All seven fields on this activity go through BasePaymentActivity's member injector, so they
     * are declared on that base type. An argument whose static type is CreditCardPaymentActivity
     * resolves to this overload.
     */
    @Override
    public final void inject(CreditCardPaymentActivity creditCardPaymentActivity) {
        // The terminal monitor and payment sound given here come from the same core providers the
        // credit card payment view model factory was built from.
        BasePaymentActivity_MembersInjector.injectTelvarixTerminalMonitor(creditCardPaymentActivity, this.coreComponent.telvarixTerminalMonitorProvider.get());
        BasePaymentActivity_MembersInjector.injectPaymentSound(creditCardPaymentActivity, this.coreComponent.paymentSoundProvider.get());
        // locationClient() is called once per injection, as in the QR and e-money payment
        // activities.
        BasePaymentActivity_MembersInjector.injectLocationClient(creditCardPaymentActivity, this.userComponent.locationClient());
        BasePaymentActivity_MembersInjector.injectUserEventService(creditCardPaymentActivity, this.userComponent.userEventServiceProvider.get());
        BasePaymentActivity_MembersInjector.injectEmvCommandProxyFactory(creditCardPaymentActivity, this.coreComponent.emvCommandProxyFactory());
        BasePaymentActivity_MembersInjector.injectCreditCardPaymentViewModelFactory(creditCardPaymentActivity, this.creditCardPaymentViewModelFactoryProvider.get());
        // Same provider used by TelvarixTerminalConnectionStatusFragment below, so both get their
        // factory from one source.
        BasePaymentActivity_MembersInjector.injectTerminalConnectionStatusViewModelFactory(creditCardPaymentActivity, this.terminalConnectionStatusViewModelFactoryProvider.get());
    }

    /**
     * Sets the location client, the view model factory and the application preferences. The
     * e-money UI operation factory is not injected; it is reachable only through the view model
     * factory wiring.
     */
    @Override
    public final void inject(BaseEmoneyPaymentActivity baseEmoneyPaymentActivity) {
        BaseEmoneyPaymentActivity_MembersInjector.injectLocationClient(baseEmoneyPaymentActivity, this.userComponent.locationClient());
        BaseEmoneyPaymentActivity_MembersInjector.injectViewModelFactory(baseEmoneyPaymentActivity, this.emoneyPaymentViewModelFactoryProvider.get());
        BaseEmoneyPaymentActivity_MembersInjector.injectApplicationPreferences(baseEmoneyPaymentActivity, this.coreComponent.provideApplicationPreferencesProvider.get());
    }

    @Override
    public final void inject(CreditCardPracticeActivity creditCardPracticeActivity) {
        // userEventService is set through TelvarixTerminalSetupActivity's injector. That field is
        // declared on that type rather than on this activity. The next line covers the field this
        // activity declares itself.
        TelvarixTerminalSetupActivity_MembersInjector.injectUserEventService(creditCardPracticeActivity, this.userComponent.userEventServiceProvider.get());
        CreditCardPracticeActivity_MembersInjector.injectApplicationPreferences(creditCardPracticeActivity, this.coreComponent.provideApplicationPreferencesProvider.get());
    }

    /**
     * Only the view model factory is set, which carries the shared e-money UI operation factory
     * provider.
     */
    @Override
    public final void inject(EmoneyPracticeActivity emoneyPracticeActivity) {
        EmoneyPracticeActivity_MembersInjector.injectViewModelFactory(emoneyPracticeActivity, this.emoneyPracticeViewModelFactoryProvider.get());
    }

    /**
     * Only the view model factory is set. The balance-check UI operation provider sits inside it
     * and nowhere else.
     */
    @Override
    public final void inject(BaseEmoneyTransportCheckBalanceActivity baseEmoneyTransportCheckBalanceActivity) {
        BaseEmoneyTransportCheckBalanceActivity_MembersInjector.injectViewModelFactory(baseEmoneyTransportCheckBalanceActivity, this.checkBalanceViewModelFactoryProvider.get());
    }

    /**
     * Only the balance result view model factory is set. Its NFC adapter and proxy factory
     * providers stay inside that factory.
     */
    @Override
    public final void inject(EmoneyTransportCheckBalanceResultActivity emoneyTransportCheckBalanceResultActivity) {
        EmoneyTransportCheckBalanceResultActivity_MembersInjector.injectViewModelFactory(emoneyTransportCheckBalanceResultActivity, this.checkBalanceResultViewModelFactoryProvider.get());
    }

    /**
     * Only the unconfirmed result view model factory is set.
     */
    @Override
    public final void inject(EmoneyTransportUnconfirmedResultActivity emoneyTransportUnconfirmedResultActivity) {
        EmoneyTransportUnconfirmedResultActivity_MembersInjector.injectViewModelFactory(emoneyTransportUnconfirmedResultActivity, this.unconfirmedResultViewModelFactoryProvider.get());
    }

    /**
     * Only the view model factory is set. The load-shop use case it needs stays behind that
     * factory.
     */
    @Override
    public final void inject(FinancingTypeSelectionActivity financingTypeSelectionActivity) {
        FinancingTypeSelectionActivity_MembersInjector.injectFinancingTypeSelectionViewModelFactory(financingTypeSelectionActivity, this.financingTypeSelectionViewModelFactoryProvider.get());
    }

    /**
     * Sets application preferences and the receipt view model factory. ReceiptFragment is injected
     * separately and receives only the user event service, not this factory.
     */
    @Override
    public final void inject(ReceiptActivity receiptActivity) {
        ReceiptActivity_MembersInjector.injectApplicationPreferences(receiptActivity, this.coreComponent.provideApplicationPreferencesProvider.get());
        ReceiptActivity_MembersInjector.injectReceiptViewModelFactory(receiptActivity, this.receiptViewModelFactoryProvider.get());
    }

    /**
     * Only the send receipt view model factory is set. The send use case and user events stay
     * inside it.
     */
    @Override
    public final void inject(SendReceiptActivity sendReceiptActivity) {
        SendReceiptActivity_MembersInjector.injectViewModelFactory(sendReceiptActivity, this.sendReceiptViewModelFactoryProvider.get());
    }

    /**
     * Sets the signature view model factory and the user event service. SignatureFragment draws
     * its factory from the same provider but gets no user event service.
     */
    @Override
    public final void inject(SignatureActivity signatureActivity) {
        SignatureActivity_MembersInjector.injectSignatureViewModelFactory(signatureActivity, this.signatureViewModelFactoryProvider.get());
        SignatureActivity_MembersInjector.injectUserEventService(signatureActivity, this.userComponent.userEventServiceProvider.get());
    }

    /**
     * Sets four fields. The remote config manager and user session manager come from the same core
     * providers used by TelvarixTerminalPracticeFragment and CreditCardPracticeFragment.
     */
    @Override
    public final void inject(SelectPaymentDeviceActivity selectPaymentDeviceActivity) {
        SelectPaymentDeviceActivity_MembersInjector.injectTelvarixTerminalMonitor(selectPaymentDeviceActivity, this.coreComponent.telvarixTerminalMonitorProvider.get());
        SelectPaymentDeviceActivity_MembersInjector.injectUserEventService(selectPaymentDeviceActivity, this.userComponent.userEventServiceProvider.get());
        SelectPaymentDeviceActivity_MembersInjector.injectFirebaseRemoteConfigManager(selectPaymentDeviceActivity, this.coreComponent.firebaseRemoteConfigManagerProvider.get());
        SelectPaymentDeviceActivity_MembersInjector.injectUserSessionManager(selectPaymentDeviceActivity, this.coreComponent.provideUserSessionManagerProvider.get());
    }

    /**
     * Sets the connection status factory and a player. provideTelvarixExoPlayerWrapperProvider is
     * injected under the name TelvarixExoPlayerManager; this same provider feeds eight inject
     * methods, this one included.
     */
    @Override
    public final void inject(TelvarixTerminalConnectionStatusFragment telvarixTerminalConnectionStatusFragment) {
        TelvarixTerminalConnectionStatusFragment_MembersInjector.injectViewModelFactory(telvarixTerminalConnectionStatusFragment, this.terminalConnectionStatusViewModelFactoryProvider.get());
        TelvarixTerminalConnectionStatusFragment_MembersInjector.injectTelvarixExoPlayerManager(telvarixTerminalConnectionStatusFragment, this.coreComponent.provideTelvarixExoPlayerWrapperProvider.get());
    }

    /**
     * The terminal monitor is given to this fragment directly and also sits inside
     * terminalInformationViewModelFactoryProvider.
     */
    @Override
    public final void inject(TelvarixTerminalInformationFragment telvarixTerminalInformationFragment) {
        TelvarixTerminalInformationFragment_MembersInjector.injectViewModelFactory(telvarixTerminalInformationFragment, this.terminalInformationViewModelFactoryProvider.get());
        TelvarixTerminalInformationFragment_MembersInjector.injectTelvarixTerminalMonitor(telvarixTerminalInformationFragment, this.coreComponent.telvarixTerminalMonitorProvider.get());
        // Like TelvarixTerminalUpdateActivity, this fragment gets a proxy factory from the per-call
        // method rather than from the provider field.
        TelvarixTerminalInformationFragment_MembersInjector.injectEmvCommandProxyFactory(telvarixTerminalInformationFragment, this.coreComponent.emvCommandProxyFactory());
    }

    /**
     * Sets three core-component fields and no view model factory: application preferences, remote
     * config manager and user session manager.
     */
    @Override
    public final void inject(TelvarixTerminalPracticeFragment telvarixTerminalPracticeFragment) {
        TelvarixTerminalPracticeFragment_MembersInjector.injectApplicationPreferences(telvarixTerminalPracticeFragment, this.coreComponent.provideApplicationPreferencesProvider.get());
        TelvarixTerminalPracticeFragment_MembersInjector.injectFirebaseRemoteConfigManager(telvarixTerminalPracticeFragment, this.coreComponent.firebaseRemoteConfigManagerProvider.get());
        TelvarixTerminalPracticeFragment_MembersInjector.injectUserSessionManager(telvarixTerminalPracticeFragment, this.coreComponent.provideUserSessionManagerProvider.get());
    }

    /**
     * Only the user event service is set, matching TelvarixTerminalSetupActivity.
     */
    @Override
    public final void inject(TelvarixTerminalSetupFragment telvarixTerminalSetupFragment) {
        TelvarixTerminalSetupFragment_MembersInjector.injectUserEventService(telvarixTerminalSetupFragment, this.userComponent.userEventServiceProvider.get());
    }

    /**
     * Sets six fields, the most of any fragment here. Besides the practice view model factory, it
     * repeats the three core fields set on TelvarixTerminalPracticeFragment.
     */
    @Override
    public final void inject(CreditCardPracticeFragment creditCardPracticeFragment) {
        CreditCardPracticeFragment_MembersInjector.injectUserEventService(creditCardPracticeFragment, this.userComponent.userEventServiceProvider.get());
        CreditCardPracticeFragment_MembersInjector.injectTelvarixExoPlayerManager(creditCardPracticeFragment, this.coreComponent.provideTelvarixExoPlayerWrapperProvider.get());
        CreditCardPracticeFragment_MembersInjector.injectCreditCardPracticeViewModelFactory(creditCardPracticeFragment, this.creditCardPracticeViewModelFactoryProvider.get());
        CreditCardPracticeFragment_MembersInjector.injectApplicationPreferences(creditCardPracticeFragment, this.coreComponent.provideApplicationPreferencesProvider.get());
        CreditCardPracticeFragment_MembersInjector.injectFirebaseRemoteConfigManager(creditCardPracticeFragment, this.coreComponent.firebaseRemoteConfigManagerProvider.get());
        CreditCardPracticeFragment_MembersInjector.injectUserSessionManager(creditCardPracticeFragment, this.coreComponent.provideUserSessionManagerProvider.get());
    }

    /**
     * Only the player wrapper is set. The e-money payment view model factory goes to
     * BaseEmoneyPaymentActivity, not to this fragment.
     */
    @Override
    public final void inject(EmoneyPaymentFragment emoneyPaymentFragment) {
        EmoneyPaymentFragment_MembersInjector.injectTelvarixExoPlayerManager(emoneyPaymentFragment, this.coreComponent.provideTelvarixExoPlayerWrapperProvider.get());
    }

    /**
     * Only the player wrapper is set. The practice view model factory goes to
     * EmoneyPracticeActivity instead.
     */
    @Override
    public final void inject(EmoneyPracticeFragment emoneyPracticeFragment) {
        EmoneyPracticeFragment_MembersInjector.injectTelvarixExoPlayerManager(emoneyPracticeFragment, this.coreComponent.provideTelvarixExoPlayerWrapperProvider.get());
    }

    /**
     * Only application preferences are set.
     */
    @Override
    public final void inject(EmoneyUnconfirmedStatusFragment emoneyUnconfirmedStatusFragment) {
        EmoneyUnconfirmedStatusFragment_MembersInjector.injectApplicationPreferences(emoneyUnconfirmedStatusFragment, this.coreComponent.provideApplicationPreferencesProvider.get());
    }

    /**
     * Only the player wrapper is set.
     */
    @Override
    public final void inject(TelvarixTerminalSetupStepFragment telvarixTerminalSetupStepFragment) {
        TelvarixTerminalSetupStepFragment_MembersInjector.injectTelvarixExoPlayerManager(telvarixTerminalSetupStepFragment, this.coreComponent.provideTelvarixExoPlayerWrapperProvider.get());
    }

    /**
     * Only the signature view model factory is set, from the provider SignatureActivity also uses.
     */
    @Override
    public final void inject(SignatureFragment signatureFragment) {
        SignatureFragment_MembersInjector.injectSignatureViewModelFactory(signatureFragment, this.signatureViewModelFactoryProvider.get());
    }

    /**
     * Only the user event service is set. The receipt view model factory is injected on
     * ReceiptActivity.
     */
    @Override
    public final void inject(ReceiptFragment receiptFragment) {
        ReceiptFragment_MembersInjector.injectUserEventService(receiptFragment, this.userComponent.userEventServiceProvider.get());
    }

    /**
     * Sets the view model factory plus application preferences. The e-money payment details
     * fragment and both printer fragments follow the same two-field pattern.
     */
    @Override
    public final void inject(TransactionDetailsFragment transactionDetailsFragment) {
        TransactionDetailsFragment_MembersInjector.injectViewModelFactory(transactionDetailsFragment, this.transactionDetailViewModelFactoryProvider.get());
        TransactionDetailsFragment_MembersInjector.injectApplicationPreferences(transactionDetailsFragment, this.coreComponent.provideApplicationPreferencesProvider.get());
    }

    /**
     * Sets the e-money payments details factory and application preferences.
     */
    @Override
    public final void inject(EmoneyPaymentsDetailsFragment emoneyPaymentsDetailsFragment) {
        EmoneyPaymentsDetailsFragment_MembersInjector.injectViewModelFactory(emoneyPaymentsDetailsFragment, this.emoneyPaymentsDetailsViewModelFactoryProvider.get());
        EmoneyPaymentsDetailsFragment_MembersInjector.injectApplicationPreferences(emoneyPaymentsDetailsFragment, this.coreComponent.provideApplicationPreferencesProvider.get());
    }

    /**
     * Only the incompatible terminal view model factory is set.
     */
    @Override
    public final void inject(EmoneyPaymentIncompatibleTerminalFragment emoneyPaymentIncompatibleTerminalFragment) {
        EmoneyPaymentIncompatibleTerminalFragment_MembersInjector.injectViewModelFactory(emoneyPaymentIncompatibleTerminalFragment, this.incompatibleTerminalViewModelFactoryProvider.get());
    }

    /**
     * Only the player wrapper is set. The balance-check view model factory goes to
     * BaseEmoneyTransportCheckBalanceActivity.
     */
    @Override
    public final void inject(EmoneyTransportCheckBalanceFragment emoneyTransportCheckBalanceFragment) {
        EmoneyTransportCheckBalanceFragment_MembersInjector.injectTelvarixExoPlayerManager(emoneyTransportCheckBalanceFragment, this.coreComponent.provideTelvarixExoPlayerWrapperProvider.get());
    }

    /**
     * Only the player wrapper is set.
     */
    @Override
    public final void inject(EmoneyTransportCheckUnconfirmedFragment emoneyTransportCheckUnconfirmedFragment) {
        EmoneyTransportCheckUnconfirmedFragment_MembersInjector.injectTelvarixExoPlayerManager(emoneyTransportCheckUnconfirmedFragment, this.coreComponent.provideTelvarixExoPlayerWrapperProvider.get());
    }

    /**
     * Sets three core-component fields: player wrapper, application preferences and terminal
     * monitor. No view model factory is set.
     */
    @Override
    public final void inject(TelvarixTerminalUpdateDialog telvarixTerminalUpdateDialog) {
        // The update dialog takes the terminal monitor directly, while
        // TelvarixTerminalUpdateActivity also receives the update view model factory.
        TelvarixTerminalUpdateDialog_MembersInjector.injectTelvarixExoPlayerManager(telvarixTerminalUpdateDialog, this.coreComponent.provideTelvarixExoPlayerWrapperProvider.get());
        TelvarixTerminalUpdateDialog_MembersInjector.injectApplicationPreferences(telvarixTerminalUpdateDialog, this.coreComponent.provideApplicationPreferencesProvider.get());
        TelvarixTerminalUpdateDialog_MembersInjector.injectTerminalMonitor(telvarixTerminalUpdateDialog, this.coreComponent.telvarixTerminalMonitorProvider.get());
    }

    /**
     * Sets the printer settings factory, which carries the available-printer monitor, and
     * application preferences.
     */
    @Override
    public final void inject(PrinterSettingsFragment printerSettingsFragment) {
        PrinterSettingsFragment_MembersInjector.injectViewModelFactory(printerSettingsFragment, this.printerSettingsViewModelFactoryProvider.get());
        PrinterSettingsFragment_MembersInjector.injectApplicationPreferences(printerSettingsFragment, this.coreComponent.provideApplicationPreferencesProvider.get());
    }

    /**
     * Sets the printer details factory and application preferences. The printer hub reaches this
     * fragment only through that factory.
     */
    @Override
    public final void inject(PrinterDetailsFragment printerDetailsFragment) {
        PrinterDetailsFragment_MembersInjector.injectViewModelFactory(printerDetailsFragment, this.printerDetailsViewModelFactoryProvider.get());
        PrinterDetailsFragment_MembersInjector.injectApplicationPreferences(printerDetailsFragment, this.coreComponent.provideApplicationPreferencesProvider.get());
    }
}
