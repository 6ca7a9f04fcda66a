/*
 * Room access to one deposit-settings row: insert replaces a row whose key conflicts, and load
 * observes the table named Deposits.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.user.entity.DepositSettingsEntity
import kotlinx.coroutines.flow.Flow

@Dao
public interface DepositSettingsDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE, entity = DepositSettingsEntity::class)
  public suspend fun insert(depositSettingsEntity: DepositSettingsEntity)

  /**
   * LIMIT 1 yields at most one row, and an empty table emits null.
   */
  @Query(value = "SELECT * FROM Deposits LIMIT 1")
  public fun load(): Flow<DepositSettingsEntity?>
}
