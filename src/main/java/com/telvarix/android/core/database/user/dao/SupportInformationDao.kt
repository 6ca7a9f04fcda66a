/*
 * Declares Room access to SupportInformation. insert replaces a clashing row, and load returns a
 * Flow of the first row that re-emits whenever the table changes.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.user.entity.SupportInformationEntity
import kotlinx.coroutines.flow.Flow

@Dao
public interface SupportInformationDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insert(supportInformation: SupportInformationEntity)

  @Query("SELECT * FROM SupportInformation LIMIT 1")
  public fun load(): Flow<SupportInformationEntity>
}
