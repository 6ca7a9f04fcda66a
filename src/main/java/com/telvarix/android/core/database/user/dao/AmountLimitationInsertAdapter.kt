/*
 * Writes one AmountLimitationEntity into the AmountLimitation table with an insert-or-replace
 * statement, binding its four fields to the placeholders in column order.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.AmountLimitationEntity

class AmountLimitationInsertAdapter : EntityInsertAdapter<AmountLimitationEntity>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `AmountLimitation` (`shopIdentifier`,`paymentMethod`,`minimumTransactionAmount`,`maximumTransactionAmount`) VALUES (?,?,?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: AmountLimitationEntity,
    ) {
        statement.bindText(1, entity.shopIdentifier)
        statement.bindText(2, entity.paymentMethod)
        // Placeholders are numbered from 1 and must follow the column order in createQuery; both
        // amounts are bound as 64-bit integers.
        statement.bindLong(3, entity.minimumTransactionAmount.toLong())
        statement.bindLong(4, entity.maximumTransactionAmount.toLong())
    }
}
