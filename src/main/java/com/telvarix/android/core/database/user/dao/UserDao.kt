/*
 * Declares the Room operations on the User table, two of them streamed as Flow. upsert and
 * replaceUsers are default methods built from the other calls and marked @Transaction, so each
 * one's steps commit or roll back together.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.telvarix.android.core.database.user.entity.UserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {

    @Transaction
    suspend fun upsert(user: UserEntity) {
        // The insert is ignored on conflict and returns -1, so update the existing row instead
        if (insert(user) == -1L) {
            update(user)
        }
    }

    /**
     * Replaces the stored users by [users], keeping the rows of [deviceIdentifiers].
     */
    @Transaction
    suspend fun replaceUsers(users: List<UserEntity>, deviceIdentifiers: List<String>) {
        // Delete runs first so the kept rows survive, and saveAll then overwrites any kept row
        // that also appears in users.
        deleteAllExcept(deviceIdentifiers)
        saveAll(users)
    }

    /**
     * Returns the new rowid, or -1 when the key already exists, which upsert relies on.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(user: UserEntity): Long

    // Known users keep their stored row.
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(users: List<UserEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(user: UserEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAll(users: List<UserEntity>)

    @Update
    suspend fun update(user: UserEntity)

    @Query("DELETE FROM User WHERE identifier NOT IN (:identifiers)")
    suspend fun deleteAllExcept(identifiers: List<String>)

    @Query("DELETE FROM User WHERE identifier = :identifier")
    suspend fun delete(identifier: String)

    @Query("SELECT * FROM User WHERE identifier = :identifier")
    suspend fun find(identifier: String): UserEntity?

    @Query("SELECT * FROM User WHERE identifier = :identifier")
    fun observeUser(identifier: String): Flow<UserEntity?>

    /**
     * Null fullName values sort first, as SQLite orders NULL below any text.
     */
    @Query("SELECT * FROM User ORDER BY fullName")
    fun loadUsers(): Flow<List<UserEntity>>
}
