/*
 * Converts rows read from the user database into shop domain models, one extension function per
 * entity. Most of these functions replace a null text column with "" and a null flag with false,
 * and copy the shop identifier unchanged. Fields they don't default are passed through as stored.
 * ShopEntity.toShop does not read related rows itself: the caller first maps the account holder,
 * bank account, company, e-money brands and amount limitations with the other functions here and
 * passes in the results. toPaymentMethodAmountLimitation can return null, so its results must have
 * the nulls removed before they form the non-null list toShop takes.
 */
package com.telvarix.android.core.infrastructure.repository.shop

import com.telvarix.android.core.database.user.entity.AccountHolderEntity
import com.telvarix.android.core.database.user.entity.AmountLimitationEntity
import com.telvarix.android.core.database.user.entity.BankAccountEntity
import com.telvarix.android.core.database.user.entity.CompanyEntity
import com.telvarix.android.core.database.user.entity.CorporateDisplayableEntity
import com.telvarix.android.core.database.user.entity.DepositSettingsEntity
import com.telvarix.android.core.database.user.entity.EmoneyAcceptedBrandsEntity
import com.telvarix.android.core.database.user.entity.ReceiptEntity
import com.telvarix.android.core.database.user.entity.ShopEntity
import com.telvarix.android.core.database.user.entity.SupportInformationEntity
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.shop.AccountHolder
import com.telvarix.android.core.domain.model.shop.BankAccount
import com.telvarix.android.core.domain.model.shop.Company
import com.telvarix.android.core.domain.model.shop.CorporateDisplayable
import com.telvarix.android.core.domain.model.shop.Deposits
import com.telvarix.android.core.domain.model.shop.EmoneyAcceptedBrands
import com.telvarix.android.core.domain.model.shop.PaymentMethodAmountLimitation
import com.telvarix.android.core.domain.model.shop.Receipt
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.shop.SupportInformation
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand

/**
 * A null automaticDepositsEnabled becomes false, so a missing setting reads as automatic deposits
 * switched off rather than failing the mapping.
 */
fun DepositSettingsEntity.toShopFlag() =
    Deposits(
        automaticDepositsEnabled = automaticDepositsEnabled ?: false,
        shopIdentifier = shopIdentifier
    )

// Returns null when the stored payment method name is not known.
fun AmountLimitationEntity.toPaymentMethodAmountLimitation() =
    PaymentMethod.fromName(paymentMethod)?.let { paymentMethod ->
        PaymentMethodAmountLimitation(
            paymentMethod = paymentMethod,
            maximumTransactionAmount = maximumTransactionAmount,
            minimumTransactionAmount = minimumTransactionAmount
        )
    }

/**
 * Only shopName is required: a null one throws IllegalArgumentException. Every other nullable
 * column falls back to "", 0, 0.0, false or an empty list. The list columns are stored
 * comma-joined, so "A,B" becomes ["A", "B"]. Apart from installmentTypesAllowed, which gives an empty
 * list, a stored "" becomes [""], not an empty list, because only a null column gives listOf().
 */
fun ShopEntity.toShop(
    accountHolder: AccountHolder,
    bankAccount: BankAccount,
    company: Company,
    emoneyAcceptedBrands: List<EmoneyAcceptedBrands>,
    paymentMethodAmountLimitations: List<PaymentMethodAmountLimitation>
) = Shop(
    identifier = identifier,
    shopName = requireNotNull(shopName),
    zipCode = zipCode ?: "",
    prefectureWard = prefectureWard ?: "",
    street = street ?: "",
    streetNumber = streetNumber ?: "",
    phoneNumber = phoneNumber ?: "",
    currency = currency ?: "",
    transactionsTotalThisMonth = transactionsTotalThisMonth ?: 0.0,
    minimumDepositAmount = minimumDepositAmount ?: 0.0,
    industry = industry ?: "",
    placeOfUse = placeOfUse ?: "",
    url = url ?: "",
    hasIndirectJcbContract = hasIndirectJcbContract ?: false,
    sandboxed = sandboxed ?: false,
    staffManagementAllowed = staffManagementAllowed ?: false,
    autoDepositAllowed = autoDepositAllowed ?: false,
    magstripeFallbackAllowed = magstripeFallbackAllowed ?: false,
    balanceManagedByThirdParty = balanceManagedByThirdParty ?: false,
    commonMinimumTransactionAmount = minimumTransactionAmount ?: 0,
    commonMaximumTransactionAmount = maximumTransactionAmount ?: 0,
    acceptedPaymentMethods = acceptedPaymentMethods?.split(",") ?: listOf(),
    paymentMethodAmountLimitations = paymentMethodAmountLimitations,
    acceptedCardBrands = acceptedCardBrands?.split(",") ?: listOf(),
    acceptedQRCodeBrands = acceptedQRCodeBrands?.split(",") ?: listOf(),
    recurringPaymentsAllowed = recurringPaymentsAllowed ?: false,
    financingTypesAllowed = financingTypesAllowed?.split(",") ?: listOf(),
    installmentTypesAllowed = installmentTypesAllowed?.takeIf { it.isNotEmpty() }?.split(",")?.map(String::toInt) ?: listOf(),
    accountHolder = accountHolder,
    bankAccount = bankAccount,
    company = company,
    emoneyAcceptedBrands = emoneyAcceptedBrands,
    minimumTerminalOsVersion = minimumTerminalOsVersion ?: ""
)

/**
 * Every text column falls back to "", but dateOfBirth and gender are copied without a default, so
 * whatever nullability the entity gives them carries into AccountHolder.
 */
fun AccountHolderEntity.toAccountHolder() =
    AccountHolder(
        firstName = firstName ?: "",
        lastName = lastName ?: "",
        zipCode = zipCode ?: "",
        prefectureWard = prefectureWard ?: "",
        street = street ?: "",
        phoneNumber = phoneNumber ?: "",
        dateOfBirth = dateOfBirth,
        gender = gender,
        shopIdentifier = shopIdentifier
    )

/**
 * accountType is copied as stored, with no fallback; the name and number columns become "" when
 * null.
 */
fun BankAccountEntity.toBankAccount() =
    BankAccount(
        bankName = bankName ?: "",
        branchName = branchName ?: "",
        accountType = accountType,
        accountNumber = accountNumber ?: "",
        nameOnAccount = nameOnAccount ?: "",
        shopIdentifier = shopIdentifier
    )

/**
 * Every text column becomes "" when null, so an address with no stored city yields city = ""
 * rather than null.
 */
fun CompanyEntity.toCompany() =
    Company(
        name = name ?: "",
        zipCode = zipCode ?: "",
        city = city ?: "",
        street = street ?: "",
        phoneNumber = phoneNumber ?: "",
        shopIdentifier = shopIdentifier
    )

/**
 * Copies every field unchanged with no defaults, so any null handling rests on the entity and
 * model types.
 */
fun CorporateDisplayableEntity.toCorporateDisplayable() =
    CorporateDisplayable(
        deposit = deposit,
        payge = payge,
        setting = setting,
        contractInformation = contractInformation,
        readerPurchase = readerPurchase,
        option = option,
        shopIdentifier = shopIdentifier
    )

/**
 * The brand is resolved by EmoneyBrand.fromName. Unlike toPaymentMethodAmountLimitation, nothing
 * here checks the result, so whatever fromName gives for an unrecognised name goes straight into
 * the model. The amount limits are copied as stored.
 */
fun EmoneyAcceptedBrandsEntity.toEmoneyAcceptedBrands() =
    EmoneyAcceptedBrands(
        brand = EmoneyBrand.fromName(name),
        minimumTransactionAmount = minimumTransactionAmount,
        maximumTransactionAmount = maximumTransactionAmount,
        shopIdentifier = shopIdentifier
    )

/**
 * Every column, including shopName, falls back to "". A receipt row with a null shopName therefore
 * maps to "", while the same null in ShopEntity.toShop throws.
 */
fun ReceiptEntity.toShopInfo() =
    Receipt(
        address = address ?: "",
        phoneNumber = phoneNumber ?: "",
        email = email ?: "",
        url = url ?: "",
        comment = comment ?: "",
        shopName = shopName ?: "",
        shopIdentifier = shopIdentifier
    )

/**
 * phoneNumber and the opening and closing times are copied as stored; email and every URL become
 * "" when null.
 */
fun SupportInformationEntity.toShopDetails() =
    SupportInformation(
        phoneNumber = phoneNumber,
        phonesOpenAt = phonesOpenAt,
        phonesCloseAt = phonesCloseAt,
        email = email ?: "",
        homePageUrl = homePageUrl ?: "",
        accountManagementUrl = accountManagementUrl ?: "",
        helpCenterUrl = helpCenterUrl ?: "",
        terminalPurchaseUrl = terminalPurchaseUrl ?: "",
        createPaygeUrl = createPaygeUrl ?: "",
        usageAgreementUrl = usageAgreementUrl ?: "",
        forbiddenMerchandiseUrl = forbiddenMerchandiseUrl ?: "",
        privacyPolicyUrl = privacyPolicyUrl ?: "",
        supportedDevicesUrl = supportedDevicesUrl ?: "",
        emoneyInitialAuthenticationErrorUrl = emoneyInitialAuthenticationErrorUrl ?: "",
        emoneyCredentialOutOfStockUrl = emoneyCredentialOutOfStockUrl ?: "",
        supportedQRCodeBrandsUrl = supportedQRCodeBrandsUrl ?: "",
        shopIdentifier = shopIdentifier
    )
