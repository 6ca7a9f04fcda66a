package com.telvarix.android.core.database.user.migration.from76to88.table

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.sqlite.db.SupportSQLiteDatabase

internal class UserTable : TableMigration() {

    override val tableName: String
        get() = "User"

    override val createTableSql: String
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`identifier` TEXT NOT NULL, " +
                "`fullName` TEXT, " +
                "`email` TEXT COLLATE NOCASE, " +
                "`suspended` INTEGER, " +
                "`role` TEXT, " +
                "`shopIdentifier` TEXT NOT NULL, " +
                "PRIMARY KEY(`identifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE NO ACTION )"

    override val indexSql: List<String>
        get() = listOf(
            "CREATE INDEX IF NOT EXISTS `user_shop_identifier__index` ON `$tableName` (`shopIdentifier`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `user_email__index` ON `$tableName` (`email`)"
        )

    /**
     * The copy goes row by row instead of using INSERT ... SELECT so that each insert can use
     * CONFLICT_IGNORE. A row that breaks the primary key or a NOT NULL column is skipped instead
     * of aborting the migration.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        // Reading in ascending _id order means that, among rows sharing an identifier, the
        // earliest is inserted and the later ones are ignored.
        val cursor = database.query(
            "SELECT * FROM $tableName ORDER BY _id ASC"
        )

        val identifierColumnIndex = cursor.getColumnIndex("identifier")
        val fullNameColumnIndex = cursor.getColumnIndex("fullName")
        val emailColumnIndex = cursor.getColumnIndex("email")
        val suspendedColumnIndex = cursor.getColumnIndex("suspended")
        val roleColumnIndex = cursor.getColumnIndex("role")
        val shopIdentifierColumnIndex = cursor.getColumnIndex("shopIdentifier")

        val values = buildList {
            while (cursor.moveToNext()) {
                val identifier = cursor.getString(identifierColumnIndex)
                // Nullable columns are checked with isNull first so that a stored NULL stays null
                // in the copied row instead of becoming a value.
                val fullName = if (cursor.isNull(fullNameColumnIndex)) null else cursor.getString(fullNameColumnIndex)
                val email = if (cursor.isNull(emailColumnIndex)) null else cursor.getString(emailColumnIndex)
                val suspended = if (cursor.isNull(suspendedColumnIndex)) null else cursor.getInt(suspendedColumnIndex)
                val role = if (cursor.isNull(roleColumnIndex)) null else cursor.getString(roleColumnIndex)
                val shopIdentifier = cursor.getString(shopIdentifierColumnIndex)

                val contentValues = ContentValues().apply {
                    put("identifier", identifier)
                    put("fullName", fullName)
                    put("email", email)
                    put("suspended", suspended)
                    put("role", role)
                    put("shopIdentifier", shopIdentifier)
                }

                add(contentValues)
            }
        }

        // The cursor is closed only after every row has been read into memory, and before the
        // first insert.
        cursor.close()

        // An ignored row makes insert return -1, and that result is not checked.
        values.forEach { it ->
            database.insert(
                tempTableName,
                SQLiteDatabase.CONFLICT_IGNORE,
                it
            )
        }
    }
}
