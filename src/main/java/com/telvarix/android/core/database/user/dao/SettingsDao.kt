/*
 * Declares a single Room insert for Settings rows, replacing any existing row whose key clashes.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.telvarix.android.core.database.user.entity.SettingsEntity

@Dao
public interface SettingsDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insert(settings: SettingsEntity)
}
