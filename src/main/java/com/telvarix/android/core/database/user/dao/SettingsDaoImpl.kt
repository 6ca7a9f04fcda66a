/*
 * Implements SettingsDao with one insert that runs INSERT OR REPLACE on the Settings table inside
 * a write transaction. The adapter built in init binds shopIdentifier as text and the nullable
 * locationRequired integer as a long or NULL.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.SettingsEntity
import kotlin.reflect.KClass

@Suppress("CUSTOM_ANNOTATION_NOT_CHECKED")
public class SettingsDaoImpl(
  __db: RoomDatabase,
) : SettingsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSettingsEntity: EntityInsertAdapter<SettingsEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfSettingsEntity = object : EntityInsertAdapter<SettingsEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Settings` (`shopIdentifier`,`locationRequired`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SettingsEntity) {
        statement.bindText(1, entity.shopIdentifier)
        // locationRequired is an Int? widened to Long for binding, and null stays SQL NULL rather
        // than becoming 0.
        val _tmpLocationRequired: Int? = entity.locationRequired
        if (_tmpLocationRequired == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpLocationRequired.toLong())
        }
      }
    }
  }

  /**
   * Runs on a writable connection within a transaction, and the adapter is shared across calls.
   */
  public override suspend fun insert(settings: SettingsEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfSettingsEntity.insert(_connection, settings)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
