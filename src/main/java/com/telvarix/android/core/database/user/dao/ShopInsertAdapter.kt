/*
 * Turns a ShopEntity into one row of the Shop table for Room's insert path. createQuery supplies
 * an INSERT OR IGNORE statement with 28 placeholders. bind fills those placeholders from the
 * entity's fields in the same order as the column list, and writes SQL NULL for any field that is
 * null. The two methods must stay in step: a column added to the query needs a matching bind call
 * at the next index, or values land in the wrong columns. Booleans are stored as integers and Int
 * amounts are widened to Long, so no value is lost on the way in.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.ShopEntity

/**
 * Room builds the statement from createQuery and calls bind to fill it before each execution.
 */
class ShopInsertAdapter : EntityInsertAdapter<ShopEntity>() {
  /**
   * If the insert would break a table constraint, for example a duplicate key, OR IGNORE skips the
   * row, the stored row keeps its old values and no error reaches the caller.
   */
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `Shop` (`identifier`,`shopName`,`zipCode`,`prefectureWard`,`street`,`streetNumber`,`phoneNumber`,`currency`,`transactionsTotalThisMonth`,`minimumDepositAmount`,`industry`,`placeOfUse`,`url`,`minimumTransactionAmount`,`maximumTransactionAmount`,`hasIndirectJcbContract`,`sandboxed`,`staffManagementAllowed`,`autoDepositAllowed`,`magstripeFallbackAllowed`,`balanceManagedByThirdParty`,`acceptedPaymentMethods`,`acceptedCardBrands`,`acceptedQRCodeBrands`,`recurringPaymentsAllowed`,`financingTypesAllowed`,`installmentTypesAllowed`,`minimumTerminalOsVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Placeholder indices start at 1, so index n fills the nth column named in createQuery.
   */
  protected override fun bind(statement: SQLiteStatement, entity: ShopEntity) {
    // identifier is bound with no null branch because its type is non-null; the update adapter
    // binds the same value again for its WHERE match.
    statement.bindText(1, entity.identifier)
    // Each nullable text field follows this pattern: null becomes SQL NULL rather than an empty
    // string, so a reader can tell an unset value from a blank one.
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
    // Fractional amounts are stored as REAL through bindDouble, and a null amount stays NULL
    // rather than 0.0.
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
    // bindLong takes a 64-bit value, so Int amounts are widened without loss; for example
    // 2147483647 is stored unchanged.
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
    // SQLite has no boolean type, so each nullable flag has three states: true binds 1, false
    // binds 0 and null binds NULL. The same mapping repeats at indices 17 to 21 and 25, and
    // readers must map the values back the same way.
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
    // The accepted methods and brands arrive as single strings and are stored exactly as given;
    // any encoding inside them is produced outside this adapter.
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
    // Column 28 is the last one, so the number of bind calls must equal the 28 question marks in
    // the query.
    val _tmpMinimumTerminalOsVersion: String? = entity.minimumTerminalOsVersion
    if (_tmpMinimumTerminalOsVersion == null) {
      statement.bindNull(28)
    } else {
      statement.bindText(28, _tmpMinimumTerminalOsVersion)
    }
  }
}
