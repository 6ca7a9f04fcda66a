package com.telvarix.android.core.database.user.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import com.telvarix.android.core.database.user.entity.ShopEntity
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ShopDao_Impl(
  __db: RoomDatabase,
) : ShopDao {
  private val __db: RoomDatabase


  private val __insertAdapterOfShopEntity: ShopInsertAdapter

  private val __updateAdapterOfShopEntity: ShopUpdateAdapter

  init {
    this.__db = __db
    this.__insertAdapterOfShopEntity = ShopInsertAdapter()
    this.__updateAdapterOfShopEntity = ShopUpdateAdapter()
  }

  public override suspend fun insert(shop: ShopEntity): Long = performSuspending(__db, false, true)
      { _connection ->
    val _result: Long = __insertAdapterOfShopEntity.insertAndReturnId(_connection, shop)
    _result
  }

  public override suspend fun update(shop: ShopEntity): Unit = performSuspending(__db, false, true)
      { _connection ->
    __updateAdapterOfShopEntity.handle(_connection, shop)
  }

  public override suspend fun upsert(shop: ShopEntity): Unit = performInTransactionSuspending(__db) {
    super.upsert(shop)
  }

  public override fun getByShopIdentifier(shopIdentifier: String): Flow<ShopEntity?> =
      createFlow(__db, false, arrayOf("Shop")) { _connection ->
    val _sql: String = "SELECT * FROM Shop WHERE identifier = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, shopIdentifier)
      val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
      val _columnIndexOfShopName: Int = getColumnIndexOrThrow(_stmt, "shopName")
      val _columnIndexOfZipCode: Int = getColumnIndexOrThrow(_stmt, "zipCode")
      val _columnIndexOfPrefectureWard: Int = getColumnIndexOrThrow(_stmt, "prefectureWard")
      val _columnIndexOfStreet: Int = getColumnIndexOrThrow(_stmt, "street")
      val _columnIndexOfStreetNumber: Int = getColumnIndexOrThrow(_stmt, "streetNumber")
      val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
      val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
      val _columnIndexOfTransactionsTotalThisMonth: Int = getColumnIndexOrThrow(_stmt, "transactionsTotalThisMonth")
      val _columnIndexOfMinimumDepositAmount: Int = getColumnIndexOrThrow(_stmt, "minimumDepositAmount")
      val _columnIndexOfIndustry: Int = getColumnIndexOrThrow(_stmt, "industry")
      val _columnIndexOfPlaceOfUse: Int = getColumnIndexOrThrow(_stmt, "placeOfUse")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfMinimumTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "minimumTransactionAmount")
      val _columnIndexOfMaximumTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "maximumTransactionAmount")
      val _columnIndexOfHasIndirectJcbContract: Int = getColumnIndexOrThrow(_stmt, "hasIndirectJcbContract")
      val _columnIndexOfSandboxed: Int = getColumnIndexOrThrow(_stmt, "sandboxed")
      val _columnIndexOfStaffManagementAllowed: Int = getColumnIndexOrThrow(_stmt, "staffManagementAllowed")
      val _columnIndexOfAutoDepositAllowed: Int = getColumnIndexOrThrow(_stmt, "autoDepositAllowed")
      val _columnIndexOfMagstripeFallbackAllowed: Int = getColumnIndexOrThrow(_stmt, "magstripeFallbackAllowed")
      val _columnIndexOfBalanceManagedByThirdParty: Int = getColumnIndexOrThrow(_stmt, "balanceManagedByThirdParty")
      val _columnIndexOfAcceptedPaymentMethods: Int = getColumnIndexOrThrow(_stmt, "acceptedPaymentMethods")
      val _columnIndexOfAcceptedCardBrands: Int = getColumnIndexOrThrow(_stmt, "acceptedCardBrands")
      val _columnIndexOfAcceptedQRCodeBrands: Int = getColumnIndexOrThrow(_stmt, "acceptedQRCodeBrands")
      val _columnIndexOfRecurringPaymentsAllowed: Int = getColumnIndexOrThrow(_stmt, "recurringPaymentsAllowed")
      val _columnIndexOfFinancingTypesAllowed: Int = getColumnIndexOrThrow(_stmt, "financingTypesAllowed")
      val _columnIndexOfInstallmentTypesAllowed: Int = getColumnIndexOrThrow(_stmt, "installmentTypesAllowed")
      val _columnIndexOfMinimumTerminalOsVersion: Int = getColumnIndexOrThrow(_stmt, "minimumTerminalOsVersion")
      val _result: ShopEntity?
      if (_stmt.step()) {
        val _item: ShopEntity
        val _tmpIdentifier: String
        _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
        val _tmpShopName: String?
        if (_stmt.isNull(_columnIndexOfShopName)) {
          _tmpShopName = null
        } else {
          _tmpShopName = _stmt.getText(_columnIndexOfShopName)
        }
        val _tmpZipCode: String?
        if (_stmt.isNull(_columnIndexOfZipCode)) {
          _tmpZipCode = null
        } else {
          _tmpZipCode = _stmt.getText(_columnIndexOfZipCode)
        }
        val _tmpPrefectureWard: String?
        if (_stmt.isNull(_columnIndexOfPrefectureWard)) {
          _tmpPrefectureWard = null
        } else {
          _tmpPrefectureWard = _stmt.getText(_columnIndexOfPrefectureWard)
        }
        val _tmpStreet: String?
        if (_stmt.isNull(_columnIndexOfStreet)) {
          _tmpStreet = null
        } else {
          _tmpStreet = _stmt.getText(_columnIndexOfStreet)
        }
        val _tmpStreetNumber: String?
        if (_stmt.isNull(_columnIndexOfStreetNumber)) {
          _tmpStreetNumber = null
        } else {
          _tmpStreetNumber = _stmt.getText(_columnIndexOfStreetNumber)
        }
        val _tmpPhoneNumber: String?
        if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null
        } else {
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
        }
        val _tmpCurrency: String?
        if (_stmt.isNull(_columnIndexOfCurrency)) {
          _tmpCurrency = null
        } else {
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
        }
        val _tmpTransactionsTotalThisMonth: Double?
        if (_stmt.isNull(_columnIndexOfTransactionsTotalThisMonth)) {
          _tmpTransactionsTotalThisMonth = null
        } else {
          _tmpTransactionsTotalThisMonth = _stmt.getDouble(_columnIndexOfTransactionsTotalThisMonth)
        }
        val _tmpMinimumDepositAmount: Double?
        if (_stmt.isNull(_columnIndexOfMinimumDepositAmount)) {
          _tmpMinimumDepositAmount = null
        } else {
          _tmpMinimumDepositAmount = _stmt.getDouble(_columnIndexOfMinimumDepositAmount)
        }
        val _tmpIndustry: String?
        if (_stmt.isNull(_columnIndexOfIndustry)) {
          _tmpIndustry = null
        } else {
          _tmpIndustry = _stmt.getText(_columnIndexOfIndustry)
        }
        val _tmpPlaceOfUse: String?
        if (_stmt.isNull(_columnIndexOfPlaceOfUse)) {
          _tmpPlaceOfUse = null
        } else {
          _tmpPlaceOfUse = _stmt.getText(_columnIndexOfPlaceOfUse)
        }
        val _tmpUrl: String?
        if (_stmt.isNull(_columnIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
        }
        val _tmpMinimumTransactionAmount: Int?
        if (_stmt.isNull(_columnIndexOfMinimumTransactionAmount)) {
          _tmpMinimumTransactionAmount = null
        } else {
          _tmpMinimumTransactionAmount = _stmt.getLong(_columnIndexOfMinimumTransactionAmount).toInt()
        }
        val _tmpMaximumTransactionAmount: Int?
        if (_stmt.isNull(_columnIndexOfMaximumTransactionAmount)) {
          _tmpMaximumTransactionAmount = null
        } else {
          _tmpMaximumTransactionAmount = _stmt.getLong(_columnIndexOfMaximumTransactionAmount).toInt()
        }
        val _tmpHasIndirectJcbContract: Boolean?
        if (_stmt.isNull(_columnIndexOfHasIndirectJcbContract)) {
          _tmpHasIndirectJcbContract = null
        } else {
          _tmpHasIndirectJcbContract = _stmt.getLong(_columnIndexOfHasIndirectJcbContract).toInt() != 0
        }
        val _tmpSandboxed: Boolean?
        if (_stmt.isNull(_columnIndexOfSandboxed)) {
          _tmpSandboxed = null
        } else {
          _tmpSandboxed = _stmt.getLong(_columnIndexOfSandboxed).toInt() != 0
        }
        val _tmpStaffManagementAllowed: Boolean?
        if (_stmt.isNull(_columnIndexOfStaffManagementAllowed)) {
          _tmpStaffManagementAllowed = null
        } else {
          _tmpStaffManagementAllowed = _stmt.getLong(_columnIndexOfStaffManagementAllowed).toInt() != 0
        }
        val _tmpAutoDepositAllowed: Boolean?
        if (_stmt.isNull(_columnIndexOfAutoDepositAllowed)) {
          _tmpAutoDepositAllowed = null
        } else {
          _tmpAutoDepositAllowed = _stmt.getLong(_columnIndexOfAutoDepositAllowed).toInt() != 0
        }
        val _tmpMagstripeFallbackAllowed: Boolean?
        if (_stmt.isNull(_columnIndexOfMagstripeFallbackAllowed)) {
          _tmpMagstripeFallbackAllowed = null
        } else {
          _tmpMagstripeFallbackAllowed = _stmt.getLong(_columnIndexOfMagstripeFallbackAllowed).toInt() != 0
        }
        val _tmpBalanceManagedByThirdParty: Boolean?
        if (_stmt.isNull(_columnIndexOfBalanceManagedByThirdParty)) {
          _tmpBalanceManagedByThirdParty = null
        } else {
          _tmpBalanceManagedByThirdParty = _stmt.getLong(_columnIndexOfBalanceManagedByThirdParty).toInt() != 0
        }
        val _tmpAcceptedPaymentMethods: String?
        if (_stmt.isNull(_columnIndexOfAcceptedPaymentMethods)) {
          _tmpAcceptedPaymentMethods = null
        } else {
          _tmpAcceptedPaymentMethods = _stmt.getText(_columnIndexOfAcceptedPaymentMethods)
        }
        val _tmpAcceptedCardBrands: String?
        if (_stmt.isNull(_columnIndexOfAcceptedCardBrands)) {
          _tmpAcceptedCardBrands = null
        } else {
          _tmpAcceptedCardBrands = _stmt.getText(_columnIndexOfAcceptedCardBrands)
        }
        val _tmpAcceptedQRCodeBrands: String?
        if (_stmt.isNull(_columnIndexOfAcceptedQRCodeBrands)) {
          _tmpAcceptedQRCodeBrands = null
        } else {
          _tmpAcceptedQRCodeBrands = _stmt.getText(_columnIndexOfAcceptedQRCodeBrands)
        }
        val _tmpRecurringPaymentsAllowed: Boolean?
        if (_stmt.isNull(_columnIndexOfRecurringPaymentsAllowed)) {
          _tmpRecurringPaymentsAllowed = null
        } else {
          _tmpRecurringPaymentsAllowed = _stmt.getLong(_columnIndexOfRecurringPaymentsAllowed).toInt() != 0
        }
        val _tmpFinancingTypesAllowed: String?
        if (_stmt.isNull(_columnIndexOfFinancingTypesAllowed)) {
          _tmpFinancingTypesAllowed = null
        } else {
          _tmpFinancingTypesAllowed = _stmt.getText(_columnIndexOfFinancingTypesAllowed)
        }
        val _tmpInstallmentTypesAllowed: String?
        if (_stmt.isNull(_columnIndexOfInstallmentTypesAllowed)) {
          _tmpInstallmentTypesAllowed = null
        } else {
          _tmpInstallmentTypesAllowed = _stmt.getText(_columnIndexOfInstallmentTypesAllowed)
        }
        val _tmpMinimumTerminalOsVersion: String?
        if (_stmt.isNull(_columnIndexOfMinimumTerminalOsVersion)) {
          _tmpMinimumTerminalOsVersion = null
        } else {
          _tmpMinimumTerminalOsVersion = _stmt.getText(_columnIndexOfMinimumTerminalOsVersion)
        }
        _item =
            ShopEntity(_tmpIdentifier,_tmpShopName,_tmpZipCode,_tmpPrefectureWard,_tmpStreet,_tmpStreetNumber,_tmpPhoneNumber,_tmpCurrency,_tmpTransactionsTotalThisMonth,_tmpMinimumDepositAmount,_tmpIndustry,_tmpPlaceOfUse,_tmpUrl,_tmpMinimumTransactionAmount,_tmpMaximumTransactionAmount,_tmpHasIndirectJcbContract,_tmpSandboxed,_tmpStaffManagementAllowed,_tmpAutoDepositAllowed,_tmpMagstripeFallbackAllowed,_tmpBalanceManagedByThirdParty,_tmpAcceptedPaymentMethods,_tmpAcceptedCardBrands,_tmpAcceptedQRCodeBrands,_tmpRecurringPaymentsAllowed,_tmpFinancingTypesAllowed,_tmpInstallmentTypesAllowed,_tmpMinimumTerminalOsVersion)
        _result = _item
      } else {
        _result = null
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
