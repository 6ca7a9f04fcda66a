/*
 * Stores and reads the shop's bank account row in the BankAccount table. insert binds six fields
 * into an INSERT OR REPLACE inside a write transaction. getBankAccount reads once on a read-only
 * connection, and load wraps the same SELECT in a Flow that re-queries whenever BankAccount
 * changes. Both readers map columns by name into a BankAccountEntity and treat an empty table as
 * an error instead of returning null. Callers must therefore insert a row before reading.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.BankAccountEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements BankAccountDao over the given RoomDatabase; all three operations reach SQLite only
 * through __db.
 */
@Suppress("UNCHECKED_CAST")
public class BankAccountDaoImpl(
  database: RoomDatabase,
) : BankAccountDao {
  private val __db: RoomDatabase = database

  /**
   * insert prepares this adapter's SQL on the write connection, then bind fills its six
   * placeholders.
   */
  private val insertAdapter: EntityInsertAdapter<BankAccountEntity> =
      object : EntityInsertAdapter<BankAccountEntity>() {
        public override fun createQuery(): String {
          // OR REPLACE deletes a row that clashes on a unique or primary key and inserts this one,
          // so a saved entity replaces the old row wholesale. A field left null in the new entity
          // is stored as NULL, not kept from before.
          return "INSERT OR REPLACE INTO `BankAccount` (`shopIdentifier`,`bankName`,`branchName`,`accountType`,`accountNumber`,`nameOnAccount`) VALUES (?,?,?,?,?,?)"
        }

        public override fun bind(statement: SQLiteStatement, entity: BankAccountEntity) {
          // The 1-based positions follow the column list above; shopIdentifier (1) and accountType
          // (4) are non-null and bound directly, while the other four become SQL NULL when absent.
          statement.bindText(1, entity.shopIdentifier)
          val _tmpBankName: String? = entity.bankName
          if (_tmpBankName == null) {
            statement.bindNull(2)
          } else {
            statement.bindText(2, _tmpBankName)
          }
          val _tmpBranchName: String? = entity.branchName
          if (_tmpBranchName == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpBranchName)
          }
          statement.bindText(4, entity.accountType)
          val _tmpAccountNumber: String? = entity.accountNumber
          if (_tmpAccountNumber == null) {
            statement.bindNull(5)
          } else {
            statement.bindText(5, _tmpAccountNumber)
          }
          val _tmpNameOnAccount: String? = entity.nameOnAccount
          if (_tmpNameOnAccount == null) {
            statement.bindNull(6)
          } else {
            statement.bindText(6, _tmpNameOnAccount)
          }
        }
      }

  /**
   * false, true selects a writable connection and wraps the insert in a transaction.
   */
  public override suspend fun insert(bankAccountEntity: BankAccountEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    insertAdapter.insert(_connection, bankAccountEntity)
  }

  /**
   * true, false reads on a read-only connection without a transaction; LIMIT 1 has no ORDER BY, so
   * if several rows exist SQLite chooses which one comes back.
   */
  public override suspend fun getBankAccount(): BankAccountEntity =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM BankAccount LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
      val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
      val _columnIndexOfBranchName: Int = getColumnIndexOrThrow(_stmt, "branchName")
      val _columnIndexOfAccountType: Int = getColumnIndexOrThrow(_stmt, "accountType")
      val _columnIndexOfAccountNumber: Int = getColumnIndexOrThrow(_stmt, "accountNumber")
      val _columnIndexOfNameOnAccount: Int = getColumnIndexOrThrow(_stmt, "nameOnAccount")
      val _result: BankAccountEntity
      // Only the first row is read; an empty table goes to the else branch.
      if (_stmt.step()) {
        val _tmpShopIdentifier: String
        _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
        val _tmpBankName: String?
        if (_stmt.isNull(_columnIndexOfBankName)) {
          _tmpBankName = null
        } else {
          _tmpBankName = _stmt.getText(_columnIndexOfBankName)
        }
        val _tmpBranchName: String?
        if (_stmt.isNull(_columnIndexOfBranchName)) {
          _tmpBranchName = null
        } else {
          _tmpBranchName = _stmt.getText(_columnIndexOfBranchName)
        }
        val _tmpAccountType: String
        _tmpAccountType = _stmt.getText(_columnIndexOfAccountType)
        val _tmpAccountNumber: String?
        if (_stmt.isNull(_columnIndexOfAccountNumber)) {
          _tmpAccountNumber = null
        } else {
          _tmpAccountNumber = _stmt.getText(_columnIndexOfAccountNumber)
        }
        val _tmpNameOnAccount: String?
        if (_stmt.isNull(_columnIndexOfNameOnAccount)) {
          _tmpNameOnAccount = null
        } else {
          _tmpNameOnAccount = _stmt.getText(_columnIndexOfNameOnAccount)
        }
        _result =
            BankAccountEntity(_tmpShopIdentifier,_tmpBankName,_tmpBranchName,_tmpAccountType,_tmpAccountNumber,_tmpNameOnAccount)
      } else {
        // error throws IllegalStateException, so getBankAccount fails rather than returning null
        // when no account is stored.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.telvarix.android.core.database.user.entity.BankAccountEntity'.")
      }
      _result
    }
  }

  public override fun load(): Flow<BankAccountEntity> {
    val _sql: String = "SELECT * FROM BankAccount LIMIT 1"
    // The table-name array drives re-emission: a change to BankAccount makes the block below run
    // again.
    return createFlow(__db, false, arrayOf("BankAccount")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
        val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
        val _columnIndexOfBranchName: Int = getColumnIndexOrThrow(_stmt, "branchName")
        val _columnIndexOfAccountType: Int = getColumnIndexOrThrow(_stmt, "accountType")
        val _columnIndexOfAccountNumber: Int = getColumnIndexOrThrow(_stmt, "accountNumber")
        val _columnIndexOfNameOnAccount: Int = getColumnIndexOrThrow(_stmt, "nameOnAccount")
        val _result: BankAccountEntity
        if (_stmt.step()) {
          val _tmpShopIdentifier: String
          _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
          val _tmpBankName: String?
          if (_stmt.isNull(_columnIndexOfBankName)) {
            _tmpBankName = null
          } else {
            _tmpBankName = _stmt.getText(_columnIndexOfBankName)
          }
          val _tmpBranchName: String?
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName)
          }
          val _tmpAccountType: String
          _tmpAccountType = _stmt.getText(_columnIndexOfAccountType)
          val _tmpAccountNumber: String?
          if (_stmt.isNull(_columnIndexOfAccountNumber)) {
            _tmpAccountNumber = null
          } else {
            _tmpAccountNumber = _stmt.getText(_columnIndexOfAccountNumber)
          }
          val _tmpNameOnAccount: String?
          if (_stmt.isNull(_columnIndexOfNameOnAccount)) {
            _tmpNameOnAccount = null
          } else {
            _tmpNameOnAccount = _stmt.getText(_columnIndexOfNameOnAccount)
          }
          _result =
              BankAccountEntity(_tmpShopIdentifier,_tmpBankName,_tmpBranchName,_tmpAccountType,_tmpAccountNumber,_tmpNameOnAccount)
        } else {
          // Thrown inside the flow, this ends collection with IllegalStateException whenever the
          // query runs on an empty table, including the first run if no row has been stored yet.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.telvarix.android.core.database.user.entity.BankAccountEntity'.")
        }
        _result
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, since this DAO reads and binds only plain text fields.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
