/*
 * Holds a shop's support contacts and reference links. The phone number and the phone opening and
 * closing times are nullable, so a shop may have no phone support, while the email, every URL and
 * the shop identifier are required.
 */
package com.telvarix.android.core.domain.model.shop

data class SupportInformation(
    val phoneNumber: String?,
    val phonesOpenAt: String?,
    val phonesCloseAt: String?,
    val email : String,
    val homePageUrl: String,
    val accountManagementUrl: String,
    val helpCenterUrl: String,
    val terminalPurchaseUrl: String,
    val createPaygeUrl: String,
    val usageAgreementUrl: String,
    val forbiddenMerchandiseUrl: String,
    val privacyPolicyUrl: String,
    val supportedDevicesUrl: String,
    val emoneyInitialAuthenticationErrorUrl: String,
    val emoneyCredentialOutOfStockUrl: String,
    val supportedQRCodeBrandsUrl: String,
    val shopIdentifier: String
)
