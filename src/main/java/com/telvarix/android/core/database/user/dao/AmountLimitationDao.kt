/*
 * Keeps the AmountLimitation table as a whole snapshot: replace swaps every row for a new list
 * inside one transaction, and getAmountLimitations reads all rows back.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.telvarix.android.core.database.user.entity.AmountLimitationEntity

@Dao
interface AmountLimitationDao {

    @Transaction
    suspend fun replace(amountLimitations: List<AmountLimitationEntity>) {
        // Deleting first drops rows that are absent from the new list, so passing an empty list
        // clears the table.
        deleteAll()
        insertAll(amountLimitations)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(amountLimitations: List<AmountLimitationEntity>)

    @Query("DELETE FROM AmountLimitation")
    suspend fun deleteAll()

    @Query("SELECT * FROM AmountLimitation")
    suspend fun getAmountLimitations(): List<AmountLimitationEntity>
}
