/*
 * Concrete Room database for schema version 3. It creates the EmoneyCredentials table and checks
 * an existing file against the expected layout. It supplies the two step migrations that bring
 * older files to version 3, and it serves a DAO that is built on first use. Room calls the open
 * delegate to create, migrate, validate and open the file. The table name EmoneyCredentials must
 * agree across the tracker, clearAllTables, the DDL and the validation.
 */
package com.telvarix.android.core.database.application

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.telvarix.android.core.database.application.dao.CredentialsDao
import com.telvarix.android.core.database.application.dao.CredentialsDaoImpl
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
class ApplicationDatabase_Impl : ApplicationDatabase() {
  /**
   * Built on the first credentialsDao call and reused after that. Kotlin lazy is synchronized by
   * default, so two threads calling at once still get one DAO.
   */
  private val lazyDao: Lazy<CredentialsDao> = lazy {
    CredentialsDaoImpl(this)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap = mutableMapOf<String, String>()
    val viewTables = mutableMapOf<String, Set<String>>()
    // Tracks only EmoneyCredentials and declares no shadow or view tables, so invalidation covers
    // only that table.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "EmoneyCredentials")
  }

  public override fun clearAllTables() {
    // Clears only EmoneyCredentials. The false flag says there are no foreign keys to handle,
    // which matches the empty foreign key set used in validation.
    super.performClear(false, "EmoneyCredentials")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    // Registers the DAO's converter list, which is empty because the DAO creates its own
    // DateTimeConverter.
    _typeConvertersMap[CredentialsDao::class] =
        CredentialsDaoImpl.getRequiredTypeConverterClasses()
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses():
      Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations = mutableListOf<Migration>()
    // Both step migrations are returned so that a version 1 file can reach 3 through 2. If either
    // step is left out, Room has no path from that version.
    _autoMigrations.add(Migration1To2())
    _autoMigrations.add(Migration2To3())
    return _autoMigrations
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate = object :
        RoomOpenDelegate(3, "2ded6c037654c842444e7cdfe712f555", "f3a279e2c352b77281434898a3d731a1") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The composite primary key (shopIdentifier, terminalSerialNumber) allows one row per shop
        // and terminal pair. The DAO's REPLACE insert and its UPDATE WHERE clause rely on that
        // key. Only lastUsedAt may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `EmoneyCredentials` (`shopIdentifier` TEXT NOT NULL, `terminalSerialNumber` TEXT NOT NULL, `identifier` TEXT NOT NULL, `data` BLOB NOT NULL, `passphrase` TEXT NOT NULL, `pkcs12Passphrase` TEXT NOT NULL, `terminalId` TEXT NOT NULL, `lastUsedAt` TEXT, PRIMARY KEY(`shopIdentifier`, `terminalSerialNumber`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the schema identity so that later opens can compare it with the expected hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ded6c037654c842444e7cdfe712f555')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Drops only the data table and leaves room_master_table in place.
        connection.execSQL("DROP TABLE IF EXISTS `EmoneyCredentials`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration to remove full-text sync triggers. This schema declares no
        // full-text tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Must run on each open so that change tracking on EmoneyCredentials works for this
        // connection.
        internalInitInvalidationTracker(connection)
      }

      // Builds the expected table description and compares it with what the file actually
      // contains. Any difference in columns, types, nullability or key positions makes the result
      // invalid, and the message lists both descriptions.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsEmoneyCredentials = mutableMapOf<String, TableInfo.Column>()
        // The arguments are name, type, not-null flag, position in the primary key (0 means not in
        // the key) and default. Positions 1 and 2 must follow the PRIMARY KEY order in the DDL.
        _columnsEmoneyCredentials.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT",
                true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyCredentials.put("terminalSerialNumber",
            TableInfo.Column("terminalSerialNumber", "TEXT", true, 2, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyCredentials.put("identifier", TableInfo.Column("identifier", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyCredentials.put("data", TableInfo.Column("data", "BLOB", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyCredentials.put("passphrase", TableInfo.Column("passphrase", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyCredentials.put("pkcs12Passphrase",
            TableInfo.Column("pkcs12Passphrase", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyCredentials.put("terminalId", TableInfo.Column("terminalId", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY))
        // The only nullable column, matching the DDL.
        _columnsEmoneyCredentials.put("lastUsedAt", TableInfo.Column("lastUsedAt", "TEXT", false, 0,
                null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEmoneyCredentials = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesEmoneyCredentials = mutableSetOf<TableInfo.Index>()
        val _infoEmoneyCredentials = TableInfo("EmoneyCredentials", _columnsEmoneyCredentials,
            _foreignKeysEmoneyCredentials, _indicesEmoneyCredentials)
        val _existingEmoneyCredentials = read(connection, "EmoneyCredentials")
        // For example, a file that declares lastUsedAt NOT NULL compares unequal here and fails,
        // showing the Expected and Found text.
        if (!_infoEmoneyCredentials.equals(_existingEmoneyCredentials)) {
          return ValidationResult(false,
              "EmoneyCredentials(com.telvarix.android.core.database.application.entity.EmoneyCredentialsEntity).\n Expected:\n"
              + _infoEmoneyCredentials + "\n" + " Found:\n" + _existingEmoneyCredentials)
        }
        return ValidationResult(true, null)
      }
    }

    return _openDelegate
  }

  /**
   * Returns the same lazily built instance on every call.
   */
  public override fun credentialsDao(): CredentialsDao = lazyDao.value
}
