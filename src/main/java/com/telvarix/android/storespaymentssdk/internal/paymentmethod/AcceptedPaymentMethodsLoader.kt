/*
 * Fetches the shop once on the background scope and converts its accepted payment methods, QR code
 * brand tags and e-money brands into the SDK's AcceptedPaymentMethod set. It then posts that set
 * to the callback through the main handler. Each load call builds a fresh
 * AcceptedPaymentMethodsLoadTask that holds the callback weakly and reports failures, and the
 * coroutine reads its dependencies back from that task. If no shop is returned, the result is
 * LOAD_FAILED, and if the callback has been collected by delivery time, the load ends silently.
 */
package com.telvarix.android.storespaymentssdk.internal.paymentmethod

import android.os.Handler
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethod
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadCallback
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadError
import com.telvarix.android.storespaymentssdk.EMoneyBrand
import com.telvarix.android.storespaymentssdk.QRCodeBrand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Named

/**
 * Loads the shop from the [ShopRepository] and reports the accepted payment methods of the shop
 * identified by [shopId] to a callback on the main thread.
 */
@UserSessionScope
internal class AcceptedPaymentMethodsLoader @Inject constructor(
    @Named("shopIdentifier") val shopId: String,
    val shopRepository: ShopRepository,
    @Named("mainThreadHandler") val mainHandler: Handler,
    val emoneyInitializationService: EmoneyInitializationService,
    @Named("backgroundTaskCoroutineScope") val backgroundScope: CoroutineScope
) {

    fun load(callback: AcceptedPaymentMethodsLoadCallback) {
        val task = AcceptedPaymentMethodsLoadTask(
            shopId,
            shopRepository,
            mainHandler,
            callback,
            emoneyInitializationService,
            backgroundScope
        )

        backgroundScope.launch {
            // Only the first emission is used. A flow that completes without emitting, or that
            // emits null, leads to the LOAD_FAILED report.
            val shop = task.shopRepository.loadShop(task.shopId).firstOrNull()
            if (shop == null) {
                task.reportError(AcceptedPaymentMethodsLoadError.LOAD_FAILED)
                return@launch
            }
            // Checked only after the shop load, so a caller collected during the load gets
            // nothing. From here the strong reference keeps the callback alive until the posted
            // delivery runs.
            val loadCallback = task.callbackRef.get() ?: return@launch
            val acceptedPaymentMethods = shop.acceptedPaymentMethodsSet
            val acceptedQRCodeBrands = shop.acceptedQRCodeBrandNames
            val acceptedEMoneyBrands = shop.emoneyAcceptedBrands
            // Read once as a snapshot, so every e-money check below in this load sees the same
            // device support value.
            val isDeviceEMoneyAvailable = task.emoneyInitializationService.isSupportedDevice.value
            val paymentMethodsToAccept = mutableSetOf<AcceptedPaymentMethod>()
            acceptedPaymentMethods.forEach {
                // Payment methods other than credit card, QR code and e-money add nothing to the
                // result.
                when (it) {
                    PaymentMethod.CREDIT_CARD -> paymentMethodsToAccept.add(AcceptedPaymentMethod.CreditCard)
                    PaymentMethod.QR_CODE -> {
                        // Each shop brand string is matched against the core brand tags. Unmatched
                        // strings map to null and are dropped by filterNotNull below, so unknown
                        // brands never reach the callback.
                        val qrBrands = acceptedQRCodeBrands.map {
                            when (it) {
                                com.telvarix.android.core.domain.model.transaction.QRCodeBrand.SMART_CODE.tag -> QRCodeBrand.SMART_CODE
                                com.telvarix.android.core.domain.model.transaction.QRCodeBrand.PAYPAY.tag -> QRCodeBrand.PAYPAY
                                com.telvarix.android.core.domain.model.transaction.QRCodeBrand.D_PAYMENT.tag -> QRCodeBrand.D_PAYMENT
                                com.telvarix.android.core.domain.model.transaction.QRCodeBrand.RAKUTEN_PAY.tag -> QRCodeBrand.RAKUTEN_PAY
                                com.telvarix.android.core.domain.model.transaction.QRCodeBrand.ALIPAY.tag -> QRCodeBrand.ALIPAY
                                // WeChat Pay is matched against the tag of
                                // PaymentMethod.WECHAT_PAY, not against a core QR code brand tag
                                // like the cases above.
                                PaymentMethod.WECHAT_PAY.tag -> QRCodeBrand.WECHAT_PAY
                                else -> null
                            }
                        }
                        paymentMethodsToAccept.addAll(qrBrands.filterNotNull().map { AcceptedPaymentMethod.QRCode(it) })
                    }
                    // An e-money brand is added only when the device supports e-money and the shop
                    // lists that brand. On an unsupported device, a shop that accepts EMONEY
                    // contributes no entries.
                    PaymentMethod.EMONEY -> {
                        val emoneyAcceptedBrands = acceptedEMoneyBrands.map { it.brand }
                        if (isDeviceEMoneyAvailable && emoneyAcceptedBrands.contains(EmoneyBrand.TRANSPORT)) {
                            paymentMethodsToAccept.add(AcceptedPaymentMethod.EMoney(EMoneyBrand.TRANSPORT))
                        }
                        if (isDeviceEMoneyAvailable && emoneyAcceptedBrands.contains(EmoneyBrand.QUICPAY)) {
                            // The core QUICPAY brand maps to the SDK's QUICPay brand.
                            paymentMethodsToAccept.add(AcceptedPaymentMethod.EMoney(EMoneyBrand.QUICPay))
                        }
                        if (isDeviceEMoneyAvailable && emoneyAcceptedBrands.contains(EmoneyBrand.ID)) {
                            paymentMethodsToAccept.add(AcceptedPaymentMethod.EMoney(EMoneyBrand.ID))
                        }
                    }
                    else -> {}
                }
            }
            // Delivery always goes through the main handler. A shop whose methods all map to
            // nothing still produces a success call with an empty set, not an error.
            task.mainHandler.post {
                deliverAcceptedPaymentMethods(loadCallback, paymentMethodsToAccept)
            }
        }
    }

    private fun deliverAcceptedPaymentMethods(
        callback: AcceptedPaymentMethodsLoadCallback,
        paymentMethods: MutableSet<AcceptedPaymentMethod>
    ) {
        callback.onAcceptedPaymentMethodsLoaded(paymentMethods)
    }
}
