/*
 * Holds the shop payload returned by the API and turns it into database entities. Most nested
 * response types have a toEntity that takes the shop identifier as a key, so each row it builds is
 * tied to its shop. The top-level toEntity copies only the scalar fields and turns the lists into
 * comma-joined strings. It does not convert the nested objects, so a caller has to read the
 * identifier and pass it to each nested conversion. Most text fields are nullable. The Boolean and
 * Double fields have non-null Kotlin types.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.shop

import com.telvarix.android.core.database.user.entity.AccountHolderEntity
import com.telvarix.android.core.database.user.entity.AmountLimitationEntity
import com.telvarix.android.core.database.user.entity.BankAccountEntity
import com.telvarix.android.core.database.user.entity.CompanyEntity
import com.telvarix.android.core.database.user.entity.CorporateDisplayableEntity
import com.telvarix.android.core.database.user.entity.DepositSettingsEntity
import com.telvarix.android.core.database.user.entity.EmoneyAcceptedBrandsEntity
import com.telvarix.android.core.database.user.entity.ReceiptEntity
import com.telvarix.android.core.database.user.entity.SettingsEntity
import com.telvarix.android.core.database.user.entity.ShopEntity
import com.telvarix.android.core.database.user.entity.SupportInformationEntity
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Only identifier is required when persisting, and it is checked in toEntity rather than at
 * construction, so a response without it can still be built and read.
 */
data class ShopResponse(
    /* Metadata */
    val identifier: String?,
    val shopName: String?,

    /* Location */
    val zipCode: String?,
    val prefectureWard: String?,
    val street: String?,
    val streetNumber: String?,
    val phoneNumber: String?,

    /* Contract */
    val currency: String?,
    val transactionsTotalThisMonth: Double,
    val minimumDepositAmount: Double,
    val industry: String?,
    val placeOfUse: String?,
    val url: String?,
    val hasIndirectJcbContract: Boolean,

    /* Company */
    val company: CompanyResponse?,

    /* Account holder */
    val accountHolder: AccountHolderResponse?,

    /* Bank account */
    val bankAccount: BankAccountResponse?,

    /* Permissions and constraints*/
    val sandboxed: Boolean,
    val financingTypesAllowed: List<String>?,
    val installmentTypesAllowed: List<Int>?,
    val staffManagementAllowed: Boolean,
    val autoDepositAllowed: Boolean,
    val magstripeFallbackAllowed: Boolean,

    val balanceManagedByThirdParty: Boolean,
    val emailNotificationsManagementAllowed: Boolean,

    /* Settings */
    val settings: ShopSettingsResponse?,

    /* Accepted payments */
    val minimumTransactionAmount: Int?,
    val maximumTransactionAmount: Int?,
    val acceptedPaymentMethods: List<String>?,

    /* Amount limitations */
    val amountLimitations: List<AmountLimitationResponse>?,

    /* Card and QR code payments */
    val acceptedCardBrands: List<String>?,
    @SerializedName("accepted_qr_brands") val acceptedQRCodeBrands: List<String>?,

    /* e-money payments */
    val emoney: EmoneyAcceptedBrandsResponse?,

    /* Support information */
    val supportInformation: SupportInformationResponse?,

    /* Recurring payments */
    val recurringPaymentsAllowed: Boolean,

    /* Minimum Terminal OS Version */
    val minimumTerminalOsVersion: String?
) {
    /**
     * All six flags are Booleans passed by position, so changing the order here or in the entity
     * constructor would swap flags with no compile error.
     */
    class CorporateDisplayableResponse(
            val deposit: Boolean,
            val payge: Boolean,
            val setting: Boolean,
            val contractInformation: Boolean,
            val readerPurchase: Boolean,
            val option: Boolean) {

        /**
         * Puts shopIdentifier first and then the flags in their declared order.
         */
        fun toEntity(shopIdentifier: String): CorporateDisplayableEntity {
            return CorporateDisplayableEntity(shopIdentifier, deposit, payge, setting, contractInformation, readerPurchase, option)
        }
    }

    /**
     * Has no conversion of its own, so callers reach the flags through displayable.toEntity.
     */
    data class CorporateResponse(
        val displayable: CorporateDisplayableResponse
    )

    data class ShopSettingsResponse(
        val locationRequired: Boolean,
        val receipt: ReceiptResponse?,
        val deposits: DepositsResponse?,
        val corporate: CorporateResponse?
    ) {
        /**
         * Stores only locationRequired, as an integer: true becomes 1 and false becomes 0.
         * Receipt, deposits and corporate are converted through their own toEntity methods.
         */
        fun toEntity(shopIdentifier: String): SettingsEntity {
            return SettingsEntity(
                    shopIdentifier,
                    if (locationRequired) 1 else 0
            )
        }
    }

    data class CompanyResponse(
        val name: String?,
        val zipCode: String?,
        val city: String?,
        val street: String?,
        val phoneNumber: String?
    ) {
        /**
         * Arguments follow the entity's order (name, phoneNumber, city, street, zipCode), not the
         * declaration order here. Since they are all String?, a wrong order would still compile.
         */
        fun toEntity(shopIdentifier: String): CompanyEntity {
            return CompanyEntity(shopIdentifier, name, phoneNumber, city, street, zipCode)
        }
    }

    class EmoneyAcceptedBrandResponse(
            val name: String?,
            val minimumTransactionAmount: Int,
            val maximumTransactionAmount: Int) {
        /**
         * A null name becomes an empty string, while the amounts are copied unchanged. Unlike the
         * sibling conversions, shopIdentifier is passed last.
         */
        fun toEntity(shopIdentifier: String): EmoneyAcceptedBrandsEntity {
            return EmoneyAcceptedBrandsEntity(
                    name ?: "",
                    minimumTransactionAmount,
                    maximumTransactionAmount,
                    shopIdentifier
            )
        }
    }

    data class EmoneyAcceptedBrandsResponse(private val acceptedBrands: List<EmoneyAcceptedBrandResponse>?) {
        /**
         * Returns an empty list when acceptedBrands is null. Otherwise it returns one entity per
         * brand, in the same order, all sharing the same shopIdentifier.
         */
        fun toEntityList(shopIdentifier: String): List<EmoneyAcceptedBrandsEntity> {
            return acceptedBrands?.map { it.toEntity(shopIdentifier) } ?: emptyList()
        }
    }

    /**
     * Receipt header details are kept apart from the shop's own name and address fields.
     */
    class ReceiptResponse(
            val shopName: String?,
            val address: String?,
            val phoneNumber: String?,
            val email: String?,
            val url: String?,
            val comment: String?) {
        fun toEntity(shopIdentifier: String): ReceiptEntity {
            // shopName moves to the last position, after comment, to match the entity constructor.
            return ReceiptEntity(shopIdentifier, address, phoneNumber, email, url, comment, shopName)
        }
    }

    class DepositsResponse(val automaticDepositsEnabled: Boolean) {
        /**
         * Wraps the single automatic-deposit flag, keyed by the shop.
         */
        fun toEntity(shopIdentifier: String): DepositSettingsEntity {
            return DepositSettingsEntity(shopIdentifier, automaticDepositsEnabled)
        }
    }

    class AccountHolderResponse(
            val firstName: String?,
            val lastName: String?,
            val zipCode: String?,
            val prefectureWard: String?,
            val street: String?,
            val phoneNumber: String?,
            val dateOfBirth: DateTime?,
            val gender: String?
    ) {
        /**
         * Only gender is defaulted: a null value becomes an empty string. The other nullable
         * fields, including the Joda DateTime birth date, pass through as they are.
         */
        fun toEntity(shopIdentifier: String): AccountHolderEntity =
                AccountHolderEntity(
                        shopIdentifier,
                        firstName,
                        lastName,
                        zipCode,
                        prefectureWard,
                        street,
                        phoneNumber,
                        dateOfBirth,
                        gender ?: ""
                )
    }

    class BankAccountResponse(
            val bankName: String?,
            val branchName: String?,
            val accountType: String?,
            val accountNumber: String?,
            val nameOnAccount: String?
    ) {
        /**
         * A null accountType becomes an empty string. The other bank fields stay nullable.
         */
        fun toEntity(shopIdentifier: String): BankAccountEntity =
                BankAccountEntity(
                        shopIdentifier,
                        bankName,
                        branchName,
                        accountType ?: "",
                        accountNumber,
                        nameOnAccount
                )
    }

    /**
     * The explicit key on the last field sets its JSON name directly instead of leaving it to be
     * derived from the property name.
     */
    class SupportInformationResponse(
            val phoneNumber: String?,
            val phonesOpenAt: String?,
            val phonesCloseAt: String?,
            val email: String?,
            val homePageUrl: String?,
            val accountManagementUrl: String?,
            val helpCenterUrl: String?,
            val terminalPurchaseUrl: String?,
            val createPaygeUrl: String?,
            val usageAgreementUrl: String?,
            val forbiddenMerchandiseUrl: String?,
            val privacyPolicyUrl: String?,
            val supportedDevicesUrl: String?,
            val emoneyInitialAuthenticationErrorUrl: String?,
            val emoneyCredentialOutOfStockUrl: String?,
            @SerializedName("supported_qr_brands_url") val supportedQRCodeBrandsUrl: String?
    ) {
        /**
         * helpCenterUrl is passed before homePageUrl and accountManagementUrl, unlike the
         * declaration order. The arguments are positional and all String?, so the order must match
         * the entity constructor exactly.
         */
        fun toEntity(shopIdentifier: String) =
                SupportInformationEntity(
                        shopIdentifier,
                        phoneNumber,
                        phonesOpenAt,
                        phonesCloseAt,
                        email,
                        helpCenterUrl,
                        homePageUrl,
                        accountManagementUrl,
                        terminalPurchaseUrl,
                        createPaygeUrl,
                        usageAgreementUrl,
                        forbiddenMerchandiseUrl,
                        privacyPolicyUrl,
                        supportedDevicesUrl,
                        emoneyInitialAuthenticationErrorUrl,
                        emoneyCredentialOutOfStockUrl,
                        supportedQRCodeBrandsUrl
                )

    }

    /**
     * Holds one amount limit per payment method.
     */
    data class AmountLimitationResponse(
            val paymentMethod: String,
            val minimumTransactionAmount: Int,
            val maximumTransactionAmount: Int
    ) {
        /**
         * Builds one row per payment method. Converting the list in amountLimitations is left to
         * the caller.
         */
        fun toEntity(shopIdentifier: String): AmountLimitationEntity =
                AmountLimitationEntity(
                        shopIdentifier,
                        paymentMethod,
                        minimumTransactionAmount,
                        maximumTransactionAmount
                )
    }

    /**
     * requireNotNull throws IllegalArgumentException when identifier is null, so conversion fails
     * before anything is built. Lists are joined with a bare comma, for example installment types
     * [1, 3, 5] become "1,3,5". A null list stays null, but an empty list becomes "", so the two
     * cases stay distinct. The nested objects and amountLimitations are not included here.
     */
    fun toEntity(): ShopEntity = ShopEntity(
        identifier = requireNotNull(this.identifier),
        shopName = this.shopName,
        zipCode = this.zipCode,
        prefectureWard = this.prefectureWard,
        street = this.street,
        streetNumber = this.streetNumber,
        phoneNumber = this.phoneNumber,
        currency = this.currency,
        transactionsTotalThisMonth = this.transactionsTotalThisMonth,
        minimumDepositAmount = this.minimumDepositAmount,
        industry = this.industry,
        placeOfUse = this.placeOfUse,
        url = this.url,
        minimumTransactionAmount = this.minimumTransactionAmount,
        maximumTransactionAmount = this.maximumTransactionAmount,
        hasIndirectJcbContract = this.hasIndirectJcbContract,
        sandboxed = this.sandboxed,
        staffManagementAllowed = this.staffManagementAllowed,
        autoDepositAllowed = this.autoDepositAllowed,
        magstripeFallbackAllowed = this.magstripeFallbackAllowed,
        balanceManagedByThirdParty = this.balanceManagedByThirdParty,
        acceptedPaymentMethods = this.acceptedPaymentMethods?.joinToString(","),
        acceptedCardBrands = this.acceptedCardBrands?.joinToString(","),
        acceptedQRCodeBrands = this.acceptedQRCodeBrands?.joinToString(","),
        recurringPaymentsAllowed = this.recurringPaymentsAllowed,
        financingTypesAllowed = this.financingTypesAllowed?.joinToString(","),
        installmentTypesAllowed = this.installmentTypesAllowed?.joinToString(","),
        minimumTerminalOsVersion = this.minimumTerminalOsVersion
    )
}
