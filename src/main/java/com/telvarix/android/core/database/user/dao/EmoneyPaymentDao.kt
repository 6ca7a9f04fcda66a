/*
 * Declares Room queries for EmoneyPayments rows. They cover insert, update, delete by identifier,
 * a Flow of rows with one status ordered newest unconfirmedAt first, and a lookup by
 * thincaDealNumber.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.telvarix.android.core.database.user.entity.EmoneyPaymentsEntity
import kotlinx.coroutines.flow.Flow

@Dao
public interface EmoneyPaymentDao {
  /**
   * With the default conflict strategy, an insert that clashes with an existing key aborts and
   * throws.
   */
  @Insert
  public suspend fun insert(emoneyPayments: EmoneyPaymentsEntity)

  @Query("delete from EmoneyPayments where identifier = :identifier")
  public suspend fun deleteByIdentifier(identifier: String)

  @Query("SELECT * FROM EmoneyPayments WHERE status = :status ORDER BY unconfirmedAt DESC")
  public fun observeByStatus(status: String): Flow<List<EmoneyPaymentsEntity>>

  @Update
  public suspend fun update(emoneyPayments: EmoneyPaymentsEntity)

  @Query("SELECT * FROM EmoneyPayments WHERE thincaDealNumber = :thincaDealNumber LIMIT 1")
  public suspend fun findByThincaDealNumber(thincaDealNumber: String): EmoneyPaymentsEntity?
}
