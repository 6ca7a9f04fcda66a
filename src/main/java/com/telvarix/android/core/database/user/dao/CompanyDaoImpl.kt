package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.CompanyEntity
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CompanyDaoImpl(
  __db: RoomDatabase,
) : CompanyDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  private val __insertAdapterOfCompanyEntity: EntityInsertAdapter<CompanyEntity> = object :
      EntityInsertAdapter<CompanyEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Company` (`shopIdentifier`,`name`,`phoneNumber`,`city`,`street`,`zipCode`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CompanyEntity) {
      statement.bindText(1, entity.shopIdentifier)
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpName)
      }
      val _tmpPhoneNumber: String? = entity.phoneNumber
      if (_tmpPhoneNumber == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpPhoneNumber)
      }
      val _tmpCity: String? = entity.city
      if (_tmpCity == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpCity)
      }
      val _tmpStreet: String? = entity.street
      if (_tmpStreet == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpStreet)
      }
      val _tmpZipCode: String? = entity.zipCode
      if (_tmpZipCode == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpZipCode)
      }
    }
  }

  public override suspend fun insert(company: CompanyEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCompanyEntity.insert(_connection, company)
  }

  public override suspend fun getCompany(): CompanyEntity? = performSuspending(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM Company LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
      val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
      val _columnIndexOfStreet: Int = getColumnIndexOrThrow(_stmt, "street")
      val _columnIndexOfZipCode: Int = getColumnIndexOrThrow(_stmt, "zipCode")
      val _result: CompanyEntity?
      if (_stmt.step()) {
        val _tmpShopIdentifier: String
        _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpPhoneNumber: String?
        if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null
        } else {
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
        }
        val _tmpCity: String?
        if (_stmt.isNull(_columnIndexOfCity)) {
          _tmpCity = null
        } else {
          _tmpCity = _stmt.getText(_columnIndexOfCity)
        }
        val _tmpStreet: String?
        if (_stmt.isNull(_columnIndexOfStreet)) {
          _tmpStreet = null
        } else {
          _tmpStreet = _stmt.getText(_columnIndexOfStreet)
        }
        val _tmpZipCode: String?
        if (_stmt.isNull(_columnIndexOfZipCode)) {
          _tmpZipCode = null
        } else {
          _tmpZipCode = _stmt.getText(_columnIndexOfZipCode)
        }
        _result = CompanyEntity(_tmpShopIdentifier,_tmpName,_tmpPhoneNumber,_tmpCity,_tmpStreet,_tmpZipCode)
      } else {
        _result = null
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
