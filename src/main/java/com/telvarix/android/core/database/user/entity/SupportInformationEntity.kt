package com.telvarix.android.core.database.user.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Shop support information data type class.
 *
 * This class is treated as an entity by the SQLite database system.
 *
 * @property shopIdentifier Shop unique identifier.
 * @property phoneNumber Support phone number.
 * @property phonesOpenAt Phone support opens at the time listed.
 * @property phonesCloseAt Phone support closes at the time listed.
 * @property email Support email address.
 * @property helpCenterUrl Help and support center URL.
 * @property homePageUrl Home page URL.
 * @property accountManagementUrl Account management page URL.
 * @property terminalPurchaseUrl Payment terminal buying page URL.
 * @property createPaygeUrl A URL to open the payge creation page.
 * @property usageAgreementUrl URL of the usage agreement.
 * @property forbiddenMerchandiseUrl URL of merchandise not to be sold by a merchant.
 * @property privacyPolicyUrl URL of the privacy policy.
 * @property supportedDevicesUrl URL of the supported devices.
 * @property emoneyInitialAuthenticationErrorUrl Support page on emoney's initial authentication error.
 * @property emoneyCredentialOutOfStockUrl Support page on emoney's credential out of stock error.
 * @property supportedQRCodeBrandsUrl URL of the supported QR code brands page.
 */
@Entity
data class SupportInformationEntity(

    @PrimaryKey(autoGenerate = false)
    var shopIdentifier: String,

    var phoneNumber: String?,

    var phonesOpenAt: String?,

    var phonesCloseAt: String?,

    var email: String?,

    var helpCenterUrl: String?,

    var homePageUrl: String?,

    var accountManagementUrl: String?,

    var terminalPurchaseUrl: String?,

    var createPaygeUrl: String?,

    var usageAgreementUrl: String?,

    var forbiddenMerchandiseUrl: String?,

    var privacyPolicyUrl: String?,

    var supportedDevicesUrl: String?,

    val emoneyInitialAuthenticationErrorUrl: String?,

    val emoneyCredentialOutOfStockUrl: String?,

    val supportedQRCodeBrandsUrl: String?
)
