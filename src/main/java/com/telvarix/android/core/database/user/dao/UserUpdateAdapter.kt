/*
 * Overwrites the User row that matches the entity's identifier with all six of its fields; bind
 * fills six SET placeholders and then a seventh for the WHERE clause.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.UserEntity

class UserUpdateAdapter : EntityDeleteOrUpdateAdapter<UserEntity>() {
  /**
   * OR IGNORE skips an update that would break a constraint, and an identifier with no stored row
   * simply changes no row.
   */
  protected override fun createQuery(): String =
      "UPDATE OR IGNORE `User` SET `identifier` = ?,`fullName` = ?,`email` = ?,`suspended` = ?,`role` = ?,`shopIdentifier` = ? WHERE `identifier` = ?"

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
    // Index 7 repeats identifier for the WHERE match, so a user with identifier "u1" is written
    // where identifier = "u1" and keeps that key.
    statement.bindText(7, entity.identifier)
  }
}
