package com.telvarix.android.core.infrastructure.thincapayment

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.briravel.android.payment.ThincaPayment2Exception
import kotlinx.coroutines.flow.Flow

/**
 * 取引リクエストを行い、デバイスとやり取りするセッション。
 */
interface DealPaymentSession {

    /**
     * ThincaPayment のイベントの Flow。
     */
    fun events(): Flow<ThincaPaymentEvent.DealEvent>

    /**
     * セッションの際に定義された処理を開始します。
     *
     * @param sequenceNumber シーケンス番号。
     */
    @Throws(ThincaPayment2Exception::class)
    fun start(sequenceNumber: Int)

    /**
     * 取引リクエストを開始します。
     *
     * @param thincaDealNumber 取引番号。
     */
    @Throws(ThincaPayment2Exception::class)
    fun startDeal(thincaDealNumber: String)

    /**
     * スレッシャーにボタン押下を通知します。
     *
     * @param buttonId 押下されたボタンのID。
     */
    fun pressButton(buttonId: Int): Boolean

    /**
     * 実行中かどうかを表すフラグ。
     */
    fun isRunning(): Boolean

    /**
     * リクエストを完了したかどうかを表すフラグ。
     */
    fun hasFinished(): Boolean

    /**
     * セッションを閉じます。
     */
    fun close()

    /**
     * セッションをキャンセルします。
     */
    fun cancel()
}
