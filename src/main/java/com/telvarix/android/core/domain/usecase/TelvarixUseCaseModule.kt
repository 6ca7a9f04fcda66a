/*
 * Maps session-level use-case interfaces to implementation classes for Dagger, covering shop data,
 * users, card transactions, receipts, QR code payments, electronic money and EMV terminal work.
 * Every binding carries @UserSessionScope, so the module compiles only when installed in a
 * component with that scope, and each implementation lives once per such component.
 * ProcessTransactionDataUseCase and UpdateEmoneyPaymentUseCase are each bound three times and told
 * apart only by @Named strings, which injection sites must repeat exactly. Which class answers a
 * request is decided by parameter type, return type and qualifier, never by the method name.
 */
package com.telvarix.android.core.domain.usecase

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.usecase.emoney.AuthenticateEmoneyUseCase
import com.telvarix.android.core.domain.usecase.emoney.CreateEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase
import com.telvarix.android.core.domain.usecase.emoney.EmoneyUseCaseMarker
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyDeviceCompatibilityUseCase
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentInfoUseCase
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.ReverseEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.SaveEmoneyCredentialsUseCase
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.impl.AuthenticateThincaPaymentUseCaseImpl
import com.telvarix.android.core.domain.usecase.emoney.impl.CheckEmoneyDeviceCompatibilityUseCaseImpl
import com.telvarix.android.core.domain.usecase.emoney.impl.CreateEmoneyPaymentUseCaseImpl
import com.telvarix.android.core.domain.usecase.emoney.impl.DeleteEmoneyPaymentUseCaseImpl
import com.telvarix.android.core.domain.usecase.emoney.impl.FindProcessingEmoneyPaymentUseCaseImpl
import com.telvarix.android.core.domain.usecase.emoney.impl.GetEmoneyCredentialsUseCaseImpl
import com.telvarix.android.core.domain.usecase.emoney.impl.GetEmoneyPaymentsUseCaseImpl
import com.telvarix.android.core.domain.usecase.emoney.impl.GetEmoneyRefundExecutabilityUseCaseImpl
import com.telvarix.android.core.domain.usecase.emoney.impl.OnPaymentUpdateEmoneyPaymentStatusUseCase
import com.telvarix.android.core.domain.usecase.emoney.impl.OnRefundUpdateEmoneyPaymentStatusUseCase
import com.telvarix.android.core.domain.usecase.emoney.impl.OnUnconfirmedEmoneyPaymentStatusUseCase
import com.telvarix.android.core.domain.usecase.emoney.impl.UpdateEmoneyCredentialsUseCaseImpl
import com.telvarix.android.core.domain.usecase.emoney.impl.UpdateEmoneyPaymentUseCaseImpl
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase
import com.telvarix.android.core.domain.usecase.emv.GetEmvEventUseCase
import com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase
import com.telvarix.android.core.domain.usecase.emv.impl.CheckEmvTerminalEmoneyCapabilityUseCaseImpl
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalFilesUseCaseImpl
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalSettingsUseCaseImpl
import com.telvarix.android.core.domain.usecase.emv.impl.GetEmvEventUseCaseImpl
import com.telvarix.android.core.domain.usecase.emv.impl.RequestEmvRkiUseCaseImpl
import com.telvarix.android.core.domain.usecase.login.impl.DeleteDeviceUseCaseImpl
import com.telvarix.android.core.domain.usecase.printer.CreateReceiptMLUseCase
import com.telvarix.android.core.domain.usecase.printer.impl.CreateReceiptMLUseCaseImpl
import com.telvarix.android.core.domain.usecase.qrcode.AbortQRCodePaymentUseCase
import com.telvarix.android.core.domain.usecase.qrcode.CheckQRCodePaymentUseCase
import com.telvarix.android.core.domain.usecase.qrcode.StartQRCodeTransactionUseCase
import com.telvarix.android.core.domain.usecase.qrcode.impl.AbortQRCodePaymentUseCaseImpl
import com.telvarix.android.core.domain.usecase.qrcode.impl.CheckQRCodePaymentUseCaseImpl
import com.telvarix.android.core.domain.usecase.qrcode.impl.StartQRCodeTransactionUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.FetchShopUseCase
import com.telvarix.android.core.domain.usecase.shop.GetReceiptSettingsUseCase
import com.telvarix.android.core.domain.usecase.shop.GetShopIdentifierUseCase
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.domain.usecase.shop.ObserveShopSettingsUseCase
import com.telvarix.android.core.domain.usecase.shop.ObserveShopUseCase
import com.telvarix.android.core.domain.usecase.shop.ShopRefreshUseCase
import com.telvarix.android.core.domain.usecase.shop.ShopStatusUseCase
import com.telvarix.android.core.domain.usecase.shop.ShopSyncUseCase
import com.telvarix.android.core.domain.usecase.shop.impl.FetchShopUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.GetReceiptSettingsUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.GetShopUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.GetSupportedQRCodeBrandsUrlUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadBankAccountUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadCorporateDisplayableUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadDepositSettingsUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadShopUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadSupportInformationUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.DecodeTransactionResponseUseCase
import com.telvarix.android.core.domain.usecase.transaction.DownloadEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.GetEmoneyPaymentsAggregateUseCase
import com.telvarix.android.core.domain.usecase.transaction.GetSalesThisMonthUseCase
import com.telvarix.android.core.domain.usecase.transaction.ProcessTransactionDataUseCase
import com.telvarix.android.core.domain.usecase.transaction.SearchRevisionPageableUseCase
import com.telvarix.android.core.domain.usecase.transaction.SendReceiptUseCase
import com.telvarix.android.core.domain.usecase.transaction.SubmitCryptogramUseCase
import com.telvarix.android.core.domain.usecase.transaction.SubmitTransactionDataUseCase
import com.telvarix.android.core.domain.usecase.transaction.UpdateTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase
import com.telvarix.android.core.domain.usecase.transaction.impl.CreditCardCreateTransactionUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadEmoneyPaymentUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.FindTransactionUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.GetEmoneyPaymentsAggregateUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.GetSalesThisMonthUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.SearchRevisionPageableUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.SendReceiptUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAbortUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithArqcUseCase
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithMagstripeUseCase
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithTcUseCase
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionChargeUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionDecideUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionFailUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionRefundUseCaseImpl
import com.telvarix.android.core.domain.usecase.user.GetUserUseCase
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase
import com.telvarix.android.core.domain.usecase.user.impl.GetUserUseCaseImpl
import com.telvarix.android.core.domain.usecase.user.impl.LoadLoginUserUseCaseImpl

import dagger.Binds
import dagger.Module

import javax.inject.Named

@Module
interface TelvarixUseCaseModule {
    //region GET SHOP
    @UserSessionScope
    @Binds
    fun provideGetShopUseCase(getShopUseCase: GetShopUseCaseImpl): GetShopUseCase

    /**
     * Requests for ObserveShopUseCase receive LoadShopUseCaseImpl. Injecting the implementation
     * class directly skips this scoped instance unless that class carries a scope of its own.
     */
    @UserSessionScope
    @Binds
    fun provideLoadShopUseCase(loadShopUseCase: LoadShopUseCaseImpl): ObserveShopUseCase

    /**
     * ShopRefreshUseCase resolves to LoadBankAccountUseCaseImpl, held once per session-scoped
     * component, so consumers injected at different times in that component get the same object.
     */
    @UserSessionScope
    @Binds
    fun provideLoadBankAccountUseCase(loadBankAccountUseCase: LoadBankAccountUseCaseImpl): ShopRefreshUseCase

    /**
     * LoadCorporateDisplayableUseCaseImpl must implement ShopSyncUseCase, or Dagger rejects this
     * method at compile time.
     */
    @UserSessionScope
    @Binds
    fun provideLoadCorporateDisplayableUseCase(loadCorporateDisplayableUseCase: LoadCorporateDisplayableUseCaseImpl): ShopSyncUseCase

    /**
     * The instance lives only as long as its component. A new session-scoped component builds a
     * fresh FetchShopUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    fun provideFetchShopUseCase(fetchShopUseCase: FetchShopUseCaseImpl): FetchShopUseCase

    /**
     * ShopStatusUseCase comes from LoadDepositSettingsUseCaseImpl. A second unqualified binding
     * for ShopStatusUseCase in the same component would be a duplicate-binding error.
     */
    @UserSessionScope
    @Binds
    fun provideLoadDepositSettingsUseCase(loadDepositSettingsUseCase: LoadDepositSettingsUseCaseImpl): ShopStatusUseCase
    //endregion

    //region USER
    @UserSessionScope
    @Binds
    fun provideGetUserUseCase(getUserUseCase: GetUserUseCaseImpl): GetUserUseCase

    /**
     * The return type is written with its full package because DeleteDeviceUseCase is not
     * imported, but the binding key is the same interface either way.
     */
    @UserSessionScope
    @Binds
    fun provideDeleteDeviceUseCase(deleteDeviceUseCase: DeleteDeviceUseCaseImpl): com.telvarix.android.core.domain.usecase.login.DeleteDeviceUseCase

    /**
     * LoadLoginUserUseCaseImpl's own dependencies are resolved from this component, so they must
     * be bound here or in a component it can see.
     */
    @UserSessionScope
    @Binds
    fun provideLoadLoginUserUseCase(loadLoginUserUseCase: LoadLoginUserUseCaseImpl): LoadLoginUserUseCase
    //endregion

    //region TRANSACTION
    @UserSessionScope
    @Binds
    fun provideCreditCardCreateTransactionUseCase(creditCardCreateTransactionUseCase: CreditCardCreateTransactionUseCaseImpl): CreateTransactionUseCase

    @UserSessionScope
    @Binds
    @Named(value = "authorise_with_arqc")
    fun providesTransactionAuthoriseWithArqcUseCase(transactionAuthoriseUseCase: TransactionAuthoriseWithArqcUseCase): ProcessTransactionDataUseCase

    /**
     * Only the string "authorise_with_tc" separates this binding from the ARQC and magstripe ones.
     * A misspelled qualifier at an injection site causes a missing-binding compile error rather
     * than silently picking another implementation.
     */
    @UserSessionScope
    @Binds
    @Named(value = "authorise_with_tc")
    fun providesTransactionAuthoriseWithTcUseCase(transactionAuthoriseUseCase: TransactionAuthoriseWithTcUseCase): ProcessTransactionDataUseCase

    /**
     * Each qualified key gets its own scoped instance, so the three ProcessTransactionDataUseCase
     * implementations share no object through this module. An unqualified request for
     * ProcessTransactionDataUseCase is not satisfied by any of them.
     */
    @UserSessionScope
    @Binds
    @Named(value = "authorise_with_magstripe")
    fun providesTransactionAuthoriseWithMagstripeUseCase(transactionAuthoriseUseCase: TransactionAuthoriseWithMagstripeUseCase): ProcessTransactionDataUseCase

    /**
     * DecodeTransactionResponseUseCase resolves to TransactionDecideUseCaseImpl. With no
     * qualifier, Dagger allows only one such binding per component.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionDecideUseCase(transactionDecideUseCase: TransactionDecideUseCaseImpl): DecodeTransactionResponseUseCase

    /**
     * The instance lives as long as the session-scoped component, so any values it holds in fields
     * persist across calls until that component is dropped.
     */
    @UserSessionScope
    @Binds
    fun provideGetSalesThisMonthUseCase(getSalesThisMonthUseCase: GetSalesThisMonthUseCaseImpl): GetSalesThisMonthUseCase

    /**
     * SubmitTransactionDataUseCase is answered by TransactionAbortUseCaseImpl. The pairing is
     * fixed here, not by any name at the call site.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionAbortUseCase(transactionAbortUseCase: TransactionAbortUseCaseImpl): SubmitTransactionDataUseCase

    /**
     * Injection sites depend only on FindTransactionUseCase, so the implementation can be swapped
     * by changing the parameter type of this binding alone.
     */
    @UserSessionScope
    @Binds
    fun provideFindTransactionUseCase(findTransactionUseCase: FindTransactionUseCaseImpl): FindTransactionUseCase

    /**
     * UpdateTransactionUseCase maps to TransactionRefundUseCaseImpl, which must be a subtype of
     * UpdateTransactionUseCase.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionRefundUseCase(transactionRefundUseCase: TransactionRefundUseCaseImpl): UpdateTransactionUseCase

    /**
     * UploadSignatureUseCase receives TransactionChargeUseCaseImpl. The parameter name
     * transactionUseCase has no effect on the binding.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionChargeUseCase(transactionUseCase: TransactionChargeUseCaseImpl): UploadSignatureUseCase

    /**
     * Interface and implementation share a base name, but Dagger links them only through the
     * declared types.
     */
    @UserSessionScope
    @Binds
    fun provideSearchRevisionPageableUseCase(searchRevisionPageableUseCase: SearchRevisionPageableUseCaseImpl): SearchRevisionPageableUseCase

    /**
     * SubmitCryptogramUseCase resolves to TransactionFailUseCaseImpl. One instance serves every
     * injection site in the component.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionFailUseCase(transactionUseCase: TransactionFailUseCaseImpl): SubmitCryptogramUseCase

    /**
     * The scope makes SendReceiptUseCaseImpl a single object per component, so concurrent callers
     * reach the same instance.
     */
    @UserSessionScope
    @Binds
    fun provideSendReceiptUseCase(sendReceiptUseCase: SendReceiptUseCaseImpl): SendReceiptUseCase
    //endregion

    //region RECEIPT SETTINGS
    @UserSessionScope
    @Binds
    fun provideGetReceiptSettingsUseCase(getReceiptSettingsUseCase: GetReceiptSettingsUseCaseImpl): GetReceiptSettingsUseCase

    /**
     * ObserveShopSettingsUseCase is served by LoadSupportInformationUseCaseImpl. Changing the
     * return type changes which requests this implementation answers.
     */
    @UserSessionScope
    @Binds
    fun provideLoadSupportInformationUseCase(loadSupportInformationUseCase: LoadSupportInformationUseCaseImpl): ObserveShopSettingsUseCase

    @UserSessionScope
    @Binds
    fun provideCreateReceiptMLUseCase(createReceiptMLUseCase: CreateReceiptMLUseCaseImpl): CreateReceiptMLUseCase
    //endregion

    //region QR CODE AND EMV SETTINGS
    @UserSessionScope
    @Binds
    fun getSupportedQRCodeBrandsUrlUseCase(getSupportedQRCodeBrandsUrlUseCase: GetSupportedQRCodeBrandsUrlUseCaseImpl): GetShopIdentifierUseCase

    @UserSessionScope
    @Binds
    fun provideFetchEmvTerminalSettingsUseCase(fetchEmvTerminalSettingsUseCase: FetchEmvTerminalSettingsUseCaseImpl): FetchEmvTerminalSettingsUseCase

    /**
     * Scoped instances are created on first request, so FetchEmvTerminalFilesUseCaseImpl is not
     * built until something injects FetchEmvTerminalFilesUseCase.
     */
    @UserSessionScope
    @Binds
    fun provideFetchEmvTerminalFilesUseCase(fetchEmvTerminalFilesUseCase: FetchEmvTerminalFilesUseCaseImpl): FetchEmvTerminalFilesUseCase

    /**
     * StartQRCodeTransactionUseCaseImpl must be constructible within this component, including any
     * dependencies it declares.
     */
    @UserSessionScope
    @Binds
    fun provideStartQRCodeTransactionUseCase(startQRCodeTransactionUseCase: StartQRCodeTransactionUseCaseImpl): StartQRCodeTransactionUseCase

    /**
     * Each request for CheckQRCodePaymentUseCase in the component gets the same instance, so
     * repeated checks reuse one object.
     */
    @UserSessionScope
    @Binds
    fun provideCheckQRCodePaymentUseCase(checkQRCodePaymentUseCase: CheckQRCodePaymentUseCaseImpl): CheckQRCodePaymentUseCase

    /**
     * Starting, checking and aborting QR code payments are three separate keys with separate
     * instances. Any state they share must travel through their own dependencies, not through this
     * module.
     */
    @UserSessionScope
    @Binds
    fun provideAbortQRCodePaymentUseCase(abortQRCodePaymentUseCase: AbortQRCodePaymentUseCaseImpl): AbortQRCodePaymentUseCase
    //endregion

    //region EMONEY
    @UserSessionScope
    @Binds
    fun provideCheckEmoneyDeviceCompatibilityUseCase(checkEmoneyDeviceCompatibilityUseCase: CheckEmoneyDeviceCompatibilityUseCaseImpl): GetEmoneyDeviceCompatibilityUseCase

    /**
     * EmoneyAuthUseCase is backed by GetEmoneyCredentialsUseCaseImpl. Consumers see only the
     * interface type.
     */
    @UserSessionScope
    @Binds
    fun provideGetEmoneyCredentialsUseCase(getEmoneyCredentialsUseCase: GetEmoneyCredentialsUseCaseImpl): EmoneyAuthUseCase

    /**
     * SaveEmoneyCredentialsUseCase is served by UpdateEmoneyCredentialsUseCaseImpl, which must
     * implement that interface.
     */
    @UserSessionScope
    @Binds
    fun provideUpdateEmoneyCredentialsUseCase(updateEmoneyCredentialsUseCase: UpdateEmoneyCredentialsUseCaseImpl): SaveEmoneyCredentialsUseCase

    /**
     * The plural-named GetEmoneyPaymentsUseCaseImpl answers the singular GetEmoneyPaymentUseCase
     * key; only the types matter to Dagger.
     */
    @UserSessionScope
    @Binds
    fun provideGetEmoneyPaymentUseCase(getEmoneyPaymentUseCase: GetEmoneyPaymentsUseCaseImpl): GetEmoneyPaymentUseCase

    /**
     * GetEmoneyPaymentsAggregateUseCase resolves to GetEmoneyPaymentsAggregateUseCaseImpl, shared
     * across the component.
     */
    @UserSessionScope
    @Binds
    fun provideGetEmoneyPaymentAggregateUseCase(getEmoneyPaymentAggregateUseCase: GetEmoneyPaymentsAggregateUseCaseImpl): GetEmoneyPaymentsAggregateUseCase

    /**
     * ReverseEmoneyPaymentUseCase is answered by UpdateEmoneyPaymentUseCaseImpl. That class is a
     * different type from the qualified UpdateEmoneyPaymentUseCase bindings further down.
     */
    @UserSessionScope
    @Binds
    fun provideUpdateEmoneyPaymentUseCase(updateEmoneyPaymentUseCase: UpdateEmoneyPaymentUseCaseImpl): ReverseEmoneyPaymentUseCase

    /**
     * GetEmoneyPaymentInfoUseCase receives GetEmoneyRefundExecutabilityUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    fun provideGetEmoneyRefundExecutabilityUseCase(getEmoneyRefundExecutabilityUseCase: GetEmoneyRefundExecutabilityUseCaseImpl): GetEmoneyPaymentInfoUseCase

    /**
     * VoidEmoneyPaymentUseCase maps to DeleteEmoneyPaymentUseCaseImpl. A second unqualified
     * binding for that interface would fail compilation.
     */
    @UserSessionScope
    @Binds
    fun provideDeleteEmoneyPaymentUseCase(deleteEmoneyPaymentUseCase: DeleteEmoneyPaymentUseCaseImpl): VoidEmoneyPaymentUseCase

    /**
     * Consumers that inject EmoneyUseCaseMarker receive FindProcessingEmoneyPaymentUseCaseImpl.
     * The interface is the only key this module offers for it.
     */
    @UserSessionScope
    @Binds
    fun provideFindProcessingEmoneyPaymentUseCase(findProcessingEmoneyPayment: FindProcessingEmoneyPaymentUseCaseImpl): EmoneyUseCaseMarker

    /**
     * RequestEmvRkiUseCase is declared in this EMONEY region but is keyed like any other binding,
     * so its position has no effect.
     */
    @UserSessionScope
    @Binds
    fun provideRequestEmvRkiUseCase(requestEmvRkiUseCase: RequestEmvRkiUseCaseImpl): RequestEmvRkiUseCase

    /**
     * CreateEmoneyPaymentUseCaseImpl is built once per component and reused by every
     * CreateEmoneyPaymentUseCase consumer there.
     */
    @UserSessionScope
    @Binds
    fun provideCreateEmoneyPaymentUseCase(createEmoneyPaymentUseCase: CreateEmoneyPaymentUseCaseImpl): CreateEmoneyPaymentUseCase

    /**
     * AuthenticateEmoneyUseCase resolves to AuthenticateThincaPaymentUseCaseImpl. Replacing it
     * requires changing only this binding's parameter type.
     */
    @UserSessionScope
    @Binds
    fun provideAuthenticateThincaPaymentUseCase(authenticateThincaPaymentUseCase: AuthenticateThincaPaymentUseCaseImpl): AuthenticateEmoneyUseCase

    /**
     * DownloadEmoneyPaymentUseCase is served by DownloadEmoneyPaymentUseCaseImpl, even though the
     * method and parameter names say transport payments.
     */
    @UserSessionScope
    @Binds
    fun provideDownloadEmoneyTransportPaymentsUseCase(downloadEmoneyTransportPaymentsUseCase: DownloadEmoneyPaymentUseCaseImpl): DownloadEmoneyPaymentUseCase

    @UserSessionScope
    @Binds
    @Named(value = "OnPayment")
    fun provideOnPaymentUpdateEmoneyPaymentStatusUseCase(updateEmoneyPaymentStatusUseCase: OnPaymentUpdateEmoneyPaymentStatusUseCase): UpdateEmoneyPaymentUseCase

    /**
     * OnUnconfirmedEmoneyPaymentStatusUseCase is bound as is, without an Impl class, but it must
     * still implement UpdateEmoneyPaymentUseCase.
     */
    @UserSessionScope
    @Binds
    @Named(value = "OnUnconfirmed")
    fun provideOnUnconfirmedUpdateEmoneyPaymentStatusUseCase(updateEmoneyPaymentStatusUseCase: OnUnconfirmedEmoneyPaymentStatusUseCase): UpdateEmoneyPaymentUseCase

    @UserSessionScope
    @Binds
    @Named(value = "OnRefund")
    fun provideOnRefundUpdateEmoneyPaymentStatusUseCase(updateEmoneyPaymentStatusUseCase: OnRefundUpdateEmoneyPaymentStatusUseCase): UpdateEmoneyPaymentUseCase
    //endregion

    //region EMV TERMINAL
    @UserSessionScope
    @Binds
    fun provideGetEmvEventUseCase(getEmvEventUseCase: GetEmvEventUseCaseImpl): GetEmvEventUseCase

    @UserSessionScope
    @Binds
    fun provideCheckEmvTerminalEmoneyCapabilityUseCase(checkEmvTerminalEmoneyCapabilityUseCase: CheckEmvTerminalEmoneyCapabilityUseCaseImpl): EmvTerminalEmoneyCapabilityUseCase
    //endregion
}
