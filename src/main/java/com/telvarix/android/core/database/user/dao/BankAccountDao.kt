package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.user.entity.BankAccountEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object (DAO) for managing bank account information for shops.
 *
 * This interface defines the database operations for the `BankAccount` table.
 */
@Dao
public interface BankAccountDao {
  /**
   * Inserts or replaces bank account information for a shop.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insert(bankAccountEntity: BankAccountEntity)

  /**
   * Retrieves the bank account information for a shop as a flow.
   */
  @Query(value = "SELECT * FROM BankAccount LIMIT 1")
  public fun load(): Flow<BankAccountEntity>

  /**
   * Retrieves the bank account information for a shop.
   */
  @Query(value = "SELECT * FROM BankAccount LIMIT 1")
  public suspend fun getBankAccount(): BankAccountEntity
}
