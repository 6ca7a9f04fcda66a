/*
 * Stores and reads one account holder row in the AccountHolder table through Room's SQLite driver
 * API. saveAccountHolder hands the entity to insertAdapter, which binds its nine fields into an
 * INSERT OR REPLACE inside a write transaction. loadAccountHolder prepares a SELECT, maps columns
 * by name back into an AccountHolderEntity and returns null when no row exists. Both paths share
 * the one DateTimeConverter: it turns dateOfBirth into text on the way in and parses it on the way
 * out, so its written format must stay readable by its own parser for a birth date to round-trip.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.DateTimeConverter
import com.telvarix.android.core.database.user.entity.AccountHolderEntity
import kotlin.reflect.KClass
import org.joda.time.DateTime

/**
 * Implements AccountHolderDao against the RoomDatabase passed in; each operation borrows a
 * connection through performSuspending, so callers must be inside a coroutine.
 */
@Suppress("UNCHECKED_CAST")
public class AccountHolderDaoImpl(
  database: RoomDatabase,
) : AccountHolderDao {
  /**
   * Used by both the insert binding and the row mapping, so one instance sets the text form of
   * dateOfBirth for writes and reads.
   */
  private val converter: DateTimeConverter = DateTimeConverter()

  private val __db: RoomDatabase = database

  /**
   * Built once per DAO; insert prepares the SQL from createQuery on the given connection and calls
   * bind with the entity before running it.
   */
  private val insertAdapter: EntityInsertAdapter<AccountHolderEntity> =
      object : EntityInsertAdapter<AccountHolderEntity>() {
        public override fun createQuery(): String {
          // OR REPLACE deletes a row that clashes on a unique or primary key and inserts the new
          // one, so saving twice with the same key leaves one row with the second call's values.
          return "INSERT OR REPLACE INTO `AccountHolder` (`shopIdentifier`,`firstName`,`lastName`,`zipCode`,`prefectureWard`,`street`,`phoneNumber`,`dateOfBirth`,`gender`) VALUES (?,?,?,?,?,?,?,?,?)"
        }

        public override fun bind(statement: SQLiteStatement, entity: AccountHolderEntity) {
          // Positions are 1-based and follow the column list in createQuery; shopIdentifier (1)
          // and gender (9) are non-null and bound directly, while each nullable field is checked
          // so an absent value is stored as SQL NULL, not text.
          statement.bindText(1, entity.shopIdentifier)
          val _tmpFirstName: String? = entity.firstName
          if (_tmpFirstName == null) {
            statement.bindNull(2)
          } else {
            statement.bindText(2, _tmpFirstName)
          }
          val _tmpLastName: String? = entity.lastName
          if (_tmpLastName == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpLastName)
          }
          val _tmpZipCode: String? = entity.zipCode
          if (_tmpZipCode == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpZipCode)
          }
          val _tmpPrefectureWard: String? = entity.prefectureWard
          if (_tmpPrefectureWard == null) {
            statement.bindNull(5)
          } else {
            statement.bindText(5, _tmpPrefectureWard)
          }
          val _tmpStreet: String? = entity.street
          if (_tmpStreet == null) {
            statement.bindNull(6)
          } else {
            statement.bindText(6, _tmpStreet)
          }
          val _tmpPhoneNumber: String? = entity.phoneNumber
          if (_tmpPhoneNumber == null) {
            statement.bindNull(7)
          } else {
            statement.bindText(7, _tmpPhoneNumber)
          }
          val _tmpDateOfBirth: DateTime? = entity.dateOfBirth
          // Whether column 8 ends up NULL or text depends on what formatDateTime returns, not on
          // dateOfBirth directly.
          val _tmpDateOfBirthText: String? = this@AccountHolderDaoImpl.converter.formatDateTime(_tmpDateOfBirth)
          if (_tmpDateOfBirthText == null) {
            statement.bindNull(8)
          } else {
            statement.bindText(8, _tmpDateOfBirthText)
          }
          statement.bindText(9, entity.gender)
        }
      }

  /**
   * The false, true arguments pick a writable connection inside a transaction.
   */
  public override suspend fun saveAccountHolder(accountHolder: AccountHolderEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    insertAdapter.insert(_connection, accountHolder)
  }

  /**
   * Reads on a read-only connection without a transaction. LIMIT 1 has no ORDER BY, so if several
   * rows exist SQLite picks which one comes back. An empty table returns null.
   */
  public override suspend fun loadAccountHolder(): AccountHolderEntity? =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM AccountHolder LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
      val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
      val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
      val _columnIndexOfZipCode: Int = getColumnIndexOrThrow(_stmt, "zipCode")
      val _columnIndexOfPrefectureWard: Int = getColumnIndexOrThrow(_stmt, "prefectureWard")
      val _columnIndexOfStreet: Int = getColumnIndexOrThrow(_stmt, "street")
      val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
      val _columnIndexOfDateOfBirth: Int = getColumnIndexOrThrow(_stmt, "dateOfBirth")
      val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
      val _result: AccountHolderEntity?
      if (_stmt.step()) {
        val _tmpShopIdentifier: String
        _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
        val _tmpFirstName: String?
        if (_stmt.isNull(_columnIndexOfFirstName)) {
          _tmpFirstName = null
        } else {
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
        }
        val _tmpLastName: String?
        if (_stmt.isNull(_columnIndexOfLastName)) {
          _tmpLastName = null
        } else {
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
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
        val _tmpPhoneNumber: String?
        if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null
        } else {
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
        }
        val _tmpDateOfBirth: DateTime?
        val _tmpDateOfBirthText: String?
        if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
          _tmpDateOfBirthText = null
        } else {
          _tmpDateOfBirthText = _stmt.getText(_columnIndexOfDateOfBirth)
        }
        // parseDateTime runs even when the column was NULL and receives null, so its own handling
        // decides the resulting DateTime.
        _tmpDateOfBirth = this@AccountHolderDaoImpl.converter.parseDateTime(_tmpDateOfBirthText)
        val _tmpGender: String
        _tmpGender = _stmt.getText(_columnIndexOfGender)
        _result =
            AccountHolderEntity(_tmpShopIdentifier,_tmpFirstName,_tmpLastName,_tmpZipCode,_tmpPrefectureWard,_tmpStreet,_tmpPhoneNumber,_tmpDateOfBirth,_tmpGender)
      } else {
        _result = null
      }
      _result
    }
  }

  public companion object {
    /**
     * Returns an empty list; the DateTimeConverter used above is constructed by this class itself.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
