/*
 * Holds a merchant shop's address, contract flags, amount limits and accepted payment options, and
 * derives typed views from the raw string lists. Card brands, payment methods and QR brands are
 * converted from strings again on every access, while financing types and the JCB check are
 * computed once per instance through lazy fields. Amount checks merge per-method limits with
 * e-money brand limits, and fall back to the common minimum and maximum when no limit applies.
 * Payment method availability filters the accepted set by device e-money support and practice
 * mode.
 */
package com.telvarix.android.core.domain.model.shop

import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.PaymentMethod.QR_CODE
import com.telvarix.android.core.domain.model.PaymentMethod.WECHAT_PAY
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.QRCodeBrand

data class Shop(
        val identifier: String,
        val shopName: String,
        val zipCode: String,
        val prefectureWard: String,
        val street: String,
        val streetNumber: String,
        val phoneNumber: String,
        val currency: String,
        val transactionsTotalThisMonth: Double,
        val minimumDepositAmount: Double,
        val industry: String,
        val placeOfUse: String?,
        val url: String,
        val hasIndirectJcbContract: Boolean,
        val sandboxed: Boolean,
        val staffManagementAllowed: Boolean,
        val autoDepositAllowed: Boolean,
        val magstripeFallbackAllowed: Boolean,
        val balanceManagedByThirdParty: Boolean,
        val commonMinimumTransactionAmount: Int,
        val commonMaximumTransactionAmount: Int,
        val acceptedPaymentMethods: List<String>,
        val paymentMethodAmountLimitations: List<PaymentMethodAmountLimitation>,
        val acceptedCardBrands: List<String>,
        val acceptedQRCodeBrands: List<String>,
        val recurringPaymentsAllowed: Boolean,
        val financingTypesAllowed: List<String>,
        val installmentTypesAllowed: List<Int>,
        val accountHolder: AccountHolder,
        val bankAccount: BankAccount,
        val company: Company,
        val emoneyAcceptedBrands: List<EmoneyAcceptedBrands>,
        val minimumTerminalOsVersion: String
) {
    /**
     * Computed once on first read. Because all constructor values are vals, the cached result
     * stays consistent for this instance, and a copy() gets its own cache.
     */
    private val onlyOneInstallmentCheck: Boolean by lazy {
        isOnlyOneInstallmentExpectVisaMasterCheck(this)
    }

    /**
     * Cached result of toFinancingTypes. Reading it through financingTypesAllowedSet does not
     * rebuild the set.
     */
    private val financingTypesCache: Set<FinancingType> by lazy {
        toFinancingTypes(this)
    }

    /**
     * Uses inclusive bounds: with a min of 100 and a max of 50000, an amount of 100 passes and
     * 50001 fails. If the computed min exceeds the max, the range is empty and every amount fails.
     */
    fun canTransact(amount: Int, isEmoneySupportedDevice: Boolean): Boolean {
        val minAmount = getMinimumTransactionAmount(isEmoneySupportedDevice)
        val maxAmount = getMaximumTransactionAmount(isEmoneySupportedDevice)
        return amount in minAmount..maxAmount
    }

    /**
     * Rebuilt on each access by mapping every stored string through CardBrand.fromValue.
     */
    val acceptedCardBrandsSet: Set<CardBrand>
        get() = acceptedCardBrands.map { CardBrand.fromValue(it) }.toSet()

    /**
     * Tags that PaymentMethod.fromTag cannot resolve are dropped rather than failing.
     */
    val acceptedPaymentMethodsSet: Set<PaymentMethod>
        get() = acceptedPaymentMethods
                .mapNotNull { PaymentMethod.fromTag(it) }
                .toSet()

    val acceptedQRCodeBrandNames: List<String>
        get() {
            // Copies the brand list so that adding WeChat Pay never changes the shop's own list.
            // If the tag is already present, it is added again.
            val brandNames = ArrayList(acceptedQRCodeBrands)
            if (acceptedPaymentMethods.contains(WECHAT_PAY.tag))
                brandNames.add(WECHAT_PAY.tag)
            return brandNames
        }

    val acceptedQrCodeBrandsSet: Set<QRCodeBrand>
        get() = acceptedQRCodeBrands.map { QRCodeBrand.fromValue(it) }.toSet()

    fun getAvailablePaymentMethods(isEmoneySupportedDevice: Boolean, isPractice: Boolean = false): Set<PaymentMethod> {
        // E-money stays only when the device supports it and the shop has at least one non-UNKNOWN
        // e-money brand. Otherwise it is removed, even if the shop accepts it.
        val paymentMethods = if (isEmoneySupportedDevice && supportedEmoneyBrands.isNotEmpty()) {
            acceptedPaymentMethodsSet
        } else {
            acceptedPaymentMethodsSet - PaymentMethod.EMONEY
        }
        return if (isPractice) {
            // In practice mode both QR-based methods are removed. For example, {CREDIT_CARD,
            // QR_CODE, WECHAT_PAY} becomes {CREDIT_CARD}.
            paymentMethods - QR_CODE - WECHAT_PAY
        } else {
            paymentMethods
        }
    }

    val financingTypesAllowedSet: Set<FinancingType>
        get() = financingTypesCache

    /**
     * Joins street and number with no separator, so "Main" and "3" give "Main3". Two empty parts
     * give "".
     */
    val fullStreet: String
        get() {
            val fullStreet = StringBuilder()
            if (street.isNotEmpty()) {
                fullStreet.append(street)
            }
            if (streetNumber.isNotEmpty()) {
                fullStreet.append(streetNumber)
            }
            return fullStreet.toString()
        }

    fun getMaximumTransactionAmount(isEmoneySupportedDevice: Boolean): Int {
        val amountLimitations = if (isEmoneySupportedDevice)
            // Adds e-money brand limits only for devices that support e-money, so their maximums
            // can raise the overall ceiling.
            paymentMethodAmountLimitations + emoneyAcceptedBrands
        else
            paymentMethodAmountLimitations

        // Takes the largest non-null maximum. For example, limits of 30000 and 50000 give 50000,
        // and an empty list gives commonMaximumTransactionAmount.
        return amountLimitations
                .mapNotNull { it.maximumTransactionAmount }
                .maxOrNull() ?: commonMaximumTransactionAmount
    }

    val supportedEmoneyBrands: Set<EmoneyBrand>
        get() = emoneyAcceptedBrands
                .map { it.brand}
                .filter { it != EmoneyBrand.UNKNOWN }
                .toSet()

    val isOnlyOneInstallmentPaymentExpectVisaMaster
        get() = onlyOneInstallmentCheck

    val isQRCodeAccepted: Boolean
        get() = acceptedPaymentMethodsSet
                .any { it == PaymentMethod.QR_CODE || it == WECHAT_PAY }

    val isSupportEmoney: Boolean
        get() = acceptedPaymentMethodsSet.contains(PaymentMethod.EMONEY)

    fun isSupportEmoneyBrand(emoneyBrand: EmoneyBrand): Boolean {
        // Matches any brand, UNKNOWN included, unlike supportedEmoneyBrands.
        return emoneyAcceptedBrands.any { it.brand == emoneyBrand }
    }

    fun validTransactionAmountRange(paymentMethod: PaymentMethod): Pair<Int, Int> {
        // E-money limits are stored per brand, so one range cannot be chosen from the payment
        // method alone. Callers must use the EmoneyBrand overload.
        if (paymentMethod == PaymentMethod.EMONEY) {
            throw IllegalArgumentException("use validTransactionAmountRange(EmoneyBrand) instead")
        }

        return when (paymentMethod) {
            PaymentMethod.CREDIT_CARD -> {
                validCreditCardTransactionAmountRange()
            }
            PaymentMethod.QR_CODE, PaymentMethod.WECHAT_PAY -> {
                validQRCodeTransactionAmountRange()
            }
            else -> {
                Pair(commonMinimumTransactionAmount, commonMaximumTransactionAmount)
            }
        }
    }

    private fun validQRCodeTransactionAmountRange(): Pair<Int, Int> {
        val wechatPayLimitation = paymentMethodAmountLimitations.firstOrNull {
            it.paymentMethod == WECHAT_PAY
        }
        val qrCodeLimitation = paymentMethodAmountLimitations.firstOrNull {
            it.paymentMethod == PaymentMethod.QR_CODE
        }
        // If only one of the two QR limitations exists, its range is used. If neither exists, the
        // common range is used.
        if (wechatPayLimitation == null || qrCodeLimitation == null) {
            return if (wechatPayLimitation != null) {
                Pair(wechatPayLimitation.minimumTransactionAmount, wechatPayLimitation.maximumTransactionAmount)
            } else if (qrCodeLimitation != null) {
                Pair(qrCodeLimitation.minimumTransactionAmount, qrCodeLimitation.maximumTransactionAmount)
            } else {
                Pair(commonMinimumTransactionAmount, commonMaximumTransactionAmount)
            }
        }

        // Takes the union of both ranges: WeChat Pay 1..10000 and QR 100..50000 give 1..50000.
        val min = wechatPayLimitation.minimumTransactionAmount.coerceAtMost(qrCodeLimitation.minimumTransactionAmount)
        val max = wechatPayLimitation.maximumTransactionAmount.coerceAtLeast(qrCodeLimitation.maximumTransactionAmount)
        return Pair(min, max)
    }

    fun validTransactionAmountRange(emoneyBrand: com.telvarix.android.core.domain.model.transaction.EmoneyBrand): Pair<Int, Int> {
        // Only the first entry for the brand is used. A missing minimum falls back to the common
        // minimum, while the brand's maximum is used as given.
        val amountLimit = emoneyAcceptedBrands.firstOrNull { it.brand == emoneyBrand }
        return if (amountLimit != null) {
            Pair(
                    amountLimit.minimumTransactionAmount ?: commonMinimumTransactionAmount,
                    amountLimit.maximumTransactionAmount
            )
        } else {
            Pair(commonMinimumTransactionAmount, commonMaximumTransactionAmount)
        }
    }

    fun getMinimumTransactionAmount(isEmoneySupportedDevice: Boolean): Int {
        val amountLimitations = if (isEmoneySupportedDevice)
            paymentMethodAmountLimitations + emoneyAcceptedBrands
        else
            paymentMethodAmountLimitations

        // Takes the smallest non-null minimum, falling back to commonMinimumTransactionAmount when
        // none exist.
        return amountLimitations.mapNotNull { it.minimumTransactionAmount }
                .minOrNull() ?: commonMinimumTransactionAmount
    }

    private fun validCreditCardTransactionAmountRange(): Pair<Int, Int> {
        // The first CREDIT_CARD limitation wins if there are several. With none, the common range
        // applies.
        val amountLimit = paymentMethodAmountLimitations.firstOrNull {
            it.paymentMethod == PaymentMethod.CREDIT_CARD
        }
        return if (amountLimit != null) {
            Pair(amountLimit.minimumTransactionAmount, amountLimit.maximumTransactionAmount)
        } else {
            Pair(commonMinimumTransactionAmount, commonMaximumTransactionAmount)
        }
    }

    companion object {

        private fun toFinancingTypes(shop: Shop): Set<FinancingType> {
            val financingTypes = mutableListOf<FinancingType?>()
            // Each string here is a financing type name despite the loop variable's name.
            // "installments" expands into one entry per allowed installment count, and any other
            // value maps with no count.
            for (paymentMethod in shop.financingTypesAllowed) {
                financingTypes.addAll(if (paymentMethod == "installments") {
                    shop.installmentTypesAllowed.mapNotNull { FinancingType.fromValue(paymentMethod, it) }
                } else {
                    listOf(FinancingType.fromValue(paymentMethod, null))
                })
            }
            // Values that FinancingType.fromValue cannot resolve become null and are removed here,
            // and duplicates collapse in the set.
            return financingTypes
                    .filterNotNull()
                    .toSet()
        }

        private fun isOnlyOneInstallmentExpectVisaMasterCheck(shop: Shop): Boolean {
            // True only when the shop accepts JCB cards without having an indirect JCB contract.
            return (!shop.hasIndirectJcbContract && shop.acceptedCardBrandsSet.contains(CardBrand.JCB)
                  )
        }
    }
}
