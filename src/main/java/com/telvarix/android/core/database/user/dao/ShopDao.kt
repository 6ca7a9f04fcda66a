/*
 * Saves a single shop row by insert-or-update and exposes it as an observable stream keyed by
 * identifier; upsert relies on insert ignoring conflicts so it can fall back to update.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.telvarix.android.core.database.user.entity.ShopEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ShopDao {

    @Transaction
    suspend fun upsert(shop: ShopEntity) {
        // The insert is ignored on conflict and returns -1, so update the existing row instead
        if (insert(shop) == -1L) {
            // Room's update matches the row by the entity's primary key and overwrites every
            // column with the new values.
            update(shop)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(shop: ShopEntity): Long

    @Update
    suspend fun update(shop: ShopEntity)

    /**
     * The Flow emits null while no shop has this identifier.
     */
    @Query("SELECT * FROM Shop WHERE identifier = :shopIdentifier")
    fun getByShopIdentifier(shopIdentifier: String): Flow<ShopEntity?>
}
