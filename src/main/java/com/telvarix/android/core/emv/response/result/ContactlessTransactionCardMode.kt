package com.telvarix.android.core.emv.response.result

/**
 * How a contactless card was read, from the ContactlessType (DF30) bit; [cardModeName] is sent
 * to the server as the contactless type.
 */
enum class ContactlessTransactionCardMode(val cardModeName: String) {
    EMV("emv"),
    MAGSTRIPE("magstripe");

    companion object {
        fun from(contactlessType: ContactlessType): ContactlessTransactionCardMode =
            if (contactlessType.type == 1.toByte()) MAGSTRIPE else EMV
    }
}
