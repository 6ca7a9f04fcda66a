/*
 * Supplies RealThincaPaymentFactory objects to the Dagger graph from seven providers. These give
 * an Android Context, two e-money credential use cases, the RealNfcRwAdapter (which
 * RealNfcRwAdapter_Factory can supply), a UserEventService, a DispatcherProvider and the
 * ApplicationPreferences. create only stores the providers. get() resolves every one of them on
 * each call and passes them positionally through newInstance to the RealThincaPaymentFactory
 * constructor.
 */
package com.telvarix.android.core.infrastructure.thincapayment.factory;

import android.content.Context;

import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase;
import com.telvarix.android.core.domain.usecase.emoney.SaveEmoneyCredentialsUseCase;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.thincapayment.RealNfcRwAdapter;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RealThincaPaymentFactory_Factory implements Factory<RealThincaPaymentFactory> {
    private final Provider<Context> contextProvider;

    /**
     * The field name does not match its type: this provider yields an EmoneyAuthUseCase and fills
     * the constructor's second parameter.
     */
    private final Provider<EmoneyAuthUseCase> getEmoneyCredentialsUseCaseProvider;

    /**
     * The field name does not match its type either: it yields a SaveEmoneyCredentialsUseCase and
     * fills the third parameter.
     */
    private final Provider<SaveEmoneyCredentialsUseCase> updateEmoneyCredentialsUseCaseProvider;

    private final Provider<RealNfcRwAdapter> nfcRwAdapterProvider;

    private final Provider<UserEventService> userEventServiceProvider;

    private final Provider<DispatcherProvider> dispatchersProvider;

    private final Provider<ApplicationPreferences> applicationPreferencesProvider;

    /**
     * Assigns the seven providers without calling any of them, so no dependency, including the NFC
     * adapter, is created until get() runs.
     */
    private RealThincaPaymentFactory_Factory(Provider<Context> contextProvider,
            Provider<EmoneyAuthUseCase> getEmoneyCredentialsUseCaseProvider,
            Provider<SaveEmoneyCredentialsUseCase> updateEmoneyCredentialsUseCaseProvider,
            Provider<RealNfcRwAdapter> nfcRwAdapterProvider,
            Provider<UserEventService> userEventServiceProvider,
            Provider<DispatcherProvider> dispatchersProvider,
            Provider<ApplicationPreferences> applicationPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.getEmoneyCredentialsUseCaseProvider = getEmoneyCredentialsUseCaseProvider;
        this.updateEmoneyCredentialsUseCaseProvider = updateEmoneyCredentialsUseCaseProvider;
        this.nfcRwAdapterProvider = nfcRwAdapterProvider;
        this.userEventServiceProvider = userEventServiceProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.applicationPreferencesProvider = applicationPreferencesProvider;
    }

    public static RealThincaPaymentFactory_Factory create(Provider<Context> contextProvider,
            Provider<EmoneyAuthUseCase> getEmoneyCredentialsUseCaseProvider,
            Provider<SaveEmoneyCredentialsUseCase> updateEmoneyCredentialsUseCaseProvider,
            Provider<RealNfcRwAdapter> nfcRwAdapterProvider,
            Provider<UserEventService> userEventServiceProvider,
            Provider<DispatcherProvider> dispatchersProvider,
            Provider<ApplicationPreferences> applicationPreferencesProvider) {
        return new RealThincaPaymentFactory_Factory(contextProvider,
                getEmoneyCredentialsUseCaseProvider, updateEmoneyCredentialsUseCaseProvider,
                nfcRwAdapterProvider, userEventServiceProvider, dispatchersProvider,
                applicationPreferencesProvider);
    }

    /**
     * The two use-case parameters have the same kind of name, so nothing but position and type
     * keeps them apart. This order must stay the same as the RealThincaPaymentFactory constructor,
     * or the arguments will not line up.
     */
    public static RealThincaPaymentFactory newInstance(Context context,
            EmoneyAuthUseCase getEmoneyCredentialsUseCase,
            SaveEmoneyCredentialsUseCase updateEmoneyCredentialsUseCase,
            RealNfcRwAdapter nfcRwAdapter, UserEventService userEventService,
            DispatcherProvider dispatchers, ApplicationPreferences applicationPreferences) {
        return new RealThincaPaymentFactory(context, getEmoneyCredentialsUseCase,
                updateEmoneyCredentialsUseCase, nfcRwAdapter, userEventService, dispatchers,
                applicationPreferences);
    }

    @Override
    public RealThincaPaymentFactory get() {
        // The providers are queried in this order: context, auth use case, save use case, adapter,
        // event service, dispatchers, preferences. If one throws, the providers after it are
        // skipped and no factory is built. Every call builds a new RealThincaPaymentFactory.
        return newInstance(contextProvider.get(), getEmoneyCredentialsUseCaseProvider.get(),
                updateEmoneyCredentialsUseCaseProvider.get(), nfcRwAdapterProvider.get(),
                userEventServiceProvider.get(), dispatchersProvider.get(),
                applicationPreferencesProvider.get());
    }
}
