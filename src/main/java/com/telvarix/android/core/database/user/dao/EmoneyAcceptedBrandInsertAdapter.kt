/*
 * Binds an EmoneyAcceptedBrandsEntity to an insert-or-replace statement for the
 * EmoneyAcceptedBrands table, filling placeholders 1 to 4 in the column order of createQuery.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.EmoneyAcceptedBrandsEntity

class EmoneyAcceptedBrandInsertAdapter : EntityInsertAdapter<EmoneyAcceptedBrandsEntity>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `EmoneyAcceptedBrands` (`name`,`minimumTransactionAmount`,`maximumTransactionAmount`,`shopIdentifier`) VALUES (?,?,?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: EmoneyAcceptedBrandsEntity,
    ) {
        statement.bindText(1, entity.name)
        val _tmpMinimumTransactionAmount: Int? = entity.minimumTransactionAmount
        // The minimum amount is nullable, so null binds SQL NULL to placeholder 2, while a value
        // such as 500 binds 500L.
        if (_tmpMinimumTransactionAmount == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, _tmpMinimumTransactionAmount.toLong())
        }
        // The maximum is bound directly because the entity never leaves it null.
        statement.bindLong(3, entity.maximumTransactionAmount.toLong())
        statement.bindText(4, entity.shopIdentifier)
    }
}
