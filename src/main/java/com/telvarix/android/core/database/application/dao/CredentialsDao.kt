/*
 * Suspending DAO for the credentials table. It offers a lookup by shop and terminal, a lookup of a
 * shop's most recently used entry, insert, update, and delete by terminal.
 */
package com.telvarix.android.core.database.application.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.telvarix.android.core.database.application.entity.EmoneyCredentialsEntity

@Dao
interface CredentialsDao {

  @Query(
    "SELECT * " +
      "FROM EmoneyCredentials " +
      "WHERE shopIdentifier = :shopIdentifier " +
      "AND terminalSerialNumber = :terminalSerialNumber"
  )
  /**
   * The two arguments together form the primary key, so at most one row matches. The result is
   * null when no row matches.
   */
  suspend fun findByShopAndTerminal(
    shopIdentifier: String,
    terminalSerialNumber: String
  ): EmoneyCredentialsEntity?

  @Query(
    "SELECT * " +
      "FROM EmoneyCredentials " +
      "WHERE shopIdentifier = :shopIdentifier " +
      "ORDER BY lastUsedAt DESC " +
      "LIMIT 1"
  )
  /**
   * lastUsedAt is TEXT, so the DESC sort follows string comparison. SQLite puts NULLs last in DESC
   * order, so an undated row is returned only when the shop has no dated row.
   */
  suspend fun findLatestByShop(shopIdentifier: String): EmoneyCredentialsEntity?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insert(credentials: EmoneyCredentialsEntity)

  /**
   * Finds the row by its primary key. If no row matches, nothing changes.
   */
  @Update(onConflict = OnConflictStrategy.ABORT)
  suspend fun update(credentials: EmoneyCredentialsEntity)

  /**
   * Removes every row for that terminal, in all shops.
   */
  @Query("DELETE FROM EmoneyCredentials WHERE terminalSerialNumber = :terminalSerialNumber")
  suspend fun deleteByTerminalSerialNumber(terminalSerialNumber: String)
}
