/*
 * Writes and observes the single balance row in the BalanceStatement table. insert binds the shop
 * identifier and four amounts through insertAdapter inside a write transaction. load returns a
 * Flow that reruns its SELECT whenever Room reports the BalanceStatement table changed. Each run
 * maps the first row into a BalanceStatementEntity, or emits null when the table is empty.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.BalanceStatementEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
public class BalanceStatementDaoImpl(
  database: RoomDatabase,
) : BalanceStatementDao {
  private val __db: RoomDatabase = database

  private val insertAdapter: EntityInsertAdapter<BalanceStatementEntity> =
      object : EntityInsertAdapter<BalanceStatementEntity>() {
        public override fun createQuery(): String {
          // OR REPLACE swaps out any row clashing on a unique or primary key, so a new statement
          // overwrites the stored amounts instead of adding to them.
          return "INSERT OR REPLACE INTO `BalanceStatement` (`shopIdentifier`,`charged`,`refunded`,`transactionFees`,`depositFee`) VALUES (?,?,?,?,?)"
        }

        public override fun bind(statement: SQLiteStatement, entity: BalanceStatementEntity) {
          statement.bindText(1, entity.shopIdentifier)
          // The four amounts are non-null Doubles bound as REAL; a charged value of 1200.5 is read
          // back by getDouble as 1200.5.
          statement.bindDouble(2, entity.charged)
          statement.bindDouble(3, entity.refunded)
          statement.bindDouble(4, entity.transactionFees)
          statement.bindDouble(5, entity.depositFee)
        }
      }

  public override suspend fun insert(balanceStatement: BalanceStatementEntity) {
    performSuspending(__db, false, true) { _connection ->
      insertAdapter.insert(_connection, balanceStatement)
    }
  }

  public override fun load(): Flow<BalanceStatementEntity?> {
    val _sql: String = "SELECT * FROM BalanceStatement LIMIT 1"
    // false runs each query without a transaction; the table-name array is what makes the Flow
    // re-query after writes to BalanceStatement.
    return createFlow(__db, false, arrayOf("BalanceStatement")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
        val _columnIndexOfCharged: Int = getColumnIndexOrThrow(_stmt, "charged")
        val _columnIndexOfRefunded: Int = getColumnIndexOrThrow(_stmt, "refunded")
        val _columnIndexOfTransactionFees: Int = getColumnIndexOrThrow(_stmt, "transactionFees")
        val _columnIndexOfDepositFee: Int = getColumnIndexOrThrow(_stmt, "depositFee")
        val _result: BalanceStatementEntity?
        if (_stmt.step()) {
          val _tmpShopIdentifier: String
          _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
          val _tmpCharged: Double
          _tmpCharged = _stmt.getDouble(_columnIndexOfCharged)
          val _tmpRefunded: Double
          _tmpRefunded = _stmt.getDouble(_columnIndexOfRefunded)
          val _tmpTransactionFees: Double
          _tmpTransactionFees = _stmt.getDouble(_columnIndexOfTransactionFees)
          val _tmpDepositFee: Double
          _tmpDepositFee = _stmt.getDouble(_columnIndexOfDepositFee)
          _result =
              BalanceStatementEntity(_tmpShopIdentifier,_tmpCharged,_tmpRefunded,_tmpTransactionFees,_tmpDepositFee)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
