/*
 * Dagger bindings: PaymentFunctionFactory resolves to RealThincaPaymentFactory, and
 * BusyStateSource to the singleton RealNfcRwAdapter, so busy state comes from its claim tracking.
 */
package com.telvarix.android.core.infrastructure.thincapayment

import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory
import com.telvarix.android.core.infrastructure.thincapayment.factory.RealThincaPaymentFactory
import dagger.Binds
import dagger.Module

@Module
interface ThincaPaymentModule {

    @Binds
    fun bindThincaPaymentFactory(thincaPaymentAuthenticate: RealThincaPaymentFactory): PaymentFunctionFactory

    @Binds
    fun bindThincaPaymentStatusObserver(realNfcRwAdapter: RealNfcRwAdapter): BusyStateSource

}
