/*
 * Declares Room access to the Receipt table: insert replaces a clashing row, and getReceipt reads
 * one row back.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.user.entity.ReceiptEntity

@Dao
public interface ReceiptDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insert(receipt: ReceiptEntity)

  @Query("SELECT * FROM Receipt LIMIT 1")
  public suspend fun getReceipt(): ReceiptEntity
}
