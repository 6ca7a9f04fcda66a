package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.CorporateDisplayableEntity
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CorporateDisplayableDaoImpl(
  __db: RoomDatabase,
) : CorporateDisplayableDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  private val __insertAdapterOfCorporateDisplayableEntity: EntityInsertAdapter<CorporateDisplayableEntity>
      = object : EntityInsertAdapter<CorporateDisplayableEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `CorporateDisplayable` (`shopIdentifier`,`deposit`,`payge`,`setting`,`contractInformation`,`readerPurchase`,`option`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CorporateDisplayableEntity) {
      statement.bindText(1, entity.shopIdentifier)
      val _tmp: Int = if (entity.deposit) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      val _tmp_1: Int = if (entity.payge) 1 else 0
      statement.bindLong(3, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.setting) 1 else 0
      statement.bindLong(4, _tmp_2.toLong())
      val _tmp_3: Int = if (entity.contractInformation) 1 else 0
      statement.bindLong(5, _tmp_3.toLong())
      val _tmp_4: Int = if (entity.readerPurchase) 1 else 0
      statement.bindLong(6, _tmp_4.toLong())
      val _tmp_5: Int = if (entity.option) 1 else 0
      statement.bindLong(7, _tmp_5.toLong())
    }
  }

  public override suspend fun insert(corporateDisplayable: CorporateDisplayableEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCorporateDisplayableEntity.insert(_connection, corporateDisplayable)
  }

  public override fun load(): Flow<List<CorporateDisplayableEntity>> = createFlow(__db, false,
      arrayOf("CorporateDisplayable")) { _connection ->
    val _sql: String = "SELECT * FROM CorporateDisplayable"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
      val _columnIndexOfDeposit: Int = getColumnIndexOrThrow(_stmt, "deposit")
      val _columnIndexOfPayge: Int = getColumnIndexOrThrow(_stmt, "payge")
      val _columnIndexOfSetting: Int = getColumnIndexOrThrow(_stmt, "setting")
      val _columnIndexOfContractInformation: Int = getColumnIndexOrThrow(_stmt,
          "contractInformation")
      val _columnIndexOfReaderPurchase: Int = getColumnIndexOrThrow(_stmt, "readerPurchase")
      val _columnIndexOfOption: Int = getColumnIndexOrThrow(_stmt, "option")
      val _result: MutableList<CorporateDisplayableEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: CorporateDisplayableEntity
        val _tmpShopIdentifier: String
        _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
        val _tmpDeposit: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfDeposit).toInt()
        _tmpDeposit = _tmp != 0
        val _tmpPayge: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfPayge).toInt()
        _tmpPayge = _tmp_1 != 0
        val _tmpSetting: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfSetting).toInt()
        _tmpSetting = _tmp_2 != 0
        val _tmpContractInformation: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfContractInformation).toInt()
        _tmpContractInformation = _tmp_3 != 0
        val _tmpReaderPurchase: Boolean
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfReaderPurchase).toInt()
        _tmpReaderPurchase = _tmp_4 != 0
        val _tmpOption: Boolean
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfOption).toInt()
        _tmpOption = _tmp_5 != 0
        _item =
            CorporateDisplayableEntity(_tmpShopIdentifier,_tmpDeposit,_tmpPayge,_tmpSetting,_tmpContractInformation,_tmpReaderPurchase,_tmpOption)
        _result.add(_item)
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
