/*
 * Upgrades the database from version 1 to 2 by adding two login state tables next to the
 * credentials table. migrate creates both tables, in order, on the connection Room passes in.
 */
package com.telvarix.android.core.database.application

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress(
  "ClassName",
  "unused"
)
class Migration1To2 : Migration(1, 2) {

  override fun migrate(connection: SQLiteConnection) {
    createLoginOperationStateTable(connection)
    createLoginProgressTrackerStateTable(connection)
  }

  /**
   * IF NOT EXISTS makes the statement harmless if the table is already present.
   * operationIdentifier is the primary key, and serialisedAuthentication is the only nullable
   * column.
   */
  private fun createLoginOperationStateTable(database: SQLiteConnection) {
    database.execSQL(
      buildString {
        append("CREATE TABLE IF NOT EXISTS")
        append(" `LoginOperationState`")
        append(" (")
        append("`operationIdentifier` TEXT NOT NULL, ")
        append("`loginEmail` TEXT NOT NULL, ")
        append("`serialisedAuthentication` TEXT, ")
        append("`serialisedStatus` TEXT NOT NULL, ")
        append("PRIMARY KEY(`operationIdentifier`)")
        append(")")
      }
    )
  }

  /**
   * Keyed by identifier. hasOperationFinished is stored as INTEGER, and loginEmail,
   * operationIdentifier and termsOfServiceUrl may be null.
   */
  private fun createLoginProgressTrackerStateTable(database: SQLiteConnection) {
    database.execSQL(
      buildString {
        append("CREATE TABLE IF NOT EXISTS")
        append(" `LoginProgressTrackerState`")
        append(" (")
        append("`identifier` TEXT NOT NULL, ")
        append("`hasOperationFinished` INTEGER NOT NULL, ")
        append("`loginEmail` TEXT, ")
        append("`operationIdentifier` TEXT, ")
        append("`serialisedStatus` TEXT NOT NULL, ")
        append("`termsOfServiceUrl` TEXT, ")
        append("PRIMARY KEY(`identifier`)")
        append(")")
      }
    )
  }
}
