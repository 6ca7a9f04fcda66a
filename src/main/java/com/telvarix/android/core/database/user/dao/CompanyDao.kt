package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.user.entity.CompanyEntity

/**
 * Data access object for managing [CompanyEntity] data.
 *
 * This interface provides methods for querying, inserting, and updating
 * [CompanyEntity] objects in the database.
 */
@Dao
public interface CompanyDao {
  /**
   * Inserts or updates a [CompanyEntity] object in the database.
   *
   * @param company The [CompanyEntity] object to insert or update.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insert(company: CompanyEntity)

  /**
   * Retrieves the [CompanyEntity] object from the database.
   *
   * There should only be one row in the database, so this query
   * returns only one value and implies Limit 1.
   *
   * @return The [CompanyEntity] object, or null if it doesn't exist in the database.
   */
  @Query("SELECT * FROM Company LIMIT 1")
  public suspend fun getCompany(): CompanyEntity?
}
