/*
 * Implements the credentials DAO on the Room database. The write methods bind entity fields into
 * statements through two adapters that are built once in init. The read methods prepare SQL, bind
 * arguments, map at most one row into an EmoneyCredentialsEntity and always close the statement.
 * Every call runs through performSuspending on the shared database: queries run read-only, and
 * writes run inside a transaction. One DateTimeConverter turns lastUsedAt into text on write and
 * back into DateTime on read, so both directions follow the same format rules.
 */
package com.telvarix.android.core.database.application.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.DateTimeConverter
import com.telvarix.android.core.database.application.entity.EmoneyCredentialsEntity
import kotlin.reflect.KClass
import org.joda.time.DateTime

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class CredentialsDaoImpl(
  __db: RoomDatabase,
) : CredentialsDao {
  /**
   * Database that every operation runs against; it is set once from the constructor parameter.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfEmoneyCredentialsEntity:
      EntityInsertAdapter<EmoneyCredentialsEntity>

  private val __updateAdapterOfEmoneyCredentialsEntity:
      EntityDeleteOrUpdateAdapter<EmoneyCredentialsEntity>

  /**
   * The only converter instance; it serves lastUsedAt in both adapters and both queries.
   */
  private val __converters: DateTimeConverter = DateTimeConverter()

  init {
    this.__db = __db
    // The adapter pairs the SQL with its binding. The ? placeholders are numbered from 1 and must
    // follow the column list: for example, 4 is the data blob and 8 is lastUsedAt.
    this.__insertAdapterOfEmoneyCredentialsEntity = object :
        EntityInsertAdapter<EmoneyCredentialsEntity>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `EmoneyCredentials` (`shopIdentifier`,`terminalSerialNumber`,`identifier`,`data`,`passphrase`,`pkcs12Passphrase`,`terminalId`,`lastUsedAt`) VALUES (?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: EmoneyCredentialsEntity) {
        statement.bindText(1, entity.shopIdentifier)
        statement.bindText(2, entity.terminalSerialNumber)
        statement.bindText(3, entity.identifier)
        statement.bindBlob(4, entity.data)
        statement.bindText(5, entity.passphrase)
        statement.bindText(6, entity.pkcs12Passphrase)
        statement.bindText(7, entity.terminalId)
        val _tmpLastUsedAt: DateTime? = entity.lastUsedAt
        // A null timestamp gives null text, which is bound as SQL NULL, so the column stays NULL
        // rather than holding text.
        val _tmp: String? = __converters.formatDateTime(_tmpLastUsedAt)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp)
        }
      }
    }
    // Binds the new values to placeholders 1 through 8 and the key for the WHERE clause to 9 and
    // 10.
    this.__updateAdapterOfEmoneyCredentialsEntity = object :
        EntityDeleteOrUpdateAdapter<EmoneyCredentialsEntity>() {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `EmoneyCredentials` SET `shopIdentifier` = ?,`terminalSerialNumber` = ?,`identifier` = ?,`data` = ?,`passphrase` = ?,`pkcs12Passphrase` = ?,`terminalId` = ?,`lastUsedAt` = ? WHERE `shopIdentifier` = ? AND `terminalSerialNumber` = ?"

      public override fun bind(statement: SQLiteStatement, entity: EmoneyCredentialsEntity) {
        statement.bindText(1, entity.shopIdentifier)
        statement.bindText(2, entity.terminalSerialNumber)
        statement.bindText(3, entity.identifier)
        statement.bindBlob(4, entity.data)
        statement.bindText(5, entity.passphrase)
        statement.bindText(6, entity.pkcs12Passphrase)
        statement.bindText(7, entity.terminalId)
        val _tmpLastUsedAt: DateTime? = entity.lastUsedAt
        val _tmp: String? = __converters.formatDateTime(_tmpLastUsedAt)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp)
        }
        // These come from the same entity as placeholders 1 and 2, so an update rewrites the key
        // columns with their own values and cannot move a row to another shop or terminal.
        statement.bindText(9, entity.shopIdentifier)
        statement.bindText(10, entity.terminalSerialNumber)
      }
    }
  }

  /**
   * Runs as a write inside a transaction. With INSERT OR REPLACE, an existing row for the same
   * shop and terminal is replaced, so insert also acts as an upsert.
   */
  public override suspend fun insert(credentials: EmoneyCredentialsEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEmoneyCredentialsEntity.insert(_connection, credentials)
  }

  /**
   * handle runs the UPDATE for this one entity. A missing row changes nothing, and a constraint
   * violation aborts the statement.
   */
  public override suspend fun update(credentials: EmoneyCredentialsEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfEmoneyCredentialsEntity.handle(_connection, credentials)
  }

  public override suspend fun findByShopAndTerminal(shopIdentifier: String,
      terminalSerialNumber: String): EmoneyCredentialsEntity? {
    val _sql: String = "SELECT * FROM EmoneyCredentials WHERE shopIdentifier = ? AND terminalSerialNumber = ?"
    // Runs read-only, outside a transaction. The finally block closes the statement even when
    // binding or reading throws.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, shopIdentifier)
        _argIndex = 2
        _stmt.bindText(_argIndex, terminalSerialNumber)
        // Looks up column positions by name in the SELECT * result, so the mapping does not depend
        // on column order. A missing column throws instead of reading the wrong one.
        val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
        val _columnIndexOfTerminalSerialNumber: Int = getColumnIndexOrThrow(_stmt,
            "terminalSerialNumber")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _columnIndexOfPassphrase: Int = getColumnIndexOrThrow(_stmt, "passphrase")
        val _columnIndexOfPkcs12Passphrase: Int = getColumnIndexOrThrow(_stmt, "pkcs12Passphrase")
        val _columnIndexOfTerminalId: Int = getColumnIndexOrThrow(_stmt, "terminalId")
        val _columnIndexOfLastUsedAt: Int = getColumnIndexOrThrow(_stmt, "lastUsedAt")
        val _result: EmoneyCredentialsEntity?
        if (_stmt.step()) {
          val _tmpShopIdentifier: String
          _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
          val _tmpTerminalSerialNumber: String
          _tmpTerminalSerialNumber = _stmt.getText(_columnIndexOfTerminalSerialNumber)
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpData: ByteArray
          _tmpData = _stmt.getBlob(_columnIndexOfData)
          val _tmpPassphrase: String
          _tmpPassphrase = _stmt.getText(_columnIndexOfPassphrase)
          val _tmpPkcs12Passphrase: String
          _tmpPkcs12Passphrase = _stmt.getText(_columnIndexOfPkcs12Passphrase)
          val _tmpTerminalId: String
          _tmpTerminalId = _stmt.getText(_columnIndexOfTerminalId)
          val _tmpLastUsedAt: String?
          if (_stmt.isNull(_columnIndexOfLastUsedAt)) {
            _tmpLastUsedAt = null
          } else {
            _tmpLastUsedAt = _stmt.getText(_columnIndexOfLastUsedAt)
          }
          // Text that cannot be parsed becomes null here, because the converter logs the error and
          // does not rethrow, so the row is still returned.
          val _tmp: DateTime? = __converters.parseDateTime(_tmpLastUsedAt)
          _result =
              EmoneyCredentialsEntity(_tmpShopIdentifier,_tmpTerminalSerialNumber,_tmpIdentifier,_tmpData,_tmpPassphrase,_tmpPkcs12Passphrase,_tmpTerminalId,_tmp)
        } else {
          _result = null
        }
        // The labeled return hands the entity out of the lambda, and the finally block still
        // closes the statement.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findLatestByShop(shopIdentifier: String):
      EmoneyCredentialsEntity? {
    // LIMIT 1 with the DESC sort keeps only the first row in that order, so a single step reads
    // it.
    val _sql: String = "SELECT * FROM EmoneyCredentials WHERE shopIdentifier = ? ORDER BY lastUsedAt DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, shopIdentifier)
        val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
        val _columnIndexOfTerminalSerialNumber: Int = getColumnIndexOrThrow(_stmt,
            "terminalSerialNumber")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _columnIndexOfPassphrase: Int = getColumnIndexOrThrow(_stmt, "passphrase")
        val _columnIndexOfPkcs12Passphrase: Int = getColumnIndexOrThrow(_stmt, "pkcs12Passphrase")
        val _columnIndexOfTerminalId: Int = getColumnIndexOrThrow(_stmt, "terminalId")
        val _columnIndexOfLastUsedAt: Int = getColumnIndexOrThrow(_stmt, "lastUsedAt")
        val _result: EmoneyCredentialsEntity?
        if (_stmt.step()) {
          val _tmpShopIdentifier: String
          _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
          val _tmpTerminalSerialNumber: String
          _tmpTerminalSerialNumber = _stmt.getText(_columnIndexOfTerminalSerialNumber)
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpData: ByteArray
          _tmpData = _stmt.getBlob(_columnIndexOfData)
          val _tmpPassphrase: String
          _tmpPassphrase = _stmt.getText(_columnIndexOfPassphrase)
          val _tmpPkcs12Passphrase: String
          _tmpPkcs12Passphrase = _stmt.getText(_columnIndexOfPkcs12Passphrase)
          val _tmpTerminalId: String
          _tmpTerminalId = _stmt.getText(_columnIndexOfTerminalId)
          val _tmpLastUsedAt: String?
          if (_stmt.isNull(_columnIndexOfLastUsedAt)) {
            _tmpLastUsedAt = null
          } else {
            _tmpLastUsedAt = _stmt.getText(_columnIndexOfLastUsedAt)
          }
          val _tmp: DateTime? = __converters.parseDateTime(_tmpLastUsedAt)
          _result =
              EmoneyCredentialsEntity(_tmpShopIdentifier,_tmpTerminalSerialNumber,_tmpIdentifier,_tmpData,_tmpPassphrase,_tmpPkcs12Passphrase,_tmpTerminalId,_tmp)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write inside a transaction. DELETE returns no rows, so one step runs it, and a
   * serial number with no matching rows deletes nothing.
   */
  public override suspend fun deleteByTerminalSerialNumber(terminalSerialNumber: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM EmoneyCredentials WHERE terminalSerialNumber = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, terminalSerialNumber)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because this class builds its converter itself. The database registers this list for
     * the DAO.
     */
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
