/*
 * Defines the per-user Room database and hands out its DAOs. Callers go through getInstance, which
 * turns the user name into a hashed file name. It builds the database once with the migration list
 * and an open callback, then caches it in a map keyed by the unhashed name. Later calls for the
 * same name reuse that instance, so every caller in the process shares one database per user.
 */
package com.telvarix.android.core.database.user

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.database.user.dao.AccountHolderDao
import com.telvarix.android.core.database.user.dao.AmountLimitationDao
import com.telvarix.android.core.database.user.dao.BalanceStatementDao
import com.telvarix.android.core.database.user.dao.BankAccountDao
import com.telvarix.android.core.database.user.dao.CompanyDao
import com.telvarix.android.core.database.user.dao.CorporateDisplayableDao
import com.telvarix.android.core.database.user.dao.DepositDao
import com.telvarix.android.core.database.user.dao.DepositSettingsDao
import com.telvarix.android.core.database.user.dao.EmoneyAcceptedBrandDao
import com.telvarix.android.core.database.user.dao.EmoneyPaymentDao
import com.telvarix.android.core.database.user.dao.ReceiptDao
import com.telvarix.android.core.database.user.dao.SettingsDao
import com.telvarix.android.core.database.user.dao.ShopDao
import com.telvarix.android.core.database.user.dao.SupportInformationDao
import com.telvarix.android.core.database.user.dao.UserDao
import com.telvarix.android.core.database.user.migration.DepositFeeMigration
import com.telvarix.android.core.database.user.migration.DropTransactionTablesMigration
import com.telvarix.android.core.database.user.migration.EmoneyAmountLimitMigration
import com.telvarix.android.core.database.user.migration.ReportViewsMigration
import com.telvarix.android.core.database.user.migration.ShopSupportColumnsMigration
import com.telvarix.android.core.database.user.migration.BalanceStatementMigration
import com.telvarix.android.core.database.user.migration.TransactionTableMigration
import com.telvarix.android.core.database.user.migration.from76to88.Migrations76to88
import com.telvarix.android.core.database.user.migration.from87to88.Migrations
import com.telvarix.android.core.utils.HashUtils
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

abstract class UserDatabase : RoomDatabase() {

    abstract fun amountLimitationDao(): AmountLimitationDao

    abstract fun accountHolderDao(): AccountHolderDao

    abstract fun balanceStatementDao(): BalanceStatementDao

    abstract fun bankAccountDao(): BankAccountDao

    abstract fun corporateDisplayableDao(): CorporateDisplayableDao

    abstract fun companyDao(): CompanyDao

    abstract fun depositDao(): DepositDao

    abstract fun depositSettingsDao(): DepositSettingsDao

    abstract fun emoneyPaymentsDao(): EmoneyPaymentDao

    abstract fun emoneyAcceptedBrandsDao(): EmoneyAcceptedBrandDao

    abstract fun receiptDao(): ReceiptDao

    abstract fun settingsDao(): SettingsDao

    abstract fun shopDao(): ShopDao

    abstract fun supportInformationDao(): SupportInformationDao

    abstract fun userDao(): UserDao

    companion object {

        private const val NAME_SUFFIX: String = "android_id"
        /**
         * Returned by getVersion. The newest migration in this package, 95 to 96, ends at this
         * number.
         */
        private const val VERSION: Int = 96

        /**
         * Keyed by the name passed to getInstance, not the hashed file name. Entries are never
         * removed here, so a built database stays cached for the rest of the process.
         */
        @Volatile
        private var instances: MutableMap<String, UserDatabase> = ConcurrentHashMap()

        @JvmStatic fun getInstance(
            @ForApplication context: Context,
            name: String
        ): UserDatabase {
            val databaseName = createDatabaseName(name)
            // Double-checked lookup: the concurrent map is first read without a lock, then
            // rechecked under the companion's monitor. This stops two threads asking for a new
            // name from both building a database.
            return instances[name] ?: synchronized(this) {
                // Returning from inside this lambda exits getInstance with the instance another
                // thread stored while this one waited for the lock.
                instances[name]?.also {
                    return it
                }

                buildDatabase(context, databaseName).also {
                    instances[name] = it
                }
            }
        }

        @JvmStatic fun getVersion(): Int {
            return VERSION
        }

        /**
         * Registers the open callback and the migrations from getMigrations. When no registered
         * path reaches the current version, the destructive fallback lets Room recreate the
         * database rather than throw.
         */
        private fun buildDatabase(
            @ForApplication context: Context,
            name: String
        ) =
            Room.databaseBuilder(context, UserDatabase::class.java, name)
                .addCallback(callback)
                .addMigrations(
                    *getMigrations()
                )
                .fallbackToDestructiveMigration(false)
                .build()

        @Suppress("MagicNumber")
        private fun createDatabaseName(name: String): String {
            // Hashes a fixed prefix, NAME_SUFFIX and the name with HashUtils.sha1Hex, so the same
            // name always yields the same file name. Either checked exception from hashing becomes
            // an unchecked IllegalStateException.
            return try {
                HashUtils.sha1Hex("SECRET_KEY_PLACEHOLDER:$NAME_SUFFIX:$name")
            } catch (e: NoSuchAlgorithmException) {
                throw IllegalStateException("Failed to determine database name.")
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException("Failed to determine database name.")
            }
        }

        /**
         * Room chooses migrations by their start and end versions, so the order of this array does
         * not set the order in which they run.
         */
        private fun getMigrations(): Array<Migration> = arrayOf(
            Migrations76to88.migration,
            ReportViewsMigration.migration,
            TransactionTableMigration.migration,
            BalanceStatementMigration.migration,
            Migrations.getMigration(),
            DepositFeeMigration.migration,
            DropTransactionTablesMigration.migration,
            ShopSupportColumnsMigration.migration,
            EmoneyAmountLimitMigration.migration
        )

        private val callback = object : Callback() {

            // Runs on every open, because SQLite enforces foreign keys only when they are enabled
            // on the connection. It also raises the prepared-statement cache to 100 entries.
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                db.setForeignKeyConstraintsEnabled(true)
                db.setMaxSqlCacheSize(100)
            }
        }
    }
}
