/*
 * Upgrades from version 2 to 3 by dropping both login state tables that the previous step created.
 * That leaves only the credentials table, which version 3 validates. It then calls a spec object's
 * post-migrate hook.
 */
package com.telvarix.android.core.database.application

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.telvarix.android.core.database.application.migration.NoOpAutoMigrationSpec

@Suppress(
  "ClassName",
  "unused"
)
class Migration2To3 : Migration(2, 3) {

  private val autoMigrationSpec: AutoMigrationSpec = NoOpAutoMigrationSpec()

  override fun migrate(db: SQLiteConnection) {
    dropLoginOperationStateTable(db)
    dropLoginProgressTrackerState(db)
    // Runs after both drops, so the hook sees the final version 3 layout.
    autoMigrationSpec.onPostMigrate(db)
  }

  private fun dropLoginOperationStateTable(database: SQLiteConnection) {
    database.execSQL(
      buildString {
        // Without IF EXISTS, the statement needs the table to be present, which holds for files
        // that came through version 2.
        append("DROP TABLE")
        append(" `LoginOperationState`")
      }
    )
  }

  private fun dropLoginProgressTrackerState(database: SQLiteConnection) {
    database.execSQL(
      buildString {
        append("DROP TABLE")
        append(" `LoginProgressTrackerState`")
      }
    )
  }
}
