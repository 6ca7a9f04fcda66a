package com.telvarix.android.core.domain.model.shop

import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import kotlinx.coroutines.flow.Flow

/**
 * Contract specifying all the behaviour required for handling the information of the shop.
 */
interface ShopRepository {

    /**
     * Refreshes the information of the shop
     *
     * @return the shop response
     */
    suspend fun refresh(): ShopResponse

    /**
     * loads the shop info
     *
     * @param shopIdentifier the identifier of the shop
     * @return returns an observable of an unwrapped Shop object
     */
    fun loadShop(shopIdentifier: String): Flow<Shop>

    /**
     * Updates the shop settings with a [receiptDelta] and [automaticDepositsEnabled]
     */
    suspend fun updateSettings(receiptDelta: ReceiptDelta?, automaticDepositsEnabled: Boolean?)

    /**
     * Fetches the receipt information of the shop.
     *
     * @return returns a Receipt object
     */
    suspend fun getReceipt(): Receipt

    /**
     * loads a shop's bank account info
     *
     * @return returns an observable of an unwrapped BankAccount object
     */
    fun loadBankAccount(): Flow<BankAccount?>

    /**
     * loads a shop's deposit settings info
     *
     * @return returns an observable of an unwrapped Deposits object
     */
    fun loadDepositSettings(): Flow<Deposits?>

    /**
     * loads a shop's Support Information info
     *
     * @return returns an observable of an unwrapped SupportInformation object
     */
    fun loadSupportInformation(): Flow<SupportInformation>

    /**
     * Loads the corporate displayable settings of the shop.
     *
     * @return returns a CorporateDisplayable flow
     */
    fun loadCorporateDisplayable(): Flow<List<CorporateDisplayable>?>
}
