/*
 * Rebuilds the User table for this schema step. Unlike the other tables here, copyData reads every
 * existing row through a cursor, turns each row into ContentValues, and inserts the rows one at a
 * time into the temporary table with conflicts ignored. Rows that clash on identifier, or that
 * hold a null identifier or shopIdentifier, are therefore skipped instead of failing the step.
 * Each user refers to a Shop row through shopIdentifier.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

/**
 * User table [TableMigration].
 *
 */
class UserTable : TableMigration() {

    override val tableName = "User"


    override val createTableSql get() =
        "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
            "`identifier` TEXT NOT NULL, " +
            "`fullName` TEXT, " +
            "`email` TEXT COLLATE NOCASE, " +
            "`suspended` INTEGER, " +
            "`role` TEXT, " +
            "`shopIdentifier` TEXT NOT NULL, " +
            "PRIMARY KEY(`identifier`), " +
            "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
            "ON UPDATE NO ACTION ON DELETE NO ACTION )"

    override val indexStatements get() = listOf(
        "CREATE INDEX IF NOT EXISTS `user_shop_identifier__index` " +
            "ON `$tableName` (`shopIdentifier`)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `user_email__index` " +
            "ON `$tableName` (`email`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // Rows are read in ascending _id order. When two rows share an identifier, the one with
        // the lower _id is inserted first and the later one is dropped by CONFLICT_IGNORE. The
        // source table must have an _id column, which the new layout does not declare.
        val cursor = database.query("SELECT * FROM $tableName ORDER BY _id ASC")

        // Column positions are looked up once by name before the loop; getColumnIndex returns -1
        // for a name the source table lacks.
        val idColumnIndex = cursor.getColumnIndex("identifier")
        val fullNameColumnIndex = cursor.getColumnIndex("fullName")
        val emailColumnIndex = cursor.getColumnIndex("email")
        val suspendedColumnIndex = cursor.getColumnIndex("suspended")
        val roleColumnIndex = cursor.getColumnIndex("role")
        val shopColumnIndex = cursor.getColumnIndex("shopIdentifier")

        val values = mutableListOf<ContentValues>()
        while (cursor.moveToNext()) {
            // identifier and shopIdentifier are read without a null check. A null in either is put
            // as null, and because both target columns are NOT NULL, that row's insert is skipped.
            val id = cursor.getString(idColumnIndex)
            // Nullable columns are checked with isNull first so that a stored NULL stays null;
            // getInt alone could not tell a NULL suspended value from 0.
            val fullName = if (cursor.isNull(fullNameColumnIndex)) null else cursor.getString(fullNameColumnIndex)
            val email = if (cursor.isNull(emailColumnIndex)) null else cursor.getString(emailColumnIndex)
            val suspended = if (cursor.isNull(suspendedColumnIndex)) null else cursor.getInt(suspendedColumnIndex)
            val role = if (cursor.isNull(roleColumnIndex)) null else cursor.getString(roleColumnIndex)
            val shopIdentifier = cursor.getString(shopColumnIndex)

            val contentValues = ContentValues()
            contentValues.put("identifier", id)
            contentValues.put("fullName", fullName)
            contentValues.put("email", email)
            contentValues.put("suspended", suspended)
            contentValues.put("role", role)
            contentValues.put("shopIdentifier", shopIdentifier)
            values.add(contentValues)
        }

        // All rows are gathered and the cursor is closed before any insert, so reading and writing
        // never overlap, at the cost of holding the whole table in memory at once.
        cursor.close()

        // insert returns -1 for a row skipped by CONFLICT_IGNORE. The result is not checked here,
        // so a dropped row leaves no record.
        values.forEach { contentValues ->
            database.insert(tempTableName, SQLiteDatabase.CONFLICT_IGNORE, contentValues)
        }
    }
}
