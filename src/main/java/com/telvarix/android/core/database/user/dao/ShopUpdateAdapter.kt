/*
 * Writes a ShopEntity's fields over the existing Shop row that has the same identifier.
 * createQuery yields an UPDATE OR IGNORE with 28 SET placeholders plus a 29th in the WHERE clause.
 * bind fills all 29 from the entity in column order, mapping null fields to SQL NULL, booleans to
 * 1 or 0, and Int amounts to Long. Every column is overwritten, so a null field clears the stored
 * value rather than leaving it alone. If no row matches the identifier, the statement changes
 * nothing and raises no error.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.ShopEntity

/**
 * Room's update path runs this statement once per entity; zero changed rows means either no row
 * had that identifier or the update was ignored.
 */
class ShopUpdateAdapter : EntityDeleteOrUpdateAdapter<ShopEntity>() {
  /**
   * OR IGNORE skips a row whose update would break a constraint and leaves its old values. bind
   * gives the same value to the identifier that is set and the identifier that is matched, so this
   * statement cannot change a shop's identifier.
   */
  protected override fun createQuery(): String =
      "UPDATE OR IGNORE `Shop` SET `identifier` = ?,`shopName` = ?,`zipCode` = ?,`prefectureWard` = ?,`street` = ?,`streetNumber` = ?,`phoneNumber` = ?,`currency` = ?,`transactionsTotalThisMonth` = ?,`minimumDepositAmount` = ?,`industry` = ?,`placeOfUse` = ?,`url` = ?,`minimumTransactionAmount` = ?,`maximumTransactionAmount` = ?,`hasIndirectJcbContract` = ?,`sandboxed` = ?,`staffManagementAllowed` = ?,`autoDepositAllowed` = ?,`magstripeFallbackAllowed` = ?,`balanceManagedByThirdParty` = ?,`acceptedPaymentMethods` = ?,`acceptedCardBrands` = ?,`acceptedQRCodeBrands` = ?,`recurringPaymentsAllowed` = ?,`financingTypesAllowed` = ?,`installmentTypesAllowed` = ?,`minimumTerminalOsVersion` = ? WHERE `identifier` = ?"

  /**
   * Indices 1 to 28 must follow the SET list exactly, and 29 fills the WHERE clause; shifting one
   * column moves every later value into the wrong field.
   */
  protected override fun bind(statement: SQLiteStatement, entity: ShopEntity) {
    // This writes the same value the WHERE clause matches: an entity with identifier "s1" sets
    // identifier = "s1" where identifier = "s1", so the key is left as it was.
    statement.bindText(1, entity.identifier)
    // A null shopName binds NULL and erases any stored name, so callers that want to keep a value
    // must copy it into the entity first.
    val _tmpShopName: String? = entity.shopName
    if (_tmpShopName == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpShopName)
    }
    val _tmpZipCode: String? = entity.zipCode
    if (_tmpZipCode == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpZipCode)
    }
    val _tmpPrefectureWard: String? = entity.prefectureWard
    if (_tmpPrefectureWard == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpPrefectureWard)
    }
    val _tmpStreet: String? = entity.street
    if (_tmpStreet == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpStreet)
    }
    val _tmpStreetNumber: String? = entity.streetNumber
    if (_tmpStreetNumber == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpStreetNumber)
    }
    val _tmpPhoneNumber: String? = entity.phoneNumber
    if (_tmpPhoneNumber == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpPhoneNumber)
    }
    val _tmpCurrency: String? = entity.currency
    if (_tmpCurrency == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpCurrency)
    }
    // Fractional amounts go through bindDouble as REAL values, and null clears the column.
    val _tmpTransactionsTotalThisMonth: Double? = entity.transactionsTotalThisMonth
    if (_tmpTransactionsTotalThisMonth == null) {
      statement.bindNull(9)
    } else {
      statement.bindDouble(9, _tmpTransactionsTotalThisMonth)
    }
    val _tmpMinimumDepositAmount: Double? = entity.minimumDepositAmount
    if (_tmpMinimumDepositAmount == null) {
      statement.bindNull(10)
    } else {
      statement.bindDouble(10, _tmpMinimumDepositAmount)
    }
    val _tmpIndustry: String? = entity.industry
    if (_tmpIndustry == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpIndustry)
    }
    val _tmpPlaceOfUse: String? = entity.placeOfUse
    if (_tmpPlaceOfUse == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpPlaceOfUse)
    }
    val _tmpUrl: String? = entity.url
    if (_tmpUrl == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpUrl)
    }
    // Int amounts are widened to Long for bindLong with no loss.
    val _tmpMinimumTransactionAmount: Int? = entity.minimumTransactionAmount
    if (_tmpMinimumTransactionAmount == null) {
      statement.bindNull(14)
    } else {
      statement.bindLong(14, _tmpMinimumTransactionAmount.toLong())
    }
    val _tmpMaximumTransactionAmount: Int? = entity.maximumTransactionAmount
    if (_tmpMaximumTransactionAmount == null) {
      statement.bindNull(15)
    } else {
      statement.bindLong(15, _tmpMaximumTransactionAmount.toLong())
    }
    // true binds 1, false binds 0 and null binds NULL; the same three-way mapping repeats for the
    // flags at indices 17 to 21 and 25.
    val _tmp: Boolean? = entity.hasIndirectJcbContract
    val _tmp_1: Int? = _tmp?.let { if (it) 1 else 0 }
    if (_tmp_1 == null) {
      statement.bindNull(16)
    } else {
      statement.bindLong(16, _tmp_1.toLong())
    }
    val _tmp_2: Boolean? = entity.sandboxed
    val _tmp_3: Int? = _tmp_2?.let { if (it) 1 else 0 }
    if (_tmp_3 == null) {
      statement.bindNull(17)
    } else {
      statement.bindLong(17, _tmp_3.toLong())
    }
    val _tmp_4: Boolean? = entity.staffManagementAllowed
    val _tmp_5: Int? = _tmp_4?.let { if (it) 1 else 0 }
    if (_tmp_5 == null) {
      statement.bindNull(18)
    } else {
      statement.bindLong(18, _tmp_5.toLong())
    }
    val _tmp_6: Boolean? = entity.autoDepositAllowed
    val _tmp_7: Int? = _tmp_6?.let { if (it) 1 else 0 }
    if (_tmp_7 == null) {
      statement.bindNull(19)
    } else {
      statement.bindLong(19, _tmp_7.toLong())
    }
    val _tmp_8: Boolean? = entity.magstripeFallbackAllowed
    val _tmp_9: Int? = _tmp_8?.let { if (it) 1 else 0 }
    if (_tmp_9 == null) {
      statement.bindNull(20)
    } else {
      statement.bindLong(20, _tmp_9.toLong())
    }
    val _tmp_10: Boolean? = entity.balanceManagedByThirdParty
    val _tmp_11: Int? = _tmp_10?.let { if (it) 1 else 0 }
    if (_tmp_11 == null) {
      statement.bindNull(21)
    } else {
      statement.bindLong(21, _tmp_11.toLong())
    }
    val _tmpAcceptedPaymentMethods: String? = entity.acceptedPaymentMethods
    if (_tmpAcceptedPaymentMethods == null) {
      statement.bindNull(22)
    } else {
      statement.bindText(22, _tmpAcceptedPaymentMethods)
    }
    val _tmpAcceptedCardBrands: String? = entity.acceptedCardBrands
    if (_tmpAcceptedCardBrands == null) {
      statement.bindNull(23)
    } else {
      statement.bindText(23, _tmpAcceptedCardBrands)
    }
    val _tmpAcceptedQRCodeBrands: String? = entity.acceptedQRCodeBrands
    if (_tmpAcceptedQRCodeBrands == null) {
      statement.bindNull(24)
    } else {
      statement.bindText(24, _tmpAcceptedQRCodeBrands)
    }
    val _tmp_12: Boolean? = entity.recurringPaymentsAllowed
    val _tmp_13: Int? = _tmp_12?.let { if (it) 1 else 0 }
    if (_tmp_13 == null) {
      statement.bindNull(25)
    } else {
      statement.bindLong(25, _tmp_13.toLong())
    }
    val _tmpFinancingTypesAllowed: String? = entity.financingTypesAllowed
    if (_tmpFinancingTypesAllowed == null) {
      statement.bindNull(26)
    } else {
      statement.bindText(26, _tmpFinancingTypesAllowed)
    }
    val _tmpInstallmentTypesAllowed: String? = entity.installmentTypesAllowed
    if (_tmpInstallmentTypesAllowed == null) {
      statement.bindNull(27)
    } else {
      statement.bindText(27, _tmpInstallmentTypesAllowed)
    }
    val _tmpMinimumTerminalOsVersion: String? = entity.minimumTerminalOsVersion
    if (_tmpMinimumTerminalOsVersion == null) {
      statement.bindNull(28)
    } else {
      statement.bindText(28, _tmpMinimumTerminalOsVersion)
    }
    // Index 29 is the WHERE match and uses the entity's own identifier, so the row updated is the
    // one whose stored key equals the value written at index 1.
    statement.bindText(29, entity.identifier)
  }
}
