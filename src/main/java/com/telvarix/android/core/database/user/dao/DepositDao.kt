/*
 * Room access to stored deposits: writes go through insertAll, which replaces rows whose key
 * conflicts, and getDeposits streams every deposit with the newest createdAt first.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.user.entity.DepositEntity
import kotlinx.coroutines.flow.Flow

@Dao
public interface DepositDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE, entity = DepositEntity::class)
  public suspend fun insertAll(depositEntities: List<DepositEntity>)

  @Query(value = "SELECT * FROM Deposit ORDER BY createdAt DESC")
  public fun getDeposits(): Flow<List<DepositEntity>>

  // Inserts a single deposit through the list insert.
  public suspend fun insert(depositEntity: DepositEntity) {
    // A one-element list keeps single and batch writes on the same replace-on-conflict path.
    insertAll(listOf(depositEntity))
  }
}
