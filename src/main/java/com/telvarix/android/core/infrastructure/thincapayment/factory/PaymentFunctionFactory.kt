/*
 * Declares the suspending factory contract that builds each kind of payment session: a deal
 * checker, an unconfirmed-deal check, a partial void, a balance inquiry, an electronic-money
 * payment and terminal authentication. Each creator except createDealChecker takes the terminal
 * serial number. The deal-bound creators also take the receipt (deal) number, and the brand-bound
 * ones take the brand. A returned session is therefore already tied to one deal or brand, and
 * later calls on it only pass sequence numbers, amounts or button ids.
 */
package com.telvarix.android.core.infrastructure.thincapayment.factory

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.infrastructure.thincapayment.AmountPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.ButtonPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.DealPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.ResultPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentAuthenticator
import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentSession

/**
 * Every creator suspends, so callers must invoke them from a coroutine. The return types are the
 * session interfaces that the internal function classes implement; for example,
 * createEmoneyPayment yields a DealPaymentSession.
 */
interface PaymentFunctionFactory {

    /**
     * 受付番号で決済内容を確認する
     */
    suspend fun createDealChecker(): ThincaPaymentSession

    /**
     * 未確定決済をチェックする
     *
     * @param terminalSerialNumber ターミナルのシリアル番号
     * @param thincaDealNumber 受付番号
     */
    suspend fun createUnconfirmedDeal(
        terminalSerialNumber: String,
        thincaDealNumber: String
    ): ButtonPaymentSession

    /**
     * 一部取消決済を作成する
     *
     * @param terminalSerialNumber ターミナルのシリアル番号
     * @param thincaDealNumber 受付番号
     */
    suspend fun createPartialVoidPayment(
        terminalSerialNumber: String,
        thincaDealNumber: String
    ): AmountPaymentSession

    /**
     * 電子マネーの残高照会処理を作成する
     *
     * @param terminalSerialNumber ターミナルのシリアル番号
     * @param brand 電子マネーのブランド
     */
    suspend fun createEmoneyBalanceInquiry(
        terminalSerialNumber: String,
        brand: EmoneyBrand
    ): ResultPaymentSession

    /**
     * 電子マネーの決済処理を作成する
     *
     * @param terminalSerialNumber ターミナルのシリアル番号
     * @param brand 電子マネーのブランド
     * @param amount 金額
     * @param isTraining トレーニングモードの時はtrue
     */
    suspend fun createEmoneyPayment(
        terminalSerialNumber: String,
        brand: EmoneyBrand,
        amount: Int,
        isTraining: Boolean
    ): DealPaymentSession

    /**
     * 決済に利用する,ターミナルの認証リクエストを作成する
     *
     * @param terminalSerialNumber ターミナルのシリアル番号
     */
    suspend fun createTerminalAuthentication(
        terminalSerialNumber: String
    ): ThincaPaymentAuthenticator
}
