/*
 * Keeps a local Room copy of the shop's data in step with the remote shop API and exposes it as
 * domain models. refresh fetches the whole shop and writes every section present in the response
 * inside one database transaction. updateSettings sends only the receipt and deposit changes it is
 * given, then stores the settings the server returns, without a transaction. The load functions
 * map DAO flows to domain types, and loadShop builds a Shop from several tables each time the shop
 * row emits.
 */
package com.telvarix.android.core.infrastructure.repository.shop

import androidx.room.withTransaction
import com.telvarix.android.core.database.user.UserDatabase
import com.telvarix.android.core.database.user.dao.AccountHolderDao
import com.telvarix.android.core.database.user.dao.AmountLimitationDao
import com.telvarix.android.core.database.user.dao.BankAccountDao
import com.telvarix.android.core.database.user.dao.CompanyDao
import com.telvarix.android.core.database.user.dao.CorporateDisplayableDao
import com.telvarix.android.core.database.user.dao.DepositSettingsDao
import com.telvarix.android.core.database.user.dao.EmoneyAcceptedBrandDao
import com.telvarix.android.core.database.user.dao.ReceiptDao
import com.telvarix.android.core.database.user.dao.SettingsDao
import com.telvarix.android.core.database.user.dao.ShopDao
import com.telvarix.android.core.database.user.dao.SupportInformationDao
import com.telvarix.android.core.domain.model.shop.BankAccount
import com.telvarix.android.core.domain.model.shop.CorporateDisplayable
import com.telvarix.android.core.domain.model.shop.Deposits
import com.telvarix.android.core.domain.model.shop.Receipt
import com.telvarix.android.core.domain.model.shop.ReceiptDelta
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.model.shop.SupportInformation
import com.telvarix.android.core.infrastructure.api.client.ShopClient
import com.telvarix.android.core.infrastructure.api.dto.request.shop.UpdateShopSettingsRequest
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopSettingsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import javax.inject.Inject

/**
 * Each DAO reads and writes one kind of shop row, and userDatabase is used only to group the
 * writes made by refresh into one transaction.
 */
class ShopRepositoryImpl @Inject constructor(
    private val shopApiClient: ShopClient,
    private val shopDao: ShopDao,
    private val companyDao: CompanyDao,
    private val accountHolderDao: AccountHolderDao,
    private val bankAccountDao: BankAccountDao,
    private val shopSettingsDao: SettingsDao,
    private val receiptDao: ReceiptDao,
    private val depositSettingsDao: DepositSettingsDao,
    private val corporateDisplayableDao: CorporateDisplayableDao,
    private val emoneyAcceptedBrandDao: EmoneyAcceptedBrandDao,
    private val supportInformationDao: SupportInformationDao,
    private val amountLimitationDao: AmountLimitationDao,
    private val userDatabase: UserDatabase
) : ShopRepository {

    /**
     * Reads the stored receipt once as a suspend call, so later receipt changes are not observed,
     * unlike the load functions.
     */
    override suspend fun getReceipt(): Receipt {
        return receiptDao.getReceipt().toShopInfo()
    }

    /**
     * The mapping runs again on every emission of the DAO flow, so callers get a fresh BankAccount
     * whenever that flow emits.
     */
    override fun loadBankAccount(): Flow<BankAccount?> {
        return bankAccountDao.load()
            .map { bankAccountEntity -> bankAccountEntity.toBankAccount() }
    }

    override fun loadCorporateDisplayable(): Flow<List<CorporateDisplayable>> {
        return corporateDisplayableDao.load()
            .map { heroLinks ->
                heroLinks.map { it.toCorporateDisplayable() }
            }
    }

    /**
     * A null entity maps to null instead of failing, so callers see null until deposit settings
     * have been stored.
     */
    override fun loadDepositSettings(): Flow<Deposits?> {
        return depositSettingsDao.load()
            .map { shopFlagEntity -> shopFlagEntity?.toShopFlag() }
    }

    /**
     * mapNotNull drops emissions with no matching shop row, so the flow stays silent rather than
     * emitting null. New values are driven only by the shop query's flow, and the other tables are
     * read at the moment it emits.
     */
    override fun loadShop(shopIdentifier: String): Flow<Shop> {
        return shopDao.getByShopIdentifier(shopIdentifier = shopIdentifier)
            .mapNotNull { shopEntity ->
                if (shopEntity == null) return@mapNotNull null
                // requireNotNull throws IllegalArgumentException when no account holder or company
                // is stored, which fails the whole flow for the collector.
                val accountHolders = requireNotNull(accountHolderDao.loadAccountHolder()).toAccountHolder()
                val shopBankAccount = bankAccountDao.getBankAccount().toBankAccount()
                val shopCompany = requireNotNull(companyDao.getCompany()).toCompany()
                val shopAcceptedEmoneyBrands = emoneyAcceptedBrandDao.getEmoneyAcceptedBrands()
                    .map { it.toEmoneyAcceptedBrands() }
                // Limitations whose conversion returns null are dropped rather than passed to
                // toShop.
                val paymentMethodsLimits = amountLimitationDao.getAmountLimitations()
                    .mapNotNull { it.toPaymentMethodAmountLimitation() }

                shopEntity?.toShop(
                    accountHolders,
                    shopBankAccount,
                    shopCompany,
                    shopAcceptedEmoneyBrands,
                    paymentMethodsLimits
                )
            }
    }

    override fun loadSupportInformation(): Flow<SupportInformation> {
        return supportInformationDao.load()
            .map { supportInfoAccountEntity -> supportInfoAccountEntity.toShopDetails() }
    }

    /**
     * The network call runs first, so if it throws nothing is written; the raw response is
     * returned as received.
     */
    override suspend fun refresh(): ShopResponse {
        val shopResponse = shopApiClient.getShop()
        saveWithTransaction(shopResponse)
        return shopResponse
    }

    override suspend fun updateSettings(
        receiptDelta: ReceiptDelta?,
        automaticDepositsEnabled: Boolean?
    ) {
        // A null argument leaves that section out of the request; for example,
        // updateSettings(null, true) sends settings with receipt null and deposits carrying
        // automaticDepositsEnabled = true.
        val request = toUpdateRequest(receiptDelta, automaticDepositsEnabled)
        val shopSettingsResponse = shopApiClient.updateShopSettings(request)
        // Stored without a transaction, so the settings, deposit and receipt writes are not
        // committed as one unit.
        saveSettings(shopSettingsResponse)
    }

    private suspend fun saveWithTransaction(shopResponse: ShopResponse) {
        // All writes in save commit together, or roll back if any of them throws, so readers never
        // see part of one refresh applied.
        userDatabase.withTransaction {
            save(shopResponse)
        }
    }

    private suspend fun save(shopResponse: ShopResponse) {
        // This identifier keys every child row written below, tying each one to the shop row.
        val shopIdentifier = shopResponse.identifier.orEmpty()

        // Shop
        shopDao.upsert(
            shop = shopResponse.toEntity()
        )

        // Company
        shopResponse.company?.let {
            // Each section is written only when the response contains it; a null section skips its
            // DAO call and leaves any row stored earlier untouched.
            companyDao.insert(
                company = it.toEntity(shopIdentifier)
            )
        }

        // Account holder
        shopResponse.accountHolder?.let {
            accountHolderDao.saveAccountHolder(
                accountHolder = it.toEntity(shopIdentifier)
            )
        }

        // Bank account
        shopResponse.bankAccount?.let {
            bankAccountDao.insert(
                bankAccountEntity = it.toEntity(shopIdentifier)
            )
        }

        // Shop settings
        shopResponse.settings?.let { shopSetting ->
            shopSettingsDao.insert(
                settings = shopSetting.toEntity(shopIdentifier)
            )
        }

        // Shop receipt information
        shopResponse.settings?.receipt?.let {
            // Receipt, deposits and corporate data sit inside settings, so a response without
            // settings skips all four of those writes.
            receiptDao.insert(
                receipt = it.toEntity(shopIdentifier)
            )
        }

        // Deposit settings
        shopResponse.settings?.deposits?.let {
            depositSettingsDao.insert(
                depositSettingsEntity = it.toEntity(shopIdentifier)
            )
        }

        // Corporate displayable
        shopResponse.settings?.corporate?.displayable?.let { heroLink ->
            corporateDisplayableDao.insert(
                corporateDisplayable = heroLink.toEntity(shopIdentifier)
            )
        }

        // Amount limitations
        shopResponse.amountLimitations?.let { paymentMethodsLimits ->
            amountLimitationDao.replace(
                amountLimitations = paymentMethodsLimits.map {
                    // A null list skips replace entirely, while an empty list is still passed to
                    // replace.
                    it.toEntity(shopIdentifier)
                }
            )
        }

        // Accepted e-money brands
        shopResponse.emoney?.let { emoney ->
            emoneyAcceptedBrandDao.replace(
                emoneyAcceptedBrands = emoney.toEntityList(shopIdentifier)
            )
        }

        // Support information
        shopResponse.supportInformation?.let { details ->
            supportInformationDao.insert(
                supportInformation = details.toEntity(shopIdentifier)
            )
        }
    }

    /**
     * Builds the request body from only the arguments given; with both null it still sends a
     * settings object whose receipt and deposits are null.
     */
    private fun toUpdateRequest(
        receiptDelta: ReceiptDelta?,
        automaticDepositsEnabled: Boolean?
    ): UpdateShopSettingsRequest {
        return UpdateShopSettingsRequest(
            settings = UpdateShopSettingsRequest.SettingsRequest(
                receipt = receiptDelta?.let {
                    // All five receipt fields are copied as they stand from the delta, nulls
                    // included.
                    UpdateShopSettingsRequest.ReceiptRequest(
                        address = it.address,
                        phoneNumber = it.phoneNumber,
                        email = it.email,
                        url = it.url,
                        comment = it.comment
                    )
                },
                deposits = automaticDepositsEnabled?.let {
                    // The flag is wrapped only when non-null, so false is still sent as an
                    // explicit change.
                    UpdateShopSettingsRequest.DepositsRequest(automaticDepositsEnabled = it)
                }
            )
        )
    }

    /**
     * Writes only the settings, deposit and receipt rows; corporate displayable data is not
     * touched by this path.
     */
    private suspend fun saveSettings(response: ShopSettingsResponse) {
        val shopIdentifier = response.identifier.orEmpty()

        // Shop settings
        response.settings?.let { settings ->
            shopSettingsDao.insert(
                settings = settings.toEntity(shopIdentifier)
            )
        }

        // Deposits are nested in settings, so they are skipped whenever the response has no
        // settings.
        response.settings?.deposits?.let { deposit ->
            depositSettingsDao.insert(
                depositSettingsEntity = deposit.toEntity(shopIdentifier)
            )
        }

        // The receipt row is replaced from the server's response, not from the delta that was
        // sent.
        response.settings?.receipt?.let { receipt ->
            receiptDao.insert(
                receipt = receipt.toEntity(shopIdentifier)
            )
        }
    }
}
