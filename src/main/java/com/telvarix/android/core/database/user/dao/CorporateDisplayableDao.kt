/*
 * Room data access for the per-shop corporate displayable flags: insert replaces any row whose key
 * conflicts, and load streams the whole table.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.user.entity.CorporateDisplayableEntity
import kotlinx.coroutines.flow.Flow

@Dao
public interface CorporateDisplayableDao {
  @Insert(entity = CorporateDisplayableEntity::class, onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insert(corporateDisplayable: CorporateDisplayableEntity)

  /**
   * The Flow emits the full list again each time the table changes.
   */
  @Query(value = "SELECT * FROM CorporateDisplayable")
  public fun load(): Flow<List<CorporateDisplayableEntity>>
}
