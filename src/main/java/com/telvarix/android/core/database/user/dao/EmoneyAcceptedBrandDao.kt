/*
 * Keeps the EmoneyAcceptedBrands table as a snapshot of the latest brand list: replace removes all
 * rows and inserts the new list in one transaction, and getEmoneyAcceptedBrands returns every
 * stored row.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.telvarix.android.core.database.user.entity.EmoneyAcceptedBrandsEntity

@Dao
interface EmoneyAcceptedBrandDao {

    @Transaction
    suspend fun replace(emoneyAcceptedBrands: List<EmoneyAcceptedBrandsEntity>) {
        // Both steps share one transaction, so a failing insert rolls back the delete and the old
        // rows stay.
        deleteAll()
        insertAll(emoneyAcceptedBrands)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(emoneyAcceptedBrands: List<EmoneyAcceptedBrandsEntity>)

    @Query("DELETE FROM EmoneyAcceptedBrands")
    suspend fun deleteAll()

    @Query("SELECT * FROM EmoneyAcceptedBrands")
    suspend fun getEmoneyAcceptedBrands(): List<EmoneyAcceptedBrandsEntity>
}
