/*
 * Declares a Dagger subcomponent that performs members injection for the checkout, terminal setup
 * and update, credit card, e-money, practice, printer, receipt, QR code and transaction screens. A
 * parent component hands out its Builder, build() creates an instance, and each screen then passes
 * itself to the matching inject overload so its @Inject fields are filled from the parent's
 * bindings. Bindings scoped to ActivityScope live as long as one built instance, so screens share
 * them only when they are injected through the same instance.
 */
package com.telvarix.android.core.presentation

import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusFragment
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.checkout.ReceiptFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalPracticeFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupStepFragment
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateDialog
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentActivity
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionActivity
import com.telvarix.android.core.presentation.creditcardpayment.SignatureActivity
import com.telvarix.android.core.presentation.creditcardpayment.SignatureFragment
import com.telvarix.android.core.presentation.emoney.incompatibleterminal.EmoneyPaymentIncompatibleTerminalFragment
import com.telvarix.android.core.presentation.emoney.payment.BaseEmoneyPaymentActivity
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentFragment
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.BaseEmoneyTransportCheckBalanceActivity
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceFragment
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.result.EmoneyTransportCheckBalanceResultActivity
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedFragment
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult.EmoneyTransportUnconfirmedResultActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusFragment
import com.telvarix.android.core.presentation.practice.CreditCardPracticeActivity
import com.telvarix.android.core.presentation.practice.CreditCardPracticeFragment
import com.telvarix.android.core.presentation.practice.EmoneyPracticeActivity
import com.telvarix.android.core.presentation.practice.EmoneyPracticeFragment
import com.telvarix.android.core.presentation.printer.details.PrinterDetailsFragment
import com.telvarix.android.core.presentation.printer.settings.PrinterSettingsFragment
import com.telvarix.android.core.presentation.qrcode.BaseQRCodePaymentActivity
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity
import com.telvarix.android.core.presentation.transaction.TransactionDetailsFragment
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsFragment
import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface CoreUserUiComponent {

    /**
     * Takes no arguments, so nothing screen-specific can be bound when the component is built;
     * each build() call returns a fresh instance with its own ActivityScope cache.
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): CoreUserUiComponent
    }

    // Activities
    fun inject(activity: BaseCheckoutActivity)
    fun inject(activity: TelvarixTerminalSetupActivity)
    fun inject(activity: SelectPaymentDeviceActivity)
    fun inject(activity: TelvarixTerminalUpdateActivity)
    fun inject(activity: CreditCardPaymentActivity)
    fun inject(activity: FinancingTypeSelectionActivity)
    fun inject(activity: SignatureActivity)
    fun inject(activity: BaseEmoneyPaymentActivity)
    fun inject(activity: BaseEmoneyTransportCheckBalanceActivity)
    fun inject(activity: EmoneyTransportCheckBalanceResultActivity)
    fun inject(activity: EmoneyTransportUnconfirmedResultActivity)
    fun inject(activity: CreditCardPracticeActivity)
    fun inject(activity: EmoneyPracticeActivity)
    fun inject(activity: ReceiptActivity)
    fun inject(activity: BaseQRCodePaymentActivity)
    fun inject(activity: SendReceiptActivity)

    // Fragments
    fun inject(fragment: TelvarixTerminalInformationFragment)
    fun inject(fragment: TelvarixTerminalSetupFragment)
    fun inject(fragment: TelvarixTerminalSetupStepFragment)
    /**
     * A dialog is injected through the same mechanism as the fragments; overloads are chosen by
     * the caller's static reference type, which decides which members get filled.
     */
    fun inject(fragment: TelvarixTerminalUpdateDialog)
    fun inject(fragment: EmoneyPaymentFragment)
    fun inject(fragment: EmoneyTransportCheckBalanceFragment)
    fun inject(fragment: EmoneyTransportCheckUnconfirmedFragment)
    fun inject(fragment: EmoneyUnconfirmedStatusFragment)
    fun inject(fragment: EmoneyPaymentIncompatibleTerminalFragment)
    fun inject(fragment: CreditCardPracticeFragment)
    fun inject(fragment: EmoneyPracticeFragment)
    fun inject(fragment: PrinterDetailsFragment)
    fun inject(fragment: PrinterSettingsFragment)
    fun inject(fragment: ReceiptFragment)
    fun inject(fragment: SignatureFragment)
    fun inject(fragment: TelvarixTerminalConnectionStatusFragment)
    fun inject(fragment: TelvarixTerminalPracticeFragment)
    fun inject(fragment: TransactionDetailsFragment)
    fun inject(fragment: EmoneyPaymentsDetailsFragment)
}
