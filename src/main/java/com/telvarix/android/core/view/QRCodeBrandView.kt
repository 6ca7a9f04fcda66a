/*
 * Shows QR code payment logos for six brands in a fixed order, using each brand's small square
 * image; WeChat Pay is keyed by its payment method tag and given its drawable directly.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.QRCodeBrand

internal class QRCodeBrandView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): BrandLogoLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Insertion order here is the display order, since the base layout keeps the map's key
         * order when filtering.
         */
        val brandResources: LinkedHashMap<String, Int> = linkedMapOf(
            QRCodeBrand.PAYPAY.tag to QRCodeBrand.PAYPAY.imageResIdSquareSmall,
            QRCodeBrand.D_PAYMENT.tag to QRCodeBrand.D_PAYMENT.imageResIdSquareSmall,
            QRCodeBrand.RAKUTEN_PAY.tag to QRCodeBrand.RAKUTEN_PAY.imageResIdSquareSmall,
            QRCodeBrand.SMART_CODE.tag to QRCodeBrand.SMART_CODE.imageResIdSquareSmall,
            QRCodeBrand.ALIPAY.tag to QRCodeBrand.ALIPAY.imageResIdSquareSmall,
            PaymentMethod.WECHAT_PAY.tag to R.drawable.cy__icon_brand_qr_code_wechat_pay_square_small,
        )
    }

    override fun getBrandResources(): LinkedHashMap<String, Int> {
        return brandResources
    }

    override fun getAcceptedBrandNames(shop: Shop): List<String> {
        // Names are passed through unchanged and must equal the map keys exactly to be shown.
        return shop.acceptedQRCodeBrandNames
    }

}
