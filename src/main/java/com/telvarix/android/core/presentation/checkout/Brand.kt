/*
 * Models the payment brands a checkout screen can show as singleton objects, each holding a string
 * key plus Android string and drawable resource IDs. Card and QR brands each have a merged object,
 * CreditCard and QrCode, that stands for the whole group and carries a large rectangle icon.
 * Individual brands add square and small rectangle icons through the WithSquareIcon
 * sub-interfaces. Because Brand is sealed, a when over it can be exhaustive across CardBrand,
 * EmoneyBrandProvider, QrCodeBrand and Unknown.
 */
package com.telvarix.android.core.presentation.checkout

import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand

sealed interface Brand {

    /**
     * Combines the different brand logos and the label to display.
     */
    sealed interface CardBrand : Brand {

        /**
         * Lowercase snake_case identifier, distinct across every brand object in this file, for
         * example "amex" or "rakuten_pay".
         */
        val brandKey: String
        val labelResId: Int

        companion object {
            // Brand that stands for all card brands together.
            @JvmField
            val mergedBrand: CreditCard = CreditCard
        }

        /**
         * Single brand standing for all credit card brands, with its own label and icon.
         */
        object CreditCard : Brand {

            /**
             * CreditCard implements Brand, not CardBrand, so these are its own properties rather
             * than overrides; code holding a CardBrand cannot reach them, and a when over
             * CardBrand never matches CreditCard.
             */
            val brandKey: String = "credit_card"
            val labelResId: Int = R.string.cy__payment_method_credit_card
            val rectangleLargeIconResId: Int = R.drawable.ic_credit_rectangle_large
        }

        /**
         * Adds the two extra icon sizes that each individual card brand supplies, while the merged
         * CreditCard uses only its large rectangle icon.
         */
        sealed interface CardBrandWithSquareIcon : CardBrand {

            val squareLargeIconResId: Int
            val rectangleSmallIconResId: Int
        }


        /**
         * Each card object below fills the same four properties; adding another one makes
         * exhaustive when expressions over CardBrand fail to compile until they handle it.
         */
        data object Amex : CardBrandWithSquareIcon {
            override val brandKey: String = "amex"
            override val labelResId: Int = R.string.cy__payment_method_amex
            override val rectangleSmallIconResId: Int = R.drawable.ic_amex_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_amex_square_large
        }

        data object Diners : CardBrandWithSquareIcon {
            override val brandKey: String = "diners"
            override val labelResId: Int = R.string.cy__payment_method_diners
            override val rectangleSmallIconResId: Int = R.drawable.ic_diners_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_diners_square_large
        }

        data object Discover : CardBrandWithSquareIcon {
            override val brandKey: String = "discover"
            override val labelResId: Int = R.string.cy__payment_method_discover
            override val rectangleSmallIconResId: Int = R.drawable.ic_discover_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_discover_square_large
        }

        data object Jcb : CardBrandWithSquareIcon {
            override val brandKey: String = "jcb"
            override val labelResId: Int = R.string.cy__payment_method_jcb
            override val rectangleSmallIconResId: Int = R.drawable.ic_jcb_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_jcb_square_large
        }

        data object Master : CardBrandWithSquareIcon {
            override val brandKey: String = "master"
            override val labelResId: Int = R.string.cy__payment_method_master
            override val rectangleSmallIconResId: Int = R.drawable.ic_master_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_master_square_large
        }

        data object Visa : CardBrandWithSquareIcon {
            override val brandKey: String = "visa"
            override val labelResId: Int = R.string.cy__payment_method_visa
            override val rectangleSmallIconResId: Int = R.drawable.ic_visa_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_visa_square_large
        }
    }

    sealed interface EmoneyBrandProvider : Brand {

        /**
         * Links the presentation brand to the domain-layer EmoneyBrand model.
         */
        val emoneyBrand: EmoneyBrand
    }

    /**
     * Unlike CardBrand, this interface is not sealed, so a when over QrCodeBrand needs an else
     * branch.
     */
    interface QrCodeBrand : Brand {

        val brandKey: String
        val labelResId: Int

        companion object {
            // Brand that stands for all QR code brands together.
            @JvmField
            val mergedBrand: QrCode = QrCode
        }

        /**
         * Single brand standing for all QR code brands, with its own label and icon.
         */
        object QrCode : Brand {

            /**
             * As with CreditCard, QrCode implements Brand directly, so these members are its own
             * and not QrCodeBrand overrides.
             */
            val brandKey: String = "qr"
            val labelResId: Int = R.string.cy__payment_method_qr_code
            val rectangleLargeIconResId: Int = R.drawable.ic_qrcode_rectangle_large
        }

        /**
         * Only the square icon belongs to this contract; each QR object declares its small
         * rectangle icon separately, so that value is reachable only through the concrete type.
         */
        sealed interface QrCodeBrandWithSquareIcon : QrCodeBrand {

            val squareLargeIconResId: Int
        }

        data object AliPay : QrCodeBrandWithSquareIcon {

            override val brandKey: String = "alipay"
            override val labelResId: Int = R.string.cy__brand_qr_code_alipay
            /**
             * Not an override, so callers need the concrete AliPay type to read it.
             */
            val rectangleSmallIconResId: Int = R.drawable.ic_alipay_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_alipay_square_large
        }

        data object DPayment : QrCodeBrandWithSquareIcon {

            override val brandKey: String = "d_payment"
            override val labelResId: Int = R.string.cy__brand_qr_code_d_payment
            val rectangleSmallIconResId: Int = R.drawable.ic_d_payment_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_d_payment_square_large
        }

        data object PayPay : QrCodeBrandWithSquareIcon {

            override val brandKey: String = "paypay"
            override val labelResId: Int = R.string.cy__brand_qr_code_paypay
            val rectangleSmallIconResId: Int = R.drawable.ic_paypay_rectangle_small
            /**
             * PayPay is the only individual QR brand that also has a large rectangle icon, under
             * the same property name as the merged QrCode.
             */
            val rectangleLargeIconResId: Int = R.drawable.ic_paypay_rectangle_large
            override val squareLargeIconResId: Int = R.drawable.ic_paypay_square_large
        }

        data object RakutenPay : QrCodeBrandWithSquareIcon {

            override val brandKey: String = "rakuten_pay"
            override val labelResId: Int = R.string.cy__brand_qr_code_rakuten_pay
            val rectangleSmallIconResId: Int = R.drawable.ic_rakuten_pay_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_rakuten_pay_square_large
        }

        data object SmartCode : QrCodeBrandWithSquareIcon {

            override val brandKey: String = "smart_code"
            override val labelResId: Int = R.string.cy__brand_qr_code_smart_code
            val rectangleSmallIconResId: Int = R.drawable.ic_smartcode_rectangle_small
            override val squareLargeIconResId: Int = R.drawable.ic_smartcode_square_large
        }
    }

    data object Unknown : Brand {

        val brandKey: String = "unknown"
        val labelResId: Int = R.string.cy__brand_unknown

        /**
         * The unknown brand uses the same icon for every icon size.
         */
        val fallbackIconResId: Int = R.drawable.cy__icon_brand_unknown
        /**
         * Each value is copied from the property above it, which Kotlin has already set because
         * object properties initialize in declaration order, so all three resolve to the same
         * drawable.
         */
        val largeIconResId: Int = fallbackIconResId
        val squareLargeIconResId: Int = largeIconResId
    }
}
