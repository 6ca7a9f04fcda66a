/*
 * Flutter message-channel reply handler that ignores the returned string.
 */
package com.wt.jp_cashier_cashier.ui

import io.flutter.plugin.common.BasicMessageChannel

class WeightReceivedReply: BasicMessageChannel.Reply<String> {
    override fun reply(reply: String?) {

    }
}
