/*
 * Stores and observes deposit settings in the Deposits table through Room. insert writes one
 * entity with INSERT OR REPLACE inside a write transaction, using an adapter that maps the
 * nullable Boolean to 1, 0 or NULL. load wraps a single-row query in a Flow that Room re-runs
 * whenever the Deposits table changes. It turns the stored integer back into a Boolean and emits
 * null while the table is empty.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.DepositSettingsEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CUSTOM_ANNOTATION_NOT_CHECKED")
public class DepositSettingsDaoImpl(
  __db: RoomDatabase,
) : DepositSettingsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDepositSettingsEntity: EntityInsertAdapter<DepositSettingsEntity>

  init {
    this.__db = __db
    // The adapter is built once here and reused by every insert. Its SQL replaces any row whose
    // key clashes instead of failing.
    this.__insertAdapterOfDepositSettingsEntity = object : EntityInsertAdapter<DepositSettingsEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Deposits` (`shopIdentifier`,`automaticDepositsEnabled`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DepositSettingsEntity) {
        statement.bindText(1, entity.shopIdentifier)
        // true binds as 1, false as 0 and null as SQL NULL, so all three states survive a round
        // trip.
        val _tmp: Int? = entity.automaticDepositsEnabled?.let { if (it) 1 else 0 }
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp.toLong())
        }
      }
    }
  }

  /**
   * false and true ask for a writable connection inside a transaction, so a failing insert leaves
   * the table unchanged.
   */
  public override suspend fun insert(depositSettingsEntity: DepositSettingsEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDepositSettingsEntity.insert(_connection, depositSettingsEntity)
  }

  public override fun load(): Flow<DepositSettingsEntity?> {
    val _sql: String = "SELECT * FROM Deposits LIMIT 1"
    // The array names the tables whose changes make the flow query again. false means each run is
    // not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("Deposits")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
        val _columnIndexOfAutomaticDepositsEnabled: Int =
            getColumnIndexOrThrow(_stmt, "automaticDepositsEnabled")
        val _result: DepositSettingsEntity?
        if (_stmt.step()) {
          val _tmpShopIdentifier: String
          _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
          val _tmpAutomaticDepositsEnabled: Boolean?
          if (_stmt.isNull(_columnIndexOfAutomaticDepositsEnabled)) {
            _tmpAutomaticDepositsEnabled = null
          } else {
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfAutomaticDepositsEnabled).toInt()
            // Any nonzero integer reads back as true, so a stored 1 gives true and 0 gives false.
            _tmpAutomaticDepositsEnabled = _tmp != 0
          }
          _result = DepositSettingsEntity(_tmpShopIdentifier,_tmpAutomaticDepositsEnabled)
        } else {
          // With an empty Deposits table the flow emits null.
          _result = null
        }
        _result
      } finally {
        // Closing in finally frees the statement even when a column lookup throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
