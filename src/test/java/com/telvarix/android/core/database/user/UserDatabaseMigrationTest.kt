/*
 * Writes a user database file by hand at version 76, then opens it through
 * UserDatabase.getInstance and checks that the migrations bring it to the current version without
 * losing its shop and user rows. A second test opens a database for a user who has nothing stored
 * and checks that its single-row loads come back as null instead of failing. Each test builds its
 * user id from System.nanoTime, so its database file name does not match a file left by an earlier
 * run.
 */
package com.telvarix.android.core.database.user

import android.database.sqlite.SQLiteDatabase
import com.telvarix.android.core.database.user.migration.from76to88.Migrations76to88
import com.telvarix.android.core.utils.HashUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A user's database left at version 76 (tables as 76→88 copies them) is carried by the migrations (76→88, then on to the current version) when opened. */
@RunWith(RobolectricTestRunner::class)
class UserDatabaseMigrationTest {

    @Test
    fun aVersion76DatabaseOpensAtTheCurrentSchemaWithItsShopKept() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The file name below is derived from this id, so a unique id makes openOrCreateDatabase
        // start from an empty file.
        val userId = "usr_m${System.nanoTime()}"
        // The file a version 76 install left for this user (the name UserDatabase gives it).
        val file = context.getDatabasePath(HashUtils.sha1Hex("SECRET_KEY_PLACEHOLDER:android_id:$userId"))
        // openOrCreateDatabase does not create missing directories, and the database directory may
        // not exist yet in a fresh application.
        file.parentFile!!.mkdirs()
        // use closes this connection before getInstance opens the same file for migration.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            Migrations76to88.getTables().forEach { db.execSQL(it.createTableSql.replace(it.newTableName, it.tableName)) }
            // The create statements lack _id, and the insert below sets it.
            db.execSQL("ALTER TABLE User ADD COLUMN _id INTEGER")
            db.execSQL("INSERT INTO Shop (identifier, shopName, currency) VALUES (?, ?, ?)", arrayOf("shop_76", "Old shop", "JPY"))
            db.execSQL("INSERT INTO User (_id, identifier, fullName, email, suspended, role, shopIdentifier) VALUES (1, ?, ?, ?, 0, ?, ?)",
                arrayOf("usr_76", "Hanako", "hanako@shop.invalid", "staff", "shop_76"))
            // This version number is what makes opening the file start the migrations from 76.
            db.version = 76
        }

        val database = UserDatabase.getInstance(context, userId)

        // first takes the flow's first emission; the !! fails the test if the migration dropped
        // the shop row.
        val shop = database.shopDao().getByShopIdentifier("shop_76").first()!!
        assertEquals("Old shop", shop.shopName)
        assertEquals("JPY", shop.currency)
        assertEquals("hanako@shop.invalid", database.userDao().find("usr_76")?.email)
        // A version equal to getVersion shows that every step after 76→88 also ran.
        assertEquals(UserDatabase.getVersion(), database.openHelper.readableDatabase.version)
    }

    @Test
    fun aNewUsersDatabaseReadsNothingStoredYetAsNull() = runBlocking {
        val database = UserDatabase.getInstance(RuntimeEnvironment.getApplication(), "usr_n${System.nanoTime()}")

        // Each of these loads must answer null on an empty table rather than throw.
        assertNull(database.accountHolderDao().loadAccountHolder())
        assertNull(database.companyDao().getCompany())
        assertNull(database.depositSettingsDao().load().first())
    }
}
