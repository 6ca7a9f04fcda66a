/*
 * Uses the same column order and binding as UserInsertAdapter, but createQuery uses INSERT OR
 * REPLACE, so a user row whose insert conflicts with a stored row is overwritten instead of
 * skipped.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.UserEntity

class UserReplaceAdapter : EntityInsertAdapter<UserEntity>() {
  /**
   * On a constraint conflict, SQLite deletes the conflicting row and inserts this one, so every
   * column, nulls included, takes the entity's values rather than keeping the old ones.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `User` (`identifier`,`fullName`,`email`,`suspended`,`role`,`shopIdentifier`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
    statement.bindText(1, entity.identifier)
    val _tmpFullName: String? = entity.fullName
    if (_tmpFullName == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpFullName)
    }
    val _tmpEmail: String? = entity.email
    if (_tmpEmail == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpEmail)
    }
    // suspended maps true to 1, false to 0 and null to NULL.
    val _tmpSuspended: Boolean? = entity.suspended
    val _tmp: Int? = _tmpSuspended?.let { if (it) 1 else 0 }
    if (_tmp == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmp.toLong())
    }
    val _tmpRole: String? = entity.role
    if (_tmpRole == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpRole)
    }
    statement.bindText(6, entity.shopIdentifier)
  }
}
