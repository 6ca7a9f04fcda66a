/*
 * Implements ReceiptDao against Room for the Receipt table. insert binds the entity through an
 * adapter built once in init and runs INSERT OR REPLACE inside a write transaction, so a clashing
 * row is replaced rather than rejected. getReceipt prepares a single-row SELECT, resolves every
 * column index by name, copies the row into a ReceiptEntity and closes the statement in all cases.
 * Because the return type is non-null, an empty table raises an error instead of yielding null.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.ReceiptEntity
import kotlin.reflect.KClass

@Suppress("CUSTOM_ANNOTATION_NOT_CHECKED")
public class ReceiptDaoImpl(
  __db: RoomDatabase,
) : ReceiptDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfReceiptEntity: EntityInsertAdapter<ReceiptEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfReceiptEntity = object : EntityInsertAdapter<ReceiptEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Receipt` (`shopIdentifier`,`address`,`phoneNumber`,`email`,`url`,`comment`,`shopName`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReceiptEntity) {
        // Bind positions 1 to 7 follow the column list in createQuery. shopIdentifier is bound
        // with no null check because the entity field is non-null, while each later field binds
        // NULL when absent.
        statement.bindText(1, entity.shopIdentifier)
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAddress)
        }
        val _tmpPhoneNumber: String? = entity.phoneNumber
        if (_tmpPhoneNumber == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPhoneNumber)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEmail)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpUrl)
        }
        val _tmpComment: String? = entity.comment
        if (_tmpComment == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpComment)
        }
        val _tmpShopName: String? = entity.shopName
        if (_tmpShopName == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpShopName)
        }
      }
    }
  }

  /**
   * false and true ask for a writable connection inside a transaction, so a failing insert leaves
   * the table unchanged.
   */
  public override suspend fun insert(receipt: ReceiptEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfReceiptEntity.insert(_connection, receipt)
  }

  public override suspend fun getReceipt(): ReceiptEntity {
    val _sql: String = "SELECT * FROM Receipt LIMIT 1"
    // true and false ask for a read-only connection without a transaction, which is enough for one
    // SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name because SELECT * does not fix the column order, and a
        // missing column throws before any row is read.
        val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
        val _columnIndexOfShopName: Int = getColumnIndexOrThrow(_stmt, "shopName")
        val _result: ReceiptEntity
        // Only the first row matters since LIMIT 1 caps the result. step returns false when the
        // table is empty.
        if (_stmt.step()) {
          val _tmpShopIdentifier: String
          _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpComment: String?
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment)
          }
          val _tmpShopName: String?
          if (_stmt.isNull(_columnIndexOfShopName)) {
            _tmpShopName = null
          } else {
            _tmpShopName = _stmt.getText(_columnIndexOfShopName)
          }
          _result =
              ReceiptEntity(_tmpShopIdentifier,_tmpAddress,_tmpPhoneNumber,_tmpEmail,_tmpUrl,_tmpComment,_tmpShopName)
        } else {
          // The declared non-null return leaves no value for an empty table. Callers must insert a
          // receipt before reading it or handle the IllegalStateException thrown here.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.telvarix.android.core.database.user.entity.ReceiptEntity'.")
        }
        _result
      } finally {
        // Closing in finally releases the statement on both the normal path and the error above.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
