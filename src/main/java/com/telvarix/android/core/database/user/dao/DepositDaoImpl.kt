package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.DateTimeConverter
import com.telvarix.android.core.database.user.entity.DepositEntity
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DepositDaoImpl(
  __db: RoomDatabase,
) : DepositDao {
  private val __db: RoomDatabase

  private val __dateTimeConverter: DateTimeConverter

  private val __insertAdapterOfDepositEntity: EntityInsertAdapter<DepositEntity>

  init {
    this.__db = __db
    this.__dateTimeConverter = DateTimeConverter()
    this.__insertAdapterOfDepositEntity = object : EntityInsertAdapter<DepositEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Deposit` (`identifier`,`amount`,`status`,`createdAt`,`updatedAt`,`periodStartedAt`,`periodEndedAt`,`wasCreatedAutomatically`,`depositFee`,`transactionAmount`,`transactionFee`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DepositEntity) {
        statement.bindText(1, entity.identifier)
        val _tmpAmount: Double? = entity.amount
        if (_tmpAmount == null) {
          statement.bindNull(2)
        } else {
          statement.bindDouble(2, _tmpAmount)
        }
        statement.bindText(3, entity.status)
        val _tmp: String? = __dateTimeConverter.formatDateTime(entity.createdAt)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmp)
        }
        val _tmp_1: String? = __dateTimeConverter.formatDateTime(entity.updatedAt)
        if (_tmp_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp_1)
        }
        val _tmp_2: String? = __dateTimeConverter.formatDateTime(entity.periodStartedAt)
        if (_tmp_2 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmp_2)
        }
        val _tmp_3: String? = __dateTimeConverter.formatDateTime(entity.periodEndedAt)
        if (_tmp_3 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_3)
        }
        val _tmpWasCreatedAutomatically: Boolean? = entity.wasCreatedAutomatically
        val _tmp_4: Int?
        if (_tmpWasCreatedAutomatically == null) {
          _tmp_4 = null
        } else {
          _tmp_4 = if (_tmpWasCreatedAutomatically) 1 else 0
        }
        if (_tmp_4 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp_4.toLong())
        }
        statement.bindDouble(9, entity.depositFee)
        statement.bindDouble(10, entity.transactionAmount)
        statement.bindDouble(11, entity.transactionFee)
      }
    }
  }

  public override suspend fun insert(depositEntity: DepositEntity): Unit =
      super.insert(depositEntity)

  public override suspend fun insertAll(depositEntities: List<DepositEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDepositEntity.insert(_connection, depositEntities)
  }

  public override fun getDeposits(): Flow<List<DepositEntity>> = createFlow(__db, false,
      arrayOf("Deposit")) { _connection ->
    val _sql: String = "SELECT * FROM Deposit ORDER BY createdAt DESC"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
      val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfPeriodStartedAt: Int = getColumnIndexOrThrow(_stmt, "periodStartedAt")
      val _columnIndexOfPeriodEndedAt: Int = getColumnIndexOrThrow(_stmt, "periodEndedAt")
      val _columnIndexOfWasCreatedAutomatically: Int = getColumnIndexOrThrow(_stmt,
          "wasCreatedAutomatically")
      val _columnIndexOfDepositFee: Int = getColumnIndexOrThrow(_stmt, "depositFee")
      val _columnIndexOfTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "transactionAmount")
      val _columnIndexOfTransactionFee: Int = getColumnIndexOrThrow(_stmt, "transactionFee")
      val _result: MutableList<DepositEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: DepositEntity
        val _tmpIdentifier: String
        _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
        val _tmpAmount: Double?
        if (_stmt.isNull(_columnIndexOfAmount)) {
          _tmpAmount = null
        } else {
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
        }
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpCreatedAt: DateTime
        val _tmp: String?
        if (_stmt.isNull(_columnIndexOfCreatedAt)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(_columnIndexOfCreatedAt)
        }
        val _tmp_1: DateTime? = this@DepositDaoImpl.__dateTimeConverter.parseDateTime(_tmp)
        if (_tmp_1 == null) {
          error("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.")
        } else {
          _tmpCreatedAt = _tmp_1
        }
        val _tmpUpdatedAt: DateTime
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfUpdatedAt)
        }
        val _tmp_3: DateTime? = this@DepositDaoImpl.__dateTimeConverter.parseDateTime(_tmp_2)
        if (_tmp_3 == null) {
          error("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.")
        } else {
          _tmpUpdatedAt = _tmp_3
        }
        val _tmpPeriodStartedAt: DateTime
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfPeriodStartedAt)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfPeriodStartedAt)
        }
        val _tmp_5: DateTime? = this@DepositDaoImpl.__dateTimeConverter.parseDateTime(_tmp_4)
        if (_tmp_5 == null) {
          error("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.")
        } else {
          _tmpPeriodStartedAt = _tmp_5
        }
        val _tmpPeriodEndedAt: DateTime
        val _tmp_6: String?
        if (_stmt.isNull(_columnIndexOfPeriodEndedAt)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getText(_columnIndexOfPeriodEndedAt)
        }
        val _tmp_7: DateTime? = this@DepositDaoImpl.__dateTimeConverter.parseDateTime(_tmp_6)
        if (_tmp_7 == null) {
          error("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.")
        } else {
          _tmpPeriodEndedAt = _tmp_7
        }
        val _tmpWasCreatedAutomatically: Boolean?
        val _tmp_8: Int?
        if (_stmt.isNull(_columnIndexOfWasCreatedAutomatically)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _stmt.getLong(_columnIndexOfWasCreatedAutomatically).toInt()
        }
        _tmpWasCreatedAutomatically = _tmp_8?.let { it != 0 }
        val _tmpDepositFee: Double
        _tmpDepositFee = _stmt.getDouble(_columnIndexOfDepositFee)
        val _tmpTransactionAmount: Double
        _tmpTransactionAmount = _stmt.getDouble(_columnIndexOfTransactionAmount)
        val _tmpTransactionFee: Double
        _tmpTransactionFee = _stmt.getDouble(_columnIndexOfTransactionFee)
        _item =
            DepositEntity(_tmpIdentifier,_tmpAmount,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpPeriodStartedAt,_tmpPeriodEndedAt,_tmpWasCreatedAutomatically,_tmpDepositFee,_tmpTransactionAmount,_tmpTransactionFee)
        _result.add(_item)
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
