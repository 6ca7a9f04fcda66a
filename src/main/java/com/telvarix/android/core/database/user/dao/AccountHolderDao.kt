/*
 * Declares suspending calls that store an account holder entity and read one back, which may be
 * null.
 */
package com.telvarix.android.core.database.user.dao

import com.telvarix.android.core.database.user.entity.AccountHolderEntity

interface AccountHolderDao {
  public abstract suspend fun saveAccountHolder(accountHolder: AccountHolderEntity)

  public abstract suspend fun loadAccountHolder(): AccountHolderEntity?
}
