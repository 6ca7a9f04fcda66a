package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.user.entity.BalanceStatementEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data access object for managing [BalanceStatementEntity] data.
 *
 * This Data Access Object provides methods for querying and managing the
 * `BalanceStatement` table in the database. It supports inserting or updating
 * shop balance details and retrieving live data as a [Flow].
 */
@Dao
public interface BalanceStatementDao {
  /**
   * Loads the balance statement (charged, refunded, transactionFees, depositFee).
   *
   * @return A [Flow] that emits the balance as a [BalanceStatementEntity]
   * when data changes in the database.
   */
  @Query("SELECT * FROM BalanceStatement LIMIT 1")
  public fun load(): Flow<BalanceStatementEntity?>

  /**
   * Inserts or replaces shop balance data in the database. If an entry
   * already exists, it will be replaced.
   *
   * @param balanceStatement The [BalanceStatementEntity] to be inserted or updated.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insert(balanceStatement: BalanceStatementEntity)
}
