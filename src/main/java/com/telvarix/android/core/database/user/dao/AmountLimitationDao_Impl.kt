package com.telvarix.android.core.database.user.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import com.telvarix.android.core.database.user.entity.AmountLimitationEntity
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AmountLimitationDao_Impl(
  __db: RoomDatabase,
) : AmountLimitationDao {
  private val __db: RoomDatabase


  private val __insertAdapterOfAmountLimitationEntity: AmountLimitationInsertAdapter

  init {
    this.__db = __db
    this.__insertAdapterOfAmountLimitationEntity = AmountLimitationInsertAdapter()
  }

  public override suspend fun insertAll(amountLimitations: List<AmountLimitationEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfAmountLimitationEntity.insert(_connection, amountLimitations)
  }

  public override suspend fun replace(amountLimitations: List<AmountLimitationEntity>): Unit =
      performInTransactionSuspending(__db) {
    super.replace(amountLimitations)
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM AmountLimitation"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override suspend fun getAmountLimitations(): List<AmountLimitationEntity> = performSuspending(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM AmountLimitation"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
      val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
      val _columnIndexOfMinimumTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "minimumTransactionAmount")
      val _columnIndexOfMaximumTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "maximumTransactionAmount")
      val _result: MutableList<AmountLimitationEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: AmountLimitationEntity
        val _tmpShopIdentifier: String
        _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
        val _tmpPaymentMethod: String
        _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
        val _tmpMinimumTransactionAmount: Int
        _tmpMinimumTransactionAmount = _stmt.getLong(_columnIndexOfMinimumTransactionAmount).toInt()
        val _tmpMaximumTransactionAmount: Int
        _tmpMaximumTransactionAmount = _stmt.getLong(_columnIndexOfMaximumTransactionAmount).toInt()
        _item =
            AmountLimitationEntity(_tmpShopIdentifier,_tmpPaymentMethod,_tmpMinimumTransactionAmount,_tmpMaximumTransactionAmount)
        _result.add(_item)
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
