package com.telvarix.android.core.database.user.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import com.telvarix.android.core.database.user.entity.UserEntity
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao {
  private val __db: RoomDatabase


  private val __insertAdapterOfUserEntity: UserInsertAdapter

  private val __insertAdapterOfUserEntity_1: UserReplaceAdapter

  private val __updateAdapterOfUserEntity: UserUpdateAdapter

  init {
    this.__db = __db
    this.__insertAdapterOfUserEntity = UserInsertAdapter()
    this.__insertAdapterOfUserEntity_1 = UserReplaceAdapter()
    this.__updateAdapterOfUserEntity = UserUpdateAdapter()
  }

  public override suspend fun insert(user: UserEntity): Long = performSuspending(__db, false, true)
      { _connection ->
    val _result: Long = __insertAdapterOfUserEntity.insertAndReturnId(_connection, user)
    _result
  }

  public override suspend fun insertAll(users: List<UserEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfUserEntity.insert(_connection, users)
  }

  public override suspend fun save(user: UserEntity): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfUserEntity_1.insert(_connection, user)
  }

  public override suspend fun saveAll(users: List<UserEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfUserEntity_1.insert(_connection, users)
  }

  public override suspend fun update(user: UserEntity): Unit = performSuspending(__db, false, true)
      { _connection ->
    __updateAdapterOfUserEntity.handle(_connection, user)
  }

  public override suspend fun upsert(user: UserEntity): Unit = performInTransactionSuspending(__db) {
    super.upsert(user)
  }

  public override suspend fun replaceUsers(users: List<UserEntity>, deviceIdentifiers: List<String>):
      Unit = performInTransactionSuspending(__db) {
    super.replaceUsers(users, deviceIdentifiers)
  }

  public override suspend fun deleteAllExcept(identifiers: List<String>): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM User WHERE identifier NOT IN (")
    val _inputSize: Int = identifiers.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      for (_item: String in identifiers) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }

  public override suspend fun delete(identifier: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM User WHERE identifier = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, identifier)
      _stmt.step()
    }
  }

  public override suspend fun find(identifier: String): UserEntity? = performSuspending(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM User WHERE identifier = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, identifier)
      val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
      val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfSuspended: Int = getColumnIndexOrThrow(_stmt, "suspended")
      val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
      val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
      val _result: UserEntity?
      if (_stmt.step()) {
        val _item: UserEntity
        val _tmpIdentifier: String
        _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
        val _tmpFullName: String?
        if (_stmt.isNull(_columnIndexOfFullName)) {
          _tmpFullName = null
        } else {
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
        }
        val _tmpEmail: String?
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        }
        val _tmpSuspended: Boolean?
        if (_stmt.isNull(_columnIndexOfSuspended)) {
          _tmpSuspended = null
        } else {
          _tmpSuspended = _stmt.getLong(_columnIndexOfSuspended).toInt() != 0
        }
        val _tmpRole: String?
        if (_stmt.isNull(_columnIndexOfRole)) {
          _tmpRole = null
        } else {
          _tmpRole = _stmt.getText(_columnIndexOfRole)
        }
        val _tmpShopIdentifier: String
        _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
        _item =
            UserEntity(_tmpIdentifier,_tmpFullName,_tmpEmail,_tmpSuspended,_tmpRole,_tmpShopIdentifier)
        _result = _item
      } else {
        _result = null
      }
      _result
    }
  }

  public override fun observeUser(identifier: String): Flow<UserEntity?> = createFlow(__db, false,
      arrayOf("User")) { _connection ->
    val _sql: String = "SELECT * FROM User WHERE identifier = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, identifier)
      val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
      val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfSuspended: Int = getColumnIndexOrThrow(_stmt, "suspended")
      val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
      val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
      val _result: UserEntity?
      if (_stmt.step()) {
        val _item: UserEntity
        val _tmpIdentifier: String
        _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
        val _tmpFullName: String?
        if (_stmt.isNull(_columnIndexOfFullName)) {
          _tmpFullName = null
        } else {
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
        }
        val _tmpEmail: String?
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        }
        val _tmpSuspended: Boolean?
        if (_stmt.isNull(_columnIndexOfSuspended)) {
          _tmpSuspended = null
        } else {
          _tmpSuspended = _stmt.getLong(_columnIndexOfSuspended).toInt() != 0
        }
        val _tmpRole: String?
        if (_stmt.isNull(_columnIndexOfRole)) {
          _tmpRole = null
        } else {
          _tmpRole = _stmt.getText(_columnIndexOfRole)
        }
        val _tmpShopIdentifier: String
        _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
        _item =
            UserEntity(_tmpIdentifier,_tmpFullName,_tmpEmail,_tmpSuspended,_tmpRole,_tmpShopIdentifier)
        _result = _item
      } else {
        _result = null
      }
      _result
    }
  }

  public override fun loadUsers(): Flow<List<UserEntity>> = createFlow(__db, false,
      arrayOf("User")) { _connection ->
    val _sql: String = "SELECT * FROM User ORDER BY fullName"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
      val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfSuspended: Int = getColumnIndexOrThrow(_stmt, "suspended")
      val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
      val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
      val _result: MutableList<UserEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: UserEntity
        val _tmpIdentifier: String
        _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
        val _tmpFullName: String?
        if (_stmt.isNull(_columnIndexOfFullName)) {
          _tmpFullName = null
        } else {
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
        }
        val _tmpEmail: String?
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        }
        val _tmpSuspended: Boolean?
        if (_stmt.isNull(_columnIndexOfSuspended)) {
          _tmpSuspended = null
        } else {
          _tmpSuspended = _stmt.getLong(_columnIndexOfSuspended).toInt() != 0
        }
        val _tmpRole: String?
        if (_stmt.isNull(_columnIndexOfRole)) {
          _tmpRole = null
        } else {
          _tmpRole = _stmt.getText(_columnIndexOfRole)
        }
        val _tmpShopIdentifier: String
        _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
        _item =
            UserEntity(_tmpIdentifier,_tmpFullName,_tmpEmail,_tmpSuspended,_tmpRole,_tmpShopIdentifier)
        _result.add(_item)
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
