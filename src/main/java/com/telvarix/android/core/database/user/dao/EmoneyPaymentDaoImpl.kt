/*
 * Stores and reads e-money payment rows in the EmoneyPayments table through Room's SQLite driver
 * API. Both write paths go through statement adapters that bind the entity's 24 columns by
 * position. Both read paths look up column indices by name and then rebuild each entity field by
 * field. Timestamps go through one shared DateTimeConverter: formatted to text on write and parsed
 * back on read. Suspending calls run inside performSuspending with read-only and transaction
 * flags, while observeByStatus returns a Flow that re-runs its query whenever Room reports a
 * change to the EmoneyPayments table.
 */
package com.telvarix.android.core.database.user.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.DateTimeConverter
import com.telvarix.android.core.database.user.entity.EmoneyPaymentsEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implementation of [EmoneyPaymentDao] backed by the EmoneyPayments table
 */
class EmoneyPaymentDaoImpl(val database: RoomDatabase) : EmoneyPaymentDao {
    /**
     * One converter instance serves both adapters and both readers. On write, formatDateTime turns
     * each timestamp into text, and a null result is stored as SQL NULL. On read, parseDateTime
     * receives either that text or null.
     */
    private val converter = DateTimeConverter()

    /**
     * Insert adapter. Placeholders are 1-based and must match the column list in createQuery one
     * for one. Adding or reordering a column therefore means changing this query, this bind, the
     * update adapter and both readers together, or values land in the wrong columns.
     */
    val insertionAdapter = object : EntityInsertAdapter<EmoneyPaymentsEntity>() {
        // OR ABORT means a row that breaks a table constraint makes the statement fail with an
        // error, rather than replacing or skipping the stored row. The error reaches the caller of
        // insert.
        protected override fun createQuery() = "INSERT OR ABORT INTO `EmoneyPayments` (`identifier`,`status`,`brand`,`amount`,`memo`,`latitude`,`longitude`,`terminalId`,`initialCardBalance`,`finalCardBalance`,`cardNumber`,`sprwid`,`thincaDealNumber`,`refundedThincaDealNumber`,`succeededAt`,`unconfirmedAt`,`refundedAt`,`approvalCode`,`fee`,`terminalSerial`,`terminalModel`,`userName`,`refundUserName`,`refundedApprovalCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // identifier, status, brand and terminalId are passed straight to bindText, which takes a
        // non-null String, so these four must always be present. Every other field is checked and
        // bound as NULL when missing.
        override fun bind(statement: SQLiteStatement, entity: EmoneyPaymentsEntity) {
            statement.bindText(1, entity.identifier)
            statement.bindText(2, entity.status)
            statement.bindText(3, entity.brand)
            // Integer fields are widened to Long for bindLong. For example, an amount of 1500 is
            // stored as 1500L, and a null amount is stored as NULL rather than 0.
            if (entity.amount == null) statement.bindNull(4) else statement.bindLong(4, entity.amount.toLong())
            if (entity.memo == null) statement.bindNull(5) else statement.bindText(5, entity.memo)
            // Coordinates are widened from Float to Double for storage, which is exact. The
            // readers narrow them back with toFloat, so a value written here reads back as the
            // same Float.
            if (entity.latitude == null) statement.bindNull(6) else statement.bindDouble(6, entity.latitude.toDouble())
            if (entity.longitude == null) statement.bindNull(7) else statement.bindDouble(7, entity.longitude.toDouble())
            statement.bindText(8, entity.terminalId)
            if (entity.initialCardBalance == null) statement.bindNull(9) else statement.bindLong(9, entity.initialCardBalance.toLong())
            if (entity.finalCardBalance == null) statement.bindNull(10) else statement.bindLong(10, entity.finalCardBalance.toLong())
            if (entity.cardNumber == null) statement.bindNull(11) else statement.bindText(11, entity.cardNumber)
            if (entity.sprwid == null) statement.bindNull(12) else statement.bindText(12, entity.sprwid)
            if (entity.thincaDealNumber == null) statement.bindNull(13) else statement.bindText(13, entity.thincaDealNumber)
            if (entity.refundedThincaDealNumber == null) statement.bindNull(14) else statement.bindText(14, entity.refundedThincaDealNumber)
            // The timestamp is formatted first, and NULL is bound whenever the converter returns
            // null, not only when the field itself is null.
            val succeededAt = converter.formatDateTime(entity.succeededAt)
            if (succeededAt == null) statement.bindNull(15) else statement.bindText(15, succeededAt)
            val unconfirmedAt = converter.formatDateTime(entity.unconfirmedAt)
            if (unconfirmedAt == null) statement.bindNull(16) else statement.bindText(16, unconfirmedAt)
            val refundedAt = converter.formatDateTime(entity.refundedAt)
            if (refundedAt == null) statement.bindNull(17) else statement.bindText(17, refundedAt)
            if (entity.approvalCode == null) statement.bindNull(18) else statement.bindText(18, entity.approvalCode)
            if (entity.fee == null) statement.bindNull(19) else statement.bindLong(19, entity.fee.toLong())
            if (entity.terminalSerial == null) statement.bindNull(20) else statement.bindText(20, entity.terminalSerial)
            if (entity.terminalModel == null) statement.bindNull(21) else statement.bindText(21, entity.terminalModel)
            if (entity.userName == null) statement.bindNull(22) else statement.bindText(22, entity.userName)
            if (entity.refundUserName == null) statement.bindNull(23) else statement.bindText(23, entity.refundUserName)
            if (entity.refundedApprovalCode == null) statement.bindNull(24) else statement.bindText(24, entity.refundedApprovalCode)
        }
    }

    /**
     * Runs as a writable transaction (isReadOnly false, inTransaction true). An abort from the
     * insert statement rolls back and is thrown from this suspend call.
     */
    override suspend fun insert(emoneyPayments: EmoneyPaymentsEntity): Unit = performSuspending(database, false, true) { connection ->
        insertionAdapter.insert(connection, emoneyPayments)
    }

    /**
     * Update adapter. It binds the same 24 values in the same order as the insert adapter, plus a
     * 25th placeholder for the WHERE key. If no stored row has that identifier, nothing is changed
     * and no error is raised.
     */
    val updateAdapter = object : EntityDeleteOrUpdateAdapter<EmoneyPaymentsEntity>() {
        // Every column is overwritten, including the nullable ones. Passing an entity with a null
        // memo or fee clears the stored value rather than keeping it.
        protected override fun createQuery() = "UPDATE OR ABORT `EmoneyPayments` SET `identifier` = ?,`status` = ?,`brand` = ?,`amount` = ?,`memo` = ?,`latitude` = ?,`longitude` = ?,`terminalId` = ?,`initialCardBalance` = ?,`finalCardBalance` = ?,`cardNumber` = ?,`sprwid` = ?,`thincaDealNumber` = ?,`refundedThincaDealNumber` = ?,`succeededAt` = ?,`unconfirmedAt` = ?,`refundedAt` = ?,`approvalCode` = ?,`fee` = ?,`terminalSerial` = ?,`terminalModel` = ?,`userName` = ?,`refundUserName` = ?,`refundedApprovalCode` = ? WHERE `identifier` = ?"

        override fun bind(statement: SQLiteStatement, entity: EmoneyPaymentsEntity) {
            statement.bindText(1, entity.identifier)
            statement.bindText(2, entity.status)
            statement.bindText(3, entity.brand)
            if (entity.amount == null) statement.bindNull(4) else statement.bindLong(4, entity.amount.toLong())
            if (entity.memo == null) statement.bindNull(5) else statement.bindText(5, entity.memo)
            if (entity.latitude == null) statement.bindNull(6) else statement.bindDouble(6, entity.latitude.toDouble())
            if (entity.longitude == null) statement.bindNull(7) else statement.bindDouble(7, entity.longitude.toDouble())
            statement.bindText(8, entity.terminalId)
            if (entity.initialCardBalance == null) statement.bindNull(9) else statement.bindLong(9, entity.initialCardBalance.toLong())
            if (entity.finalCardBalance == null) statement.bindNull(10) else statement.bindLong(10, entity.finalCardBalance.toLong())
            if (entity.cardNumber == null) statement.bindNull(11) else statement.bindText(11, entity.cardNumber)
            if (entity.sprwid == null) statement.bindNull(12) else statement.bindText(12, entity.sprwid)
            if (entity.thincaDealNumber == null) statement.bindNull(13) else statement.bindText(13, entity.thincaDealNumber)
            if (entity.refundedThincaDealNumber == null) statement.bindNull(14) else statement.bindText(14, entity.refundedThincaDealNumber)
            val succeededAt = converter.formatDateTime(entity.succeededAt)
            if (succeededAt == null) statement.bindNull(15) else statement.bindText(15, succeededAt)
            val unconfirmedAt = converter.formatDateTime(entity.unconfirmedAt)
            if (unconfirmedAt == null) statement.bindNull(16) else statement.bindText(16, unconfirmedAt)
            val refundedAt = converter.formatDateTime(entity.refundedAt)
            if (refundedAt == null) statement.bindNull(17) else statement.bindText(17, refundedAt)
            if (entity.approvalCode == null) statement.bindNull(18) else statement.bindText(18, entity.approvalCode)
            if (entity.fee == null) statement.bindNull(19) else statement.bindLong(19, entity.fee.toLong())
            if (entity.terminalSerial == null) statement.bindNull(20) else statement.bindText(20, entity.terminalSerial)
            if (entity.terminalModel == null) statement.bindNull(21) else statement.bindText(21, entity.terminalModel)
            if (entity.userName == null) statement.bindNull(22) else statement.bindText(22, entity.userName)
            if (entity.refundUserName == null) statement.bindNull(23) else statement.bindText(23, entity.refundUserName)
            if (entity.refundedApprovalCode == null) statement.bindNull(24) else statement.bindText(24, entity.refundedApprovalCode)
            // The WHERE key gets the same value as placeholder 1, so a row is located by its
            // identifier and keeps it. This call cannot rename a row's identifier.
            statement.bindText(25, entity.identifier)
        }
    }

    /**
     * handle returns the number of changed rows, but this method returns Unit, so a missing row is
     * not reported. It runs inside a writable transaction like insert.
     */
    override suspend fun update(emoneyPayments: EmoneyPaymentsEntity): Unit = performSuspending(database, false, true) { connection ->
        updateAdapter.handle(connection, emoneyPayments)
    }

    /**
     * Read-only and outside a transaction. It returns null when no row matches. When several rows
     * share the same thincaDealNumber, it returns only the first one SQLite steps to, and the
     * query has no ORDER BY, so which one is not fixed.
     */
    override suspend fun findByThincaDealNumber(thincaDealNumber: String): EmoneyPaymentsEntity? = performSuspending(database, true, false) { connection ->
        val _sql = "SELECT * FROM EmoneyPayments WHERE thincaDealNumber = ?;"
        // The try/finally closes the prepared statement on every path, including when a column
        // lookup or a getter throws.
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            // A NULL column never equals the bound value in SQL, so rows whose thincaDealNumber is
            // NULL can never be found by this lookup.
            _stmt.bindText(_argIndex, thincaDealNumber)
            // Indices are resolved once, by name, before any row is read. getColumnIndexOrThrow
            // throws if SELECT * no longer returns a column of that name, so the table schema and
            // this mapping must stay in step.
            val _columnIndexOfIdentifier = getColumnIndexOrThrow(_stmt, "identifier")
            val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
            val _columnIndexOfBrand = getColumnIndexOrThrow(_stmt, "brand")
            val _columnIndexOfAmount = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfMemo = getColumnIndexOrThrow(_stmt, "memo")
            val _columnIndexOfLatitude = getColumnIndexOrThrow(_stmt, "latitude")
            val _columnIndexOfLongitude = getColumnIndexOrThrow(_stmt, "longitude")
            val _columnIndexOfTerminalId = getColumnIndexOrThrow(_stmt, "terminalId")
            val _columnIndexOfInitialCardBalance = getColumnIndexOrThrow(_stmt, "initialCardBalance")
            val _columnIndexOfFinalCardBalance = getColumnIndexOrThrow(_stmt, "finalCardBalance")
            val _columnIndexOfCardNumber = getColumnIndexOrThrow(_stmt, "cardNumber")
            val _columnIndexOfSprwid = getColumnIndexOrThrow(_stmt, "sprwid")
            val _columnIndexOfThincaDealNumber = getColumnIndexOrThrow(_stmt, "thincaDealNumber")
            val _columnIndexOfRefundedThincaDealNumber = getColumnIndexOrThrow(_stmt, "refundedThincaDealNumber")
            val _columnIndexOfSucceededAt = getColumnIndexOrThrow(_stmt, "succeededAt")
            val _columnIndexOfUnconfirmedAt = getColumnIndexOrThrow(_stmt, "unconfirmedAt")
            val _columnIndexOfRefundedAt = getColumnIndexOrThrow(_stmt, "refundedAt")
            val _columnIndexOfApprovalCode = getColumnIndexOrThrow(_stmt, "approvalCode")
            val _columnIndexOfFee = getColumnIndexOrThrow(_stmt, "fee")
            val _columnIndexOfTerminalSerial = getColumnIndexOrThrow(_stmt, "terminalSerial")
            val _columnIndexOfTerminalModel = getColumnIndexOrThrow(_stmt, "terminalModel")
            val _columnIndexOfUserName = getColumnIndexOrThrow(_stmt, "userName")
            val _columnIndexOfRefundUserName = getColumnIndexOrThrow(_stmt, "refundUserName")
            val _columnIndexOfRefundedApprovalCode = getColumnIndexOrThrow(_stmt, "refundedApprovalCode")
            // Declared without a value so that each branch below assigns it exactly once.
            val _result: EmoneyPaymentsEntity?
            if (_stmt.step()) {
                // Each nullable column is checked with isNull before it is read. Integers come
                // back as Long and are narrowed with toInt, so a stored 3000000000 would read as
                // -1294967296. Timestamp columns hand null or their text to parseDateTime. The
                // four non-null columns are read with getText directly.
                _result = EmoneyPaymentsEntity(
                    identifier = _stmt.getText(_columnIndexOfIdentifier),
                    status = _stmt.getText(_columnIndexOfStatus),
                    brand = _stmt.getText(_columnIndexOfBrand),
                    amount = if (_stmt.isNull(_columnIndexOfAmount)) null else _stmt.getLong(_columnIndexOfAmount).toInt(),
                    memo = if (_stmt.isNull(_columnIndexOfMemo)) null else _stmt.getText(_columnIndexOfMemo),
                    latitude = if (_stmt.isNull(_columnIndexOfLatitude)) null else _stmt.getDouble(_columnIndexOfLatitude).toFloat(),
                    longitude = if (_stmt.isNull(_columnIndexOfLongitude)) null else _stmt.getDouble(_columnIndexOfLongitude).toFloat(),
                    terminalId = _stmt.getText(_columnIndexOfTerminalId),
                    initialCardBalance = if (_stmt.isNull(_columnIndexOfInitialCardBalance)) null else _stmt.getLong(_columnIndexOfInitialCardBalance).toInt(),
                    finalCardBalance = if (_stmt.isNull(_columnIndexOfFinalCardBalance)) null else _stmt.getLong(_columnIndexOfFinalCardBalance).toInt(),
                    cardNumber = if (_stmt.isNull(_columnIndexOfCardNumber)) null else _stmt.getText(_columnIndexOfCardNumber),
                    sprwid = if (_stmt.isNull(_columnIndexOfSprwid)) null else _stmt.getText(_columnIndexOfSprwid),
                    thincaDealNumber = if (_stmt.isNull(_columnIndexOfThincaDealNumber)) null else _stmt.getText(_columnIndexOfThincaDealNumber),
                    refundedThincaDealNumber = if (_stmt.isNull(_columnIndexOfRefundedThincaDealNumber)) null else _stmt.getText(_columnIndexOfRefundedThincaDealNumber),
                    succeededAt = converter.parseDateTime(if (_stmt.isNull(_columnIndexOfSucceededAt)) null else _stmt.getText(_columnIndexOfSucceededAt)),
                    unconfirmedAt = converter.parseDateTime(if (_stmt.isNull(_columnIndexOfUnconfirmedAt)) null else _stmt.getText(_columnIndexOfUnconfirmedAt)),
                    refundedAt = converter.parseDateTime(if (_stmt.isNull(_columnIndexOfRefundedAt)) null else _stmt.getText(_columnIndexOfRefundedAt)),
                    approvalCode = if (_stmt.isNull(_columnIndexOfApprovalCode)) null else _stmt.getText(_columnIndexOfApprovalCode),
                    fee = if (_stmt.isNull(_columnIndexOfFee)) null else _stmt.getLong(_columnIndexOfFee).toInt(),
                    terminalSerial = if (_stmt.isNull(_columnIndexOfTerminalSerial)) null else _stmt.getText(_columnIndexOfTerminalSerial),
                    terminalModel = if (_stmt.isNull(_columnIndexOfTerminalModel)) null else _stmt.getText(_columnIndexOfTerminalModel),
                    userName = if (_stmt.isNull(_columnIndexOfUserName)) null else _stmt.getText(_columnIndexOfUserName),
                    refundUserName = if (_stmt.isNull(_columnIndexOfRefundUserName)) null else _stmt.getText(_columnIndexOfRefundUserName),
                    refundedApprovalCode = if (_stmt.isNull(_columnIndexOfRefundedApprovalCode)) null else _stmt.getText(_columnIndexOfRefundedApprovalCode),
                )
            } else {
                // No row matched, so the lookup reports null rather than throwing.
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Runs as a writable transaction. Deleting an identifier that is not stored changes nothing
     * and raises nothing. Any active observeByStatus flow sees the change and re-queries.
     */
    override suspend fun deleteByIdentifier(identifier: String): Unit = performSuspending(database, false, true) { connection ->
        val _sql = "DELETE FROM EmoneyPayments WHERE identifier = ?;"
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, identifier)
            // A single step executes the DELETE. Its boolean result is ignored because DELETE
            // produces no result rows.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * createFlow is given the table name EmoneyPayments, so the query re-runs and a fresh list is
     * emitted whenever that table is invalidated, including by insert, update and
     * deleteByIdentifier above. Nothing runs until the flow is collected. The false argument means
     * the query does not run inside a transaction.
     */
    override fun observeByStatus(status: String): Flow<List<EmoneyPaymentsEntity>> = createFlow(database, false, arrayOf("EmoneyPayments")
    ) { connection ->
        val _sql = "SELECT * FROM EmoneyPayments WHERE status = ? ORDER BY unconfirmedAt DESC"
        // The statement is prepared afresh on every re-run of the flow and closed in the finally
        // block below.
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, status)
            // Indices are looked up by name once per query run, not once per row, and the lookup
            // throws if a column has left the table.
            val _columnIndexOfIdentifier = getColumnIndexOrThrow(_stmt, "identifier")
            val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
            val _columnIndexOfBrand = getColumnIndexOrThrow(_stmt, "brand")
            val _columnIndexOfAmount = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfMemo = getColumnIndexOrThrow(_stmt, "memo")
            val _columnIndexOfLatitude = getColumnIndexOrThrow(_stmt, "latitude")
            val _columnIndexOfLongitude = getColumnIndexOrThrow(_stmt, "longitude")
            val _columnIndexOfTerminalId = getColumnIndexOrThrow(_stmt, "terminalId")
            val _columnIndexOfInitialCardBalance = getColumnIndexOrThrow(_stmt, "initialCardBalance")
            val _columnIndexOfFinalCardBalance = getColumnIndexOrThrow(_stmt, "finalCardBalance")
            val _columnIndexOfCardNumber = getColumnIndexOrThrow(_stmt, "cardNumber")
            val _columnIndexOfSprwid = getColumnIndexOrThrow(_stmt, "sprwid")
            val _columnIndexOfThincaDealNumber = getColumnIndexOrThrow(_stmt, "thincaDealNumber")
            val _columnIndexOfRefundedThincaDealNumber = getColumnIndexOrThrow(_stmt, "refundedThincaDealNumber")
            val _columnIndexOfSucceededAt = getColumnIndexOrThrow(_stmt, "succeededAt")
            val _columnIndexOfUnconfirmedAt = getColumnIndexOrThrow(_stmt, "unconfirmedAt")
            val _columnIndexOfRefundedAt = getColumnIndexOrThrow(_stmt, "refundedAt")
            val _columnIndexOfApprovalCode = getColumnIndexOrThrow(_stmt, "approvalCode")
            val _columnIndexOfFee = getColumnIndexOrThrow(_stmt, "fee")
            val _columnIndexOfTerminalSerial = getColumnIndexOrThrow(_stmt, "terminalSerial")
            val _columnIndexOfTerminalModel = getColumnIndexOrThrow(_stmt, "terminalModel")
            val _columnIndexOfUserName = getColumnIndexOrThrow(_stmt, "userName")
            val _columnIndexOfRefundUserName = getColumnIndexOrThrow(_stmt, "refundUserName")
            val _columnIndexOfRefundedApprovalCode = getColumnIndexOrThrow(_stmt, "refundedApprovalCode")
            // A status with no matching rows produces an empty list, never null.
            val _result = mutableListOf<EmoneyPaymentsEntity>()
            // step returns true once per result row and false after the last one, so each matching
            // row is mapped exactly once, in the ORDER BY sequence.
            while (_stmt.step()) {
                // The mapping is the same as in findByThincaDealNumber: NULL checks before each
                // nullable read, integers narrowed from Long with toInt, coordinates narrowed to
                // Float, and timestamps parsed by the shared converter.
                val _item = EmoneyPaymentsEntity(
                    identifier = _stmt.getText(_columnIndexOfIdentifier),
                    status = _stmt.getText(_columnIndexOfStatus),
                    brand = _stmt.getText(_columnIndexOfBrand),
                    amount = if (_stmt.isNull(_columnIndexOfAmount)) null else _stmt.getLong(_columnIndexOfAmount).toInt(),
                    memo = if (_stmt.isNull(_columnIndexOfMemo)) null else _stmt.getText(_columnIndexOfMemo),
                    latitude = if (_stmt.isNull(_columnIndexOfLatitude)) null else _stmt.getDouble(_columnIndexOfLatitude).toFloat(),
                    longitude = if (_stmt.isNull(_columnIndexOfLongitude)) null else _stmt.getDouble(_columnIndexOfLongitude).toFloat(),
                    terminalId = _stmt.getText(_columnIndexOfTerminalId),
                    initialCardBalance = if (_stmt.isNull(_columnIndexOfInitialCardBalance)) null else _stmt.getLong(_columnIndexOfInitialCardBalance).toInt(),
                    finalCardBalance = if (_stmt.isNull(_columnIndexOfFinalCardBalance)) null else _stmt.getLong(_columnIndexOfFinalCardBalance).toInt(),
                    cardNumber = if (_stmt.isNull(_columnIndexOfCardNumber)) null else _stmt.getText(_columnIndexOfCardNumber),
                    sprwid = if (_stmt.isNull(_columnIndexOfSprwid)) null else _stmt.getText(_columnIndexOfSprwid),
                    thincaDealNumber = if (_stmt.isNull(_columnIndexOfThincaDealNumber)) null else _stmt.getText(_columnIndexOfThincaDealNumber),
                    refundedThincaDealNumber = if (_stmt.isNull(_columnIndexOfRefundedThincaDealNumber)) null else _stmt.getText(_columnIndexOfRefundedThincaDealNumber),
                    succeededAt = converter.parseDateTime(if (_stmt.isNull(_columnIndexOfSucceededAt)) null else _stmt.getText(_columnIndexOfSucceededAt)),
                    unconfirmedAt = converter.parseDateTime(if (_stmt.isNull(_columnIndexOfUnconfirmedAt)) null else _stmt.getText(_columnIndexOfUnconfirmedAt)),
                    refundedAt = converter.parseDateTime(if (_stmt.isNull(_columnIndexOfRefundedAt)) null else _stmt.getText(_columnIndexOfRefundedAt)),
                    approvalCode = if (_stmt.isNull(_columnIndexOfApprovalCode)) null else _stmt.getText(_columnIndexOfApprovalCode),
                    fee = if (_stmt.isNull(_columnIndexOfFee)) null else _stmt.getLong(_columnIndexOfFee).toInt(),
                    terminalSerial = if (_stmt.isNull(_columnIndexOfTerminalSerial)) null else _stmt.getText(_columnIndexOfTerminalSerial),
                    terminalModel = if (_stmt.isNull(_columnIndexOfTerminalModel)) null else _stmt.getText(_columnIndexOfTerminalModel),
                    userName = if (_stmt.isNull(_columnIndexOfUserName)) null else _stmt.getText(_columnIndexOfUserName),
                    refundUserName = if (_stmt.isNull(_columnIndexOfRefundUserName)) null else _stmt.getText(_columnIndexOfRefundUserName),
                    refundedApprovalCode = if (_stmt.isNull(_columnIndexOfRefundedApprovalCode)) null else _stmt.getText(_columnIndexOfRefundedApprovalCode),
                )
                // Rows are appended in step order, so the list keeps the unconfirmedAt descending
                // order set by the query.
                _result.add(_item)
            }
            // The finished list is the value emitted by the flow for this run.
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Holds a class-level query rather than per-instance state.
     */
    companion object {
        /**
         * Always returns an empty list. The one converter this class uses is created directly in
         * the converter field rather than supplied from outside.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
