package com.telvarix.android.core.database.user.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import com.telvarix.android.core.database.user.entity.EmoneyAcceptedBrandsEntity
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EmoneyAcceptedBrandDao_Impl(
  __db: RoomDatabase,
) : EmoneyAcceptedBrandDao {
  private val __db: RoomDatabase


  private val __insertAdapterOfEmoneyAcceptedBrandsEntity: EmoneyAcceptedBrandInsertAdapter

  init {
    this.__db = __db
    this.__insertAdapterOfEmoneyAcceptedBrandsEntity = EmoneyAcceptedBrandInsertAdapter()
  }

  public override suspend fun insertAll(emoneyAcceptedBrands: List<EmoneyAcceptedBrandsEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfEmoneyAcceptedBrandsEntity.insert(_connection, emoneyAcceptedBrands)
  }

  public override suspend fun replace(emoneyAcceptedBrands: List<EmoneyAcceptedBrandsEntity>): Unit =
      performInTransactionSuspending(__db) {
    super.replace(emoneyAcceptedBrands)
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM EmoneyAcceptedBrands"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override suspend fun getEmoneyAcceptedBrands(): List<EmoneyAcceptedBrandsEntity> = performSuspending(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM EmoneyAcceptedBrands"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfMinimumTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "minimumTransactionAmount")
      val _columnIndexOfMaximumTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "maximumTransactionAmount")
      val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
      val _result: MutableList<EmoneyAcceptedBrandsEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: EmoneyAcceptedBrandsEntity
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpMinimumTransactionAmount: Int?
        if (_stmt.isNull(_columnIndexOfMinimumTransactionAmount)) {
          _tmpMinimumTransactionAmount = null
        } else {
          _tmpMinimumTransactionAmount = _stmt.getLong(_columnIndexOfMinimumTransactionAmount).toInt()
        }
        val _tmpMaximumTransactionAmount: Int
        _tmpMaximumTransactionAmount = _stmt.getLong(_columnIndexOfMaximumTransactionAmount).toInt()
        val _tmpShopIdentifier: String
        _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
        _item =
            EmoneyAcceptedBrandsEntity(_tmpName,_tmpMinimumTransactionAmount,_tmpMaximumTransactionAmount,_tmpShopIdentifier)
        _result.add(_item)
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
