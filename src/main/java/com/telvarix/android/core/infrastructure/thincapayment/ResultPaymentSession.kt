package com.telvarix.android.core.infrastructure.thincapayment

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.briravel.android.payment.ThincaPayment2Exception
import kotlinx.coroutines.flow.Flow

/**
 * 取引結果を受け取るセッション。
 */
interface ResultPaymentSession {

    /**
     * 取引イベントの Flow。
     */
    fun events(): Flow<ThincaPaymentEvent.AmountEvent>

    /**
     * セッションの際に定義された処理を開始します。
     *
     * @param sequenceNumber シーケンス番号。
     */
    @Throws(ThincaPayment2Exception::class)
    fun start(sequenceNumber: Int)

    /**
     * 実行中かどうかを表すフラグ。
     */
    fun isRunning(): Boolean

    /**
     * セッションの状態をリセットします。
     */
    fun reset()

    /**
     * スレッシャーにボタン押下を通知します。
     *
     * @param buttonId 押下されたボタンのID。
     */
    fun pressButton(buttonId: Int): Boolean
}
