/*
 * Implements UserDatabase over SQLite for a set of shop-linked tables. It creates and drops those
 * tables, checks that the stored schema matches the expected layout, and hands out one DAO object
 * per table group. Room calls createOpenDelegate to get the object that builds, opens, migrates
 * and validates the schema; on open that object turns on foreign keys and then starts the
 * invalidation tracker. The table names are written out separately in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so they must be
 * kept in step by hand. DAOs are built lazily from this database instance, and the type-converter
 * map and the auto-migration list are reported back to Room for setup.
 */
package com.telvarix.android.core.database.user

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.telvarix.android.core.database.user.dao.AccountHolderDao
import com.telvarix.android.core.database.user.dao.AccountHolderDaoImpl
import com.telvarix.android.core.database.user.dao.AmountLimitationDao
import com.telvarix.android.core.database.user.dao.AmountLimitationDao_Impl
import com.telvarix.android.core.database.user.dao.BalanceStatementDao
import com.telvarix.android.core.database.user.dao.BalanceStatementDaoImpl
import com.telvarix.android.core.database.user.dao.BankAccountDao
import com.telvarix.android.core.database.user.dao.BankAccountDaoImpl
import com.telvarix.android.core.database.user.dao.CompanyDao
import com.telvarix.android.core.database.user.dao.CompanyDaoImpl
import com.telvarix.android.core.database.user.dao.CorporateDisplayableDao
import com.telvarix.android.core.database.user.dao.CorporateDisplayableDaoImpl
import com.telvarix.android.core.database.user.dao.DepositDao
import com.telvarix.android.core.database.user.dao.DepositDaoImpl
import com.telvarix.android.core.database.user.dao.DepositSettingsDao
import com.telvarix.android.core.database.user.dao.DepositSettingsDaoImpl
import com.telvarix.android.core.database.user.dao.EmoneyAcceptedBrandDao
import com.telvarix.android.core.database.user.dao.EmoneyAcceptedBrandDao_Impl
import com.telvarix.android.core.database.user.dao.EmoneyPaymentDao
import com.telvarix.android.core.database.user.dao.EmoneyPaymentDaoImpl
import com.telvarix.android.core.database.user.dao.ReceiptDao
import com.telvarix.android.core.database.user.dao.ReceiptDaoImpl
import com.telvarix.android.core.database.user.dao.SettingsDao
import com.telvarix.android.core.database.user.dao.SettingsDaoImpl
import com.telvarix.android.core.database.user.dao.ShopDao
import com.telvarix.android.core.database.user.dao.ShopDao_Impl
import com.telvarix.android.core.database.user.dao.SupportInformationDao
import com.telvarix.android.core.database.user.dao.SupportInformationDaoImpl
import com.telvarix.android.core.database.user.dao.UserDao
import com.telvarix.android.core.database.user.dao.UserDao_Impl
import kotlin.reflect.KClass

/**
 * Suppresses deprecation and unchecked-cast warnings for the whole class below; the annotation has
 * no effect at runtime.
 */
@Suppress(names = ["DEPRECATION", "UNCHECKED_CAST"])
internal class UserDatabase_Impl : UserDatabase() {
  /**
   * Each DAO is held in a Kotlin lazy delegate. Its default synchronized mode builds the DAO on
   * the first call to the matching accessor and returns that same instance afterwards, even when
   * several threads ask at once. Inside the lambda `this` is the database object itself, so each
   * DAO is bound to this one instance, and a second database object gets DAOs of its own.
   */
  private val balanceStatementDaoLazy: Lazy<BalanceStatementDao> = lazy {
    createBalanceStatementDao(this)
  }

  private val bankAccountDaoLazy: Lazy<BankAccountDao> = lazy {
    createBankAccountDao(this)
  }

  private val accountHolderDaoLazy: Lazy<AccountHolderDao> = lazy {
    createAccountHolderDao(this)
  }

  private val companyDaoLazy: Lazy<CompanyDao> = lazy {
    createCompanyDao(this)
  }

  private val corporateDisplayableDaoLazy: Lazy<CorporateDisplayableDao> = lazy {
    createCorporateDisplayableDao(this)
  }

  /**
   * Deposit rows and deposit settings rows are served by separate DAOs, matching the separate
   * Deposit and Deposits tables created below.
   */
  private val depositDaoLazy: Lazy<DepositDao> = lazy {
    createDepositDao(this)
  }

  /**
   * Backs depositSettingsDao(). In onValidateSchema the deposit settings entity is paired with the
   * table named Deposits, not with a table named after this DAO.
   */
  private val depositSettingsDaoLazy: Lazy<DepositSettingsDao> = lazy {
    createDepositSettingsDao(this)
  }

  /**
   * The field is named for EmoneyAcceptedBrandDao, while its public accessor is
   * emoneyAcceptedBrandsDao(), with a trailing s; both reach this one lazy instance.
   */
  private val emoneyAcceptedBrandDaoLazy: Lazy<EmoneyAcceptedBrandDao> = lazy {
    createEmoneyAcceptedBrandDao(this)
  }

  private val amountLimitationDaoLazy: Lazy<AmountLimitationDao> = lazy {
    createAmountLimitationDao(this)
  }

  /**
   * Exposed through emoneyPaymentsDao(); the field name and the accessor name differ only in the
   * plural.
   */
  private val emoneyPaymentDaoLazy: Lazy<EmoneyPaymentDao> = lazy {
    createEmoneyPaymentDao(this)
  }

  private val receiptDaoLazy: Lazy<ReceiptDao> = lazy {
    createReceiptDao(this)
  }

  private val settingsDaoLazy: Lazy<SettingsDao> = lazy {
    createSettingsDao(this)
  }

  private val shopDaoLazy: Lazy<ShopDao> = lazy {
    createShopDao(this)
  }

  private val supportInformationDaoLazy: Lazy<SupportInformationDao> = lazy {
    createSupportInformationDao(this)
  }

  /**
   * Backs userDao(). The User table is the only shop-linked table whose rows block a Shop deletion
   * instead of being removed with it.
   */
  private val userDaoLazy: Lazy<UserDao> = lazy {
    createUserDao(this)
  }

  /**
   * Builds the delegate Room uses to open the file. It carries schema version 96 and two identity
   * hash strings, and it supplies the create, drop, open, migrate and validate steps below. A new
   * delegate object is made on each call, and it holds no state beyond those constructor values.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string must stay equal to the literal that createAllTables writes into
    // room_master_table. Room compares the stored hash with the expected one, so editing one of
    // them without the other makes an existing file look like a different schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(96,
        "acbb81d4956e61c08f6377408bbd6b13", "1c6faf88bd2a9be45ba314ae779e79c0") {
      // Runs the table definitions for a fresh file. Every statement uses IF NOT EXISTS, so
      // running it again over existing tables leaves them and their rows untouched instead of
      // failing. Child tables such as AccountHolder are created before Shop. SQLite allows this
      // because it resolves a foreign-key target only when rows are written, not when a table is
      // declared.
      public override fun createAllTables(connection: SQLiteConnection) {
        // AccountHolder keeps one row per shop: shopIdentifier is both its primary key and a
        // foreign key to Shop.identifier. With foreign keys on, ON DELETE CASCADE removes the
        // holder when its Shop row is deleted. ON UPDATE NO ACTION rejects a change to a Shop
        // identifier that still has a holder. gender is NOT NULL, while every other detail may be
        // null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AccountHolder` (`shopIdentifier` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `zipCode` TEXT, `prefectureWard` TEXT, `street` TEXT, `phoneNumber` TEXT, `dateOfBirth` TEXT, `gender` TEXT NOT NULL, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Unique index on the primary-key column. onValidateSchema expects an index with exactly
        // this name, uniqueness and ascending order, so renaming or removing it here alone makes
        // validation fail.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `account_holder_shop_identifier__index` ON `AccountHolder` (`shopIdentifier`)")
        // BalanceStatement keeps one row per shop with four NOT NULL REAL totals and no defaults,
        // so every insert must supply all four numbers. Unlike most shop-keyed tables it has no
        // separate shopIdentifier index, and its validation entry lists an empty index set to
        // match.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BalanceStatement` (`shopIdentifier` TEXT NOT NULL, `charged` REAL NOT NULL, `refunded` REAL NOT NULL, `transactionFees` REAL NOT NULL, `depositFee` REAL NOT NULL, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // BankAccount keeps one row per shop and is removed with its Shop. accountType is the only
        // required detail; bank, branch, account number and name on the account may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BankAccount` (`shopIdentifier` TEXT NOT NULL, `bankName` TEXT, `branchName` TEXT, `accountType` TEXT NOT NULL, `accountNumber` TEXT, `nameOnAccount` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `bank_account_shop_identifier_index` ON `BankAccount` (`shopIdentifier`)")
        // Company stores per-shop company contact data. Every column except the key is nullable,
        // and the row follows its Shop on delete.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Company` (`shopIdentifier` TEXT NOT NULL, `name` TEXT, `phoneNumber` TEXT, `city` TEXT, `street` TEXT, `zipCode` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `company_shop_identifier__index` ON `Company` (`shopIdentifier`)")
        // CorporateDisplayable holds six NOT NULL INTEGER columns per shop. None has a DEFAULT
        // clause, so every insert must give a value for each of them or SQLite rejects the row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CorporateDisplayable` (`shopIdentifier` TEXT NOT NULL, `deposit` INTEGER NOT NULL, `payge` INTEGER NOT NULL, `setting` INTEGER NOT NULL, `contractInformation` INTEGER NOT NULL, `readerPurchase` INTEGER NOT NULL, `option` INTEGER NOT NULL, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `corporate_displayable_shop_identifier__index` ON `CorporateDisplayable` (`shopIdentifier`)")
        // Deposit is keyed by its own identifier and has no foreign key to Shop, so deleting a
        // shop leaves its deposits in place; no cascade clears them. amount and
        // wasCreatedAutomatically may be null, while the fee and transaction totals and all four
        // timestamp columns are required. The timestamps are stored as TEXT, so SQL comparisons on
        // them are string comparisons.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Deposit` (`identifier` TEXT NOT NULL, `amount` REAL, `status` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `periodStartedAt` TEXT NOT NULL, `periodEndedAt` TEXT NOT NULL, `wasCreatedAutomatically` INTEGER, `depositFee` REAL NOT NULL, `transactionAmount` REAL NOT NULL, `transactionFee` REAL NOT NULL, PRIMARY KEY(`identifier`))")
        // For Deposit the unique index covers identifier, the same single column as its primary
        // key.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `deposit_identifier__index` ON `Deposit` (`identifier`)")
        // The per-shop deposit settings live in a table named Deposits, one letter away from
        // Deposit above. The two are distinct tables, and queries and migrations must not mix them
        // up. automaticDepositsEnabled is nullable, so a stored null is distinct from any stored
        // number.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Deposits` (`shopIdentifier` TEXT NOT NULL, `automaticDepositsEnabled` INTEGER, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `deposits_shop_identifier__index` ON `Deposits` (`shopIdentifier`)")
        // EmoneyPayments rows are keyed by payment identifier and have no link to Shop, so they
        // survive a shop deletion. Only identifier, status, brand and terminalId are required. The
        // amount, card balance and fee columns are nullable INTEGERs, and latitude and longitude
        // are nullable REALs. A column added here must also get a matching Column entry in
        // onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `EmoneyPayments` (`identifier` TEXT NOT NULL, `status` TEXT NOT NULL, `brand` TEXT NOT NULL, `amount` INTEGER, `memo` TEXT, `latitude` REAL, `longitude` REAL, `terminalId` TEXT NOT NULL, `initialCardBalance` INTEGER, `finalCardBalance` INTEGER, `cardNumber` TEXT, `sprwid` TEXT, `thincaDealNumber` TEXT, `refundedThincaDealNumber` TEXT, `succeededAt` TEXT, `unconfirmedAt` TEXT, `refundedAt` TEXT, `approvalCode` TEXT, `fee` INTEGER, `terminalSerial` TEXT, `terminalModel` TEXT, `userName` TEXT, `refundUserName` TEXT, `refundedApprovalCode` TEXT, PRIMARY KEY(`identifier`))")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `emoney_payments_identifier__index` ON `EmoneyPayments` (`identifier`)")
        // Non-unique index on status. Many payments can share one status, and queries that filter
        // by status can use this index instead of scanning the table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `emoney_payments_status__index` ON `EmoneyPayments` (`status`)")
        // EmoneyAcceptedBrands uses the composite primary key (name, shopIdentifier), so a brand
        // name may appear once per shop. For example, ("A", "s1") and ("A", "s2") can coexist, but
        // a second ("A", "s1") violates the key. maximumTransactionAmount is required, while the
        // minimum may be null. Rows are removed with their Shop.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `EmoneyAcceptedBrands` (`name` TEXT NOT NULL, `minimumTransactionAmount` INTEGER, `maximumTransactionAmount` INTEGER NOT NULL, `shopIdentifier` TEXT NOT NULL, PRIMARY KEY(`name`, `shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Unique index over the same two columns as the primary key, in the same order.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `emoney_accepted_brands_unique__index` ON `EmoneyAcceptedBrands` (`name`, `shopIdentifier`)")
        // The composite index leads with name, so a query that filters on shopIdentifier alone
        // cannot seek on it. This second, non-unique index covers that case.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `emoney_accepted_brands_shop_identifier__index` ON `EmoneyAcceptedBrands` (`shopIdentifier`)")
        // The AmountLimitation key is (paymentMethod, shopIdentifier), so each shop holds at most
        // one minimum/maximum pair per payment method. The table has neither a foreign key nor an
        // index. Its rows are therefore not removed when a Shop is deleted, and nothing checks
        // that shopIdentifier names an existing shop.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AmountLimitation` (`shopIdentifier` TEXT NOT NULL, `paymentMethod` TEXT NOT NULL, `minimumTransactionAmount` INTEGER NOT NULL, `maximumTransactionAmount` INTEGER NOT NULL, PRIMARY KEY(`paymentMethod`, `shopIdentifier`))")
        // Receipt holds one set of nullable receipt header fields per shop and is removed with its
        // Shop.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Receipt` (`shopIdentifier` TEXT NOT NULL, `address` TEXT, `phoneNumber` TEXT, `email` TEXT, `url` TEXT, `comment` TEXT, `shopName` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `receipt_shop_identifier__index` ON `Receipt` (`shopIdentifier`)")
        // Settings holds one row per shop whose only field, locationRequired, is a nullable
        // INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`shopIdentifier` TEXT NOT NULL, `locationRequired` INTEGER, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `settings_shop_identifier_index` ON `Settings` (`shopIdentifier`)")
        // Shop is the parent of every foreign key in the schema, and identifier is the column they
        // all reference. Every other column is nullable, so a Shop row can be inserted with only
        // its identifier. With foreign keys on, deleting shop "s1" also deletes the "s1" rows in
        // the ten tables declared ON DELETE CASCADE. The delete fails while any User row still has
        // shopIdentifier "s1".
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Shop` (`identifier` TEXT NOT NULL, `shopName` TEXT, `zipCode` TEXT, `prefectureWard` TEXT, `street` TEXT, `streetNumber` TEXT, `phoneNumber` TEXT, `currency` TEXT, `transactionsTotalThisMonth` REAL, `minimumDepositAmount` REAL, `industry` TEXT, `placeOfUse` TEXT, `url` TEXT, `minimumTransactionAmount` INTEGER, `maximumTransactionAmount` INTEGER, `hasIndirectJcbContract` INTEGER, `sandboxed` INTEGER, `staffManagementAllowed` INTEGER, `autoDepositAllowed` INTEGER, `magstripeFallbackAllowed` INTEGER, `balanceManagedByThirdParty` INTEGER, `acceptedPaymentMethods` TEXT, `acceptedCardBrands` TEXT, `acceptedQRCodeBrands` TEXT, `recurringPaymentsAllowed` INTEGER, `financingTypesAllowed` TEXT, `installmentTypesAllowed` TEXT, `minimumTerminalOsVersion` TEXT, PRIMARY KEY(`identifier`))")
        // Unique index on identifier, the column that every foreign key points at.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `shop_identifier__index` ON `Shop` (`identifier`)")
        // SupportInformation stores per-shop phone hours, an email address and a set of nullable
        // URL columns; the row follows its Shop on delete.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SupportInformation` (`shopIdentifier` TEXT NOT NULL, `phoneNumber` TEXT, `phonesOpenAt` TEXT, `phonesCloseAt` TEXT, `email` TEXT, `helpCenterUrl` TEXT, `homePageUrl` TEXT, `accountManagementUrl` TEXT, `terminalPurchaseUrl` TEXT, `createPaygeUrl` TEXT, `usageAgreementUrl` TEXT, `forbiddenMerchandiseUrl` TEXT, `privacyPolicyUrl` TEXT, `supportedDevicesUrl` TEXT, `emoneyInitialAuthenticationErrorUrl` TEXT, `emoneyCredentialOutOfStockUrl` TEXT, `supportedQRCodeBrandsUrl` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `support_information_shop_identifier__index` ON `SupportInformation` (`shopIdentifier`)")
        // User links to Shop with ON DELETE NO ACTION, unlike the other shop tables. With foreign
        // keys on, deleting a Shop that still has users fails at the end of the statement, so
        // those users must be deleted or moved first. email is declared COLLATE NOCASE.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `User` (`identifier` TEXT NOT NULL, `fullName` TEXT, `email` TEXT COLLATE NOCASE, `suspended` INTEGER, `role` TEXT, `shopIdentifier` TEXT NOT NULL, PRIMARY KEY(`identifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // Non-unique, since many users may share one shopIdentifier.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `user_shop_identifier__index` ON `User` (`shopIdentifier`)")
        // The unique index on email uses the column's NOCASE collation, so "Ann@x" and "ann@x"
        // count as the same value and the second insert fails. Any number of rows may have a NULL
        // email, because NULLs never collide in a SQLite unique index. The validation entry
        // records email only as TEXT, so the collation is stated in this CREATE statement alone.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `user_email__index` ON `User` (`email`)")
        // Room's bookkeeping table. It is created together with the app tables, but dropAllTables
        // does not remove it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Records the identity hash for this schema. INSERT OR REPLACE overwrites any earlier
        // value when the tables are created again. The literal must equal the first hash passed to
        // the RoomOpenDelegate constructor above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'acbb81d4956e61c08f6377408bbd6b13')")
      }

      // Drops the fifteen app tables and leaves room_master_table in place. IF EXISTS turns the
      // drop of a table that is already gone into a no-op instead of an error.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `AccountHolder`")
        connection.execSQL("DROP TABLE IF EXISTS `BalanceStatement`")
        connection.execSQL("DROP TABLE IF EXISTS `BankAccount`")
        connection.execSQL("DROP TABLE IF EXISTS `Company`")
        connection.execSQL("DROP TABLE IF EXISTS `CorporateDisplayable`")
        connection.execSQL("DROP TABLE IF EXISTS `Deposit`")
        connection.execSQL("DROP TABLE IF EXISTS `Deposits`")
        connection.execSQL("DROP TABLE IF EXISTS `EmoneyPayments`")
        connection.execSQL("DROP TABLE IF EXISTS `EmoneyAcceptedBrands`")
        connection.execSQL("DROP TABLE IF EXISTS `AmountLimitation`")
        connection.execSQL("DROP TABLE IF EXISTS `Receipt`")
        connection.execSQL("DROP TABLE IF EXISTS `Settings`")
        connection.execSQL("DROP TABLE IF EXISTS `Shop`")
        connection.execSQL("DROP TABLE IF EXISTS `SupportInformation`")
        connection.execSQL("DROP TABLE IF EXISTS `User`")
      }

      // Room's hook after the tables are first created; nothing extra runs here.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs when Room opens the database, after any creation or migration has finished.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up the invalidation tracker on this connection, so that writes to the tables listed
        // in createInvalidationTracker can be reported to observers.
        internalInitInvalidationTracker(connection)
      }

      // Before migrations run, this drops the sync triggers Room keeps for FTS tables. The
      // shadow-table map in createInvalidationTracker is empty, so this schema has no FTS tables
      // for it to find.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No step runs after a migration in this schema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares the expected layout of each table with what the file actually holds, one table at
      // a time in the order written. For each table it builds a TableInfo from Column, ForeignKey
      // and Index entries, reads the real one, and returns an invalid result at the first
      // difference, so only the first mismatched table is reported. These entries must mirror the
      // CREATE statements exactly. A column changed in one place but not the other makes creation
      // or migration fail.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // The map is keyed by column name, and each key must equal the name inside its Column. Map
        // equality ignores insertion order.
        val _columnsAccountHolder: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, declared type, notNull, primary-key position and default
        // value. Position 1 marks the first primary-key column, 0 marks a column outside the key,
        // and null means no default is expected.
        _columnsAccountHolder.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHolder.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHolder.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHolder.put("zipCode", TableInfo.Column("zipCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHolder.put("prefectureWard", TableInfo.Column("prefectureWard", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHolder.put("street", TableInfo.Column("street", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHolder.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHolder.put("dateOfBirth", TableInfo.Column("dateOfBirth", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHolder.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAccountHolder: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. This entry therefore matches the CASCADE / NO ACTION
        // clause in the CREATE statement.
        _foreignKeysAccountHolder.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesAccountHolder: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, columns and sort orders. The name must match
        // the one used in CREATE INDEX.
        _indicesAccountHolder.add(TableInfo.Index("account_holder_shop_identifier__index", true,
            listOf("shopIdentifier"), listOf("ASC")))
        val _infoAccountHolder: TableInfo = TableInfo("AccountHolder", _columnsAccountHolder,
            _foreignKeysAccountHolder, _indicesAccountHolder)
        // read is the imported TableInfo.Companion.read. It loads the table's real columns,
        // foreign keys and indices from the open connection.
        val _existingAccountHolder: TableInfo = read(connection, "AccountHolder")
        // Equality covers the table name, columns, foreign keys and indices; any difference ends
        // validation here.
        if (!_infoAccountHolder.equals(_existingAccountHolder)) {
          // The message names the table and its entity class and prints both layouts, so the
          // mismatch can be seen in the failure text.
          return RoomOpenDelegate.ValidationResult(false,
              "AccountHolder(com.telvarix.android.core.database.user.entity.AccountHolderEntity).\n Expected:\n" +
              _infoAccountHolder + "\n Found:\n" + _existingAccountHolder)
        }
        // BalanceStatement follows the same shop-keyed pattern, with four required REAL columns.
        val _columnsBalanceStatement: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBalanceStatement.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBalanceStatement.put("charged", TableInfo.Column("charged", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBalanceStatement.put("refunded", TableInfo.Column("refunded", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBalanceStatement.put("transactionFees", TableInfo.Column("transactionFees", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBalanceStatement.put("depositFee", TableInfo.Column("depositFee", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBalanceStatement: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysBalanceStatement.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        // Empty index set, matching the CREATE statement, which declares no index for this table.
        val _indicesBalanceStatement: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBalanceStatement: TableInfo = TableInfo("BalanceStatement",
            _columnsBalanceStatement, _foreignKeysBalanceStatement, _indicesBalanceStatement)
        val _existingBalanceStatement: TableInfo = read(connection, "BalanceStatement")
        if (!_infoBalanceStatement.equals(_existingBalanceStatement)) {
          return RoomOpenDelegate.ValidationResult(false,
              "BalanceStatement(com.telvarix.android.core.database.user.entity.BalanceStatementEntity).\n Expected:\n" +
              _infoBalanceStatement + "\n Found:\n" + _existingBalanceStatement)
        }
        // BankAccount: accountType is the only required column besides the key.
        val _columnsBankAccount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBankAccount.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankAccount.put("bankName", TableInfo.Column("bankName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBankAccount.put("branchName", TableInfo.Column("branchName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBankAccount.put("accountType", TableInfo.Column("accountType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankAccount.put("accountNumber", TableInfo.Column("accountNumber", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankAccount.put("nameOnAccount", TableInfo.Column("nameOnAccount", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBankAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysBankAccount.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesBankAccount: MutableSet<TableInfo.Index> = mutableSetOf()
        // This index name has a single underscore before "index", unlike most of the others. The
        // string must match the CREATE INDEX statement character for character.
        _indicesBankAccount.add(TableInfo.Index("bank_account_shop_identifier_index", true,
            listOf("shopIdentifier"), listOf("ASC")))
        val _infoBankAccount: TableInfo = TableInfo("BankAccount", _columnsBankAccount,
            _foreignKeysBankAccount, _indicesBankAccount)
        val _existingBankAccount: TableInfo = read(connection, "BankAccount")
        if (!_infoBankAccount.equals(_existingBankAccount)) {
          return RoomOpenDelegate.ValidationResult(false,
              "BankAccount(com.telvarix.android.core.database.user.entity.BankAccountEntity).\n Expected:\n" +
              _infoBankAccount + "\n Found:\n" + _existingBankAccount)
        }
        // Company: every column except shopIdentifier is nullable.
        val _columnsCompany: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCompany.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("city", TableInfo.Column("city", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("street", TableInfo.Column("street", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("zipCode", TableInfo.Column("zipCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCompany: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysCompany.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesCompany: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCompany.add(TableInfo.Index("company_shop_identifier__index", true,
            listOf("shopIdentifier"), listOf("ASC")))
        val _infoCompany: TableInfo = TableInfo("Company", _columnsCompany, _foreignKeysCompany,
            _indicesCompany)
        val _existingCompany: TableInfo = read(connection, "Company")
        if (!_infoCompany.equals(_existingCompany)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Company(com.telvarix.android.core.database.user.entity.CompanyEntity).\n Expected:\n" +
              _infoCompany + "\n Found:\n" + _existingCompany)
        }
        // CorporateDisplayable: all seven columns are NOT NULL, and shopIdentifier is the only key
        // column.
        val _columnsCorporateDisplayable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCorporateDisplayable.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorporateDisplayable.put("deposit", TableInfo.Column("deposit", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorporateDisplayable.put("payge", TableInfo.Column("payge", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCorporateDisplayable.put("setting", TableInfo.Column("setting", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorporateDisplayable.put("contractInformation",
            TableInfo.Column("contractInformation", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCorporateDisplayable.put("readerPurchase", TableInfo.Column("readerPurchase",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorporateDisplayable.put("option", TableInfo.Column("option", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCorporateDisplayable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysCorporateDisplayable.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesCorporateDisplayable: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCorporateDisplayable.add(TableInfo.Index("corporate_displayable_shop_identifier__index",
            true, listOf("shopIdentifier"), listOf("ASC")))
        val _infoCorporateDisplayable: TableInfo = TableInfo("CorporateDisplayable",
            _columnsCorporateDisplayable, _foreignKeysCorporateDisplayable,
            _indicesCorporateDisplayable)
        val _existingCorporateDisplayable: TableInfo = read(connection, "CorporateDisplayable")
        if (!_infoCorporateDisplayable.equals(_existingCorporateDisplayable)) {
          return RoomOpenDelegate.ValidationResult(false,
              "CorporateDisplayable(com.telvarix.android.core.database.user.entity.CorporateDisplayableEntity).\n Expected:\n" +
              _infoCorporateDisplayable + "\n Found:\n" + _existingCorporateDisplayable)
        }
        // Deposit is keyed by identifier and has no foreign key, which is why the foreign-key set
        // below stays empty.
        val _columnsDeposit: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDeposit.put("identifier", TableInfo.Column("identifier", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("amount", TableInfo.Column("amount", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("periodStartedAt", TableInfo.Column("periodStartedAt", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("periodEndedAt", TableInfo.Column("periodEndedAt", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("wasCreatedAutomatically", TableInfo.Column("wasCreatedAutomatically",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("depositFee", TableInfo.Column("depositFee", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("transactionAmount", TableInfo.Column("transactionAmount", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeposit.put("transactionFee", TableInfo.Column("transactionFee", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys, matching the CREATE statement, because Deposit rows are not tied to
        // Shop.
        val _foreignKeysDeposit: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDeposit: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDeposit.add(TableInfo.Index("deposit_identifier__index", true, listOf("identifier"),
            listOf("ASC")))
        val _infoDeposit: TableInfo = TableInfo("Deposit", _columnsDeposit, _foreignKeysDeposit,
            _indicesDeposit)
        val _existingDeposit: TableInfo = read(connection, "Deposit")
        if (!_infoDeposit.equals(_existingDeposit)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Deposit(com.telvarix.android.core.database.user.entity.DepositEntity).\n Expected:\n" +
              _infoDeposit + "\n Found:\n" + _existingDeposit)
        }
        // The variables are named for deposit settings, but the table checked is Deposits, as
        // created in createAllTables.
        val _columnsDepositSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDepositSettings.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDepositSettings.put("automaticDepositsEnabled",
            TableInfo.Column("automaticDepositsEnabled", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDepositSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDepositSettings.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesDepositSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDepositSettings.add(TableInfo.Index("deposits_shop_identifier__index", true,
            listOf("shopIdentifier"), listOf("ASC")))
        val _infoDepositSettings: TableInfo = TableInfo("Deposits", _columnsDepositSettings,
            _foreignKeysDepositSettings, _indicesDepositSettings)
        val _existingDepositSettings: TableInfo = read(connection, "Deposits")
        if (!_infoDepositSettings.equals(_existingDepositSettings)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Deposits(com.telvarix.android.core.database.user.entity.DepositSettingsEntity).\n Expected:\n" +
              _infoDepositSettings + "\n Found:\n" + _existingDepositSettings)
        }
        // EmoneyPayments has twenty-four columns, of which only identifier, status, brand and
        // terminalId are required.
        val _columnsEmoneyPayments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEmoneyPayments.put("identifier", TableInfo.Column("identifier", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("brand", TableInfo.Column("brand", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("amount", TableInfo.Column("amount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("memo", TableInfo.Column("memo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("terminalId", TableInfo.Column("terminalId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("initialCardBalance", TableInfo.Column("initialCardBalance",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("finalCardBalance", TableInfo.Column("finalCardBalance",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("cardNumber", TableInfo.Column("cardNumber", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("sprwid", TableInfo.Column("sprwid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("thincaDealNumber", TableInfo.Column("thincaDealNumber", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("refundedThincaDealNumber",
            TableInfo.Column("refundedThincaDealNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("succeededAt", TableInfo.Column("succeededAt", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("unconfirmedAt", TableInfo.Column("unconfirmedAt", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("refundedAt", TableInfo.Column("refundedAt", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("approvalCode", TableInfo.Column("approvalCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("fee", TableInfo.Column("fee", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("terminalSerial", TableInfo.Column("terminalSerial", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("terminalModel", TableInfo.Column("terminalModel", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("userName", TableInfo.Column("userName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("refundUserName", TableInfo.Column("refundUserName", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyPayments.put("refundedApprovalCode",
            TableInfo.Column("refundedApprovalCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty, because payments carry no foreign key.
        val _foreignKeysEmoneyPayments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEmoneyPayments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesEmoneyPayments.add(TableInfo.Index("emoney_payments_identifier__index", true,
            listOf("identifier"), listOf("ASC")))
        // The second index is not unique (false), matching the plain CREATE INDEX on status.
        _indicesEmoneyPayments.add(TableInfo.Index("emoney_payments_status__index", false,
            listOf("status"), listOf("ASC")))
        val _infoEmoneyPayments: TableInfo = TableInfo("EmoneyPayments", _columnsEmoneyPayments,
            _foreignKeysEmoneyPayments, _indicesEmoneyPayments)
        val _existingEmoneyPayments: TableInfo = read(connection, "EmoneyPayments")
        if (!_infoEmoneyPayments.equals(_existingEmoneyPayments)) {
          return RoomOpenDelegate.ValidationResult(false,
              "EmoneyPayments(com.telvarix.android.core.database.user.entity.EmoneyPaymentsEntity).\n Expected:\n" +
              _infoEmoneyPayments + "\n Found:\n" + _existingEmoneyPayments)
        }
        // EmoneyAcceptedBrands: name takes primary-key position 1 and shopIdentifier takes
        // position 2 below, matching PRIMARY KEY(name, shopIdentifier).
        val _columnsEmoneyAcceptedBrands: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEmoneyAcceptedBrands.put("name", TableInfo.Column("name", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyAcceptedBrands.put("minimumTransactionAmount",
            TableInfo.Column("minimumTransactionAmount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmoneyAcceptedBrands.put("maximumTransactionAmount",
            TableInfo.Column("maximumTransactionAmount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Position 2 puts shopIdentifier second in the composite key. Swapping its position with
        // name's would no longer match the table.
        _columnsEmoneyAcceptedBrands.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT",
            true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEmoneyAcceptedBrands: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysEmoneyAcceptedBrands.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesEmoneyAcceptedBrands: MutableSet<TableInfo.Index> = mutableSetOf()
        // Two columns take two sort orders, one per column in the same order.
        _indicesEmoneyAcceptedBrands.add(TableInfo.Index("emoney_accepted_brands_unique__index", true,
            listOf("name", "shopIdentifier"), listOf("ASC", "ASC")))
        _indicesEmoneyAcceptedBrands.add(TableInfo.Index("emoney_accepted_brands_shop_identifier__index",
            false, listOf("shopIdentifier"), listOf("ASC")))
        val _infoEmoneyAcceptedBrands: TableInfo = TableInfo("EmoneyAcceptedBrands",
            _columnsEmoneyAcceptedBrands, _foreignKeysEmoneyAcceptedBrands,
            _indicesEmoneyAcceptedBrands)
        val _existingEmoneyAcceptedBrands: TableInfo = read(connection, "EmoneyAcceptedBrands")
        if (!_infoEmoneyAcceptedBrands.equals(_existingEmoneyAcceptedBrands)) {
          return RoomOpenDelegate.ValidationResult(false,
              "EmoneyAcceptedBrands(com.telvarix.android.core.database.user.entity.EmoneyAcceptedBrandsEntity).\n Expected:\n" +
              _infoEmoneyAcceptedBrands + "\n Found:\n" + _existingEmoneyAcceptedBrands)
        }
        // AmountLimitation: the primary-key positions are paymentMethod 1 and shopIdentifier 2,
        // following PRIMARY KEY(paymentMethod, shopIdentifier). shopIdentifier is put into the map
        // first, but the position number is what gets compared, not the map order.
        val _columnsAmountLimitation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAmountLimitation.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT",
            true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAmountLimitation.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAmountLimitation.put("minimumTransactionAmount",
            TableInfo.Column("minimumTransactionAmount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAmountLimitation.put("maximumTransactionAmount",
            TableInfo.Column("maximumTransactionAmount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty, because the table has no foreign key and no index.
        val _foreignKeysAmountLimitation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAmountLimitation: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAmountLimitation: TableInfo = TableInfo("AmountLimitation",
            _columnsAmountLimitation, _foreignKeysAmountLimitation, _indicesAmountLimitation)
        val _existingAmountLimitation: TableInfo = read(connection, "AmountLimitation")
        if (!_infoAmountLimitation.equals(_existingAmountLimitation)) {
          return RoomOpenDelegate.ValidationResult(false,
              "AmountLimitation(com.telvarix.android.core.database.user.entity.AmountLimitationEntity).\n Expected:\n" +
              _infoAmountLimitation + "\n Found:\n" + _existingAmountLimitation)
        }
        // Receipt: every field except the key is nullable.
        val _columnsReceipt: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReceipt.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("comment", TableInfo.Column("comment", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("shopName", TableInfo.Column("shopName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReceipt: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysReceipt.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesReceipt: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesReceipt.add(TableInfo.Index("receipt_shop_identifier__index", true,
            listOf("shopIdentifier"), listOf("ASC")))
        val _infoReceipt: TableInfo = TableInfo("Receipt", _columnsReceipt, _foreignKeysReceipt,
            _indicesReceipt)
        val _existingReceipt: TableInfo = read(connection, "Receipt")
        if (!_infoReceipt.equals(_existingReceipt)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Receipt(com.telvarix.android.core.database.user.entity.ReceiptEntity).\n Expected:\n" +
              _infoReceipt + "\n Found:\n" + _existingReceipt)
        }
        // Settings: the key plus one nullable INTEGER.
        val _columnsSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSettings.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettings.put("locationRequired", TableInfo.Column("locationRequired", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysSettings.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        // Another single-underscore index name, copied exactly from its CREATE INDEX.
        _indicesSettings.add(TableInfo.Index("settings_shop_identifier_index", true,
            listOf("shopIdentifier"), listOf("ASC")))
        val _infoSettings: TableInfo = TableInfo("Settings", _columnsSettings, _foreignKeysSettings,
            _indicesSettings)
        val _existingSettings: TableInfo = read(connection, "Settings")
        if (!_infoSettings.equals(_existingSettings)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Settings(com.telvarix.android.core.database.user.entity.SettingsEntity).\n Expected:\n" +
              _infoSettings + "\n Found:\n" + _existingSettings)
        }
        // Shop has twenty-eight columns, and only identifier is required.
        val _columnsShop: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsShop.put("identifier", TableInfo.Column("identifier", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("shopName", TableInfo.Column("shopName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("zipCode", TableInfo.Column("zipCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("prefectureWard", TableInfo.Column("prefectureWard", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("street", TableInfo.Column("street", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("streetNumber", TableInfo.Column("streetNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("currency", TableInfo.Column("currency", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("transactionsTotalThisMonth",
            TableInfo.Column("transactionsTotalThisMonth", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("minimumDepositAmount", TableInfo.Column("minimumDepositAmount", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("industry", TableInfo.Column("industry", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("placeOfUse", TableInfo.Column("placeOfUse", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("minimumTransactionAmount",
            TableInfo.Column("minimumTransactionAmount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("maximumTransactionAmount",
            TableInfo.Column("maximumTransactionAmount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("hasIndirectJcbContract",
            TableInfo.Column("hasIndirectJcbContract", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("sandboxed", TableInfo.Column("sandboxed", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("staffManagementAllowed",
            TableInfo.Column("staffManagementAllowed", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("autoDepositAllowed", TableInfo.Column("autoDepositAllowed", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("magstripeFallbackAllowed",
            TableInfo.Column("magstripeFallbackAllowed", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("balanceManagedByThirdParty",
            TableInfo.Column("balanceManagedByThirdParty", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("acceptedPaymentMethods", TableInfo.Column("acceptedPaymentMethods", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("acceptedCardBrands", TableInfo.Column("acceptedCardBrands", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("acceptedQRCodeBrands", TableInfo.Column("acceptedQRCodeBrands", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("recurringPaymentsAllowed",
            TableInfo.Column("recurringPaymentsAllowed", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("financingTypesAllowed", TableInfo.Column("financingTypesAllowed", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("installmentTypesAllowed", TableInfo.Column("installmentTypesAllowed",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShop.put("minimumTerminalOsVersion",
            TableInfo.Column("minimumTerminalOsVersion", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Shop references no other table, so its foreign-key set is empty.
        val _foreignKeysShop: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesShop: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesShop.add(TableInfo.Index("shop_identifier__index", true, listOf("identifier"),
            listOf("ASC")))
        val _infoShop: TableInfo = TableInfo("Shop", _columnsShop, _foreignKeysShop, _indicesShop)
        val _existingShop: TableInfo = read(connection, "Shop")
        if (!_infoShop.equals(_existingShop)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Shop(com.telvarix.android.core.database.user.entity.ShopEntity).\n Expected:\n" +
              _infoShop + "\n Found:\n" + _existingShop)
        }
        // SupportInformation has seventeen columns, and only the key is required.
        val _columnsSupportInformation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSupportInformation.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("phonesOpenAt", TableInfo.Column("phonesOpenAt", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("phonesCloseAt", TableInfo.Column("phonesCloseAt", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("helpCenterUrl", TableInfo.Column("helpCenterUrl", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("homePageUrl", TableInfo.Column("homePageUrl", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("accountManagementUrl",
            TableInfo.Column("accountManagementUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("terminalPurchaseUrl", TableInfo.Column("terminalPurchaseUrl",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("createPaygeUrl", TableInfo.Column("createPaygeUrl", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("usageAgreementUrl", TableInfo.Column("usageAgreementUrl",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("forbiddenMerchandiseUrl",
            TableInfo.Column("forbiddenMerchandiseUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("privacyPolicyUrl", TableInfo.Column("privacyPolicyUrl",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("supportedDevicesUrl", TableInfo.Column("supportedDevicesUrl",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("emoneyInitialAuthenticationErrorUrl",
            TableInfo.Column("emoneyInitialAuthenticationErrorUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("emoneyCredentialOutOfStockUrl",
            TableInfo.Column("emoneyCredentialOutOfStockUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportInformation.put("supportedQRCodeBrandsUrl",
            TableInfo.Column("supportedQRCodeBrandsUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSupportInformation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysSupportInformation.add(TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesSupportInformation: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSupportInformation.add(TableInfo.Index("support_information_shop_identifier__index",
            true, listOf("shopIdentifier"), listOf("ASC")))
        val _infoSupportInformation: TableInfo = TableInfo("SupportInformation",
            _columnsSupportInformation, _foreignKeysSupportInformation,
            _indicesSupportInformation)
        val _existingSupportInformation: TableInfo = read(connection, "SupportInformation")
        if (!_infoSupportInformation.equals(_existingSupportInformation)) {
          return RoomOpenDelegate.ValidationResult(false,
              "SupportInformation(com.telvarix.android.core.database.user.entity.SupportInformationEntity).\n Expected:\n" +
              _infoSupportInformation + "\n Found:\n" + _existingSupportInformation)
        }
        // User is checked last, so reaching the final return means all fifteen tables matched.
        val _columnsUser: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUser.put("identifier", TableInfo.Column("identifier", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("fullName", TableInfo.Column("fullName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The declared type here is plain TEXT. The NOCASE collation from createAllTables is not
        // part of this entry.
        _columnsUser.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("suspended", TableInfo.Column("suspended", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("role", TableInfo.Column("role", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // shopIdentifier is required but has position 0, so it is outside the key; identifier
        // alone is the primary key.
        _columnsUser.put("shopIdentifier", TableInfo.Column("shopIdentifier", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUser: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ON DELETE is NO ACTION here. This is the one shop link that blocks a Shop delete instead
        // of cascading.
        _foreignKeysUser.add(TableInfo.ForeignKey("Shop", "NO ACTION", "NO ACTION",
            listOf("shopIdentifier"), listOf("identifier")))
        val _indicesUser: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesUser.add(TableInfo.Index("user_shop_identifier__index", false, listOf("shopIdentifier"),
            listOf("ASC")))
        // Unique email index; the note in createAllTables explains how NOCASE decides which values
        // collide.
        _indicesUser.add(TableInfo.Index("user_email__index", true, listOf("email"), listOf("ASC")))
        val _infoUser: TableInfo = TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser)
        val _existingUser: TableInfo = read(connection, "User")
        if (!_infoUser.equals(_existingUser)) {
          return RoomOpenDelegate.ValidationResult(false,
              "User(com.telvarix.android.core.database.user.entity.UserEntity).\n Expected:\n" +
              _infoUser + "\n Found:\n" + _existingUser)
        }
        // Reached only when no table returned early; the message is null because there is no
        // mismatch to describe.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the tables whose writes the invalidation tracker reports. The shadow-table map is empty
   * because no table here is an FTS table, and the view map is empty because the schema defines no
   * views. Observers of a table missing from this list would not be told when it changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "AccountHolder",
        "BalanceStatement", "BankAccount", "Company", "CorporateDisplayable", "Deposit", "Deposits",
        "EmoneyPayments", "EmoneyAcceptedBrands", "AmountLimitation", "Receipt", "Settings", "Shop",
        "SupportInformation", "User")
  }

  /**
   * Deletes every row from the fifteen tables without dropping them. Passing true tells Room the
   * schema has foreign keys, so their checks are deferred until the clear commits. The deletes
   * then run in the listed order, where Shop comes before User, without hitting User's NO ACTION
   * constraint partway through.
   */
  public override fun clearAllTables() {
    super.performClear(true, "AccountHolder", "BalanceStatement", "BankAccount", "Company",
        "CorporateDisplayable", "Deposit", "Deposits", "EmoneyPayments", "EmoneyAcceptedBrands",
        "AmountLimitation", "Receipt", "Settings", "Shop", "SupportInformation", "User")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. Room uses this to
   * check, when the database is built, that every converter the DAOs need has been supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The keys are the DAO interfaces, while the values come from getRequiredConverters() on the
    // matching implementation classes.
    _typeConvertersMap.put(BalanceStatementDao::class, BalanceStatementDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(BankAccountDao::class, BankAccountDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(AccountHolderDao::class, AccountHolderDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(CompanyDao::class, CompanyDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(CorporateDisplayableDao::class,
        CorporateDisplayableDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(DepositDao::class, DepositDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(DepositSettingsDao::class, DepositSettingsDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(EmoneyAcceptedBrandDao::class,
        EmoneyAcceptedBrandDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AmountLimitationDao::class,
        AmountLimitationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EmoneyPaymentDao::class, EmoneyPaymentDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ReceiptDao::class, ReceiptDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(SettingsDao::class, SettingsDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ShopDao::class, ShopDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SupportInformationDao::class,
        SupportInformationDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, because none of the auto migrations below takes a spec object. Room
   * therefore has nothing to require from the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns four migrations, created anew on each call. The autoMigrationSpecs map is not read,
   * which fits the empty spec set above. Room chooses among these by each migration's own start
   * and end versions, not by its position in the list.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(EmoneyPaymentsRefundColumnsMigration())
    _autoMigrations.add(EmoneyPaymentsRefundApprovalCodeMigration())
    _autoMigrations.add(ShopQrCodeBrandsMigration())
    _autoMigrations.add(EmoneyPaymentsTerminalModelMigration())
    return _autoMigrations
  }

  /**
   * Each accessor returns its lazily built DAO: the first call constructs it, and later calls
   * reuse it.
   */
  public override fun accountHolderDao(): AccountHolderDao = accountHolderDaoLazy.value

  public override fun balanceStatementDao(): BalanceStatementDao = balanceStatementDaoLazy.value

  public override fun bankAccountDao(): BankAccountDao = bankAccountDaoLazy.value

  public override fun companyDao(): CompanyDao = companyDaoLazy.value

  public override fun corporateDisplayableDao(): CorporateDisplayableDao =
      corporateDisplayableDaoLazy.value

  public override fun depositDao(): DepositDao = depositDaoLazy.value

  public override fun depositSettingsDao(): DepositSettingsDao = depositSettingsDaoLazy.value

  /**
   * A plural accessor name over the singular DAO type; both names lead to the same instance.
   */
  public override fun emoneyAcceptedBrandsDao(): EmoneyAcceptedBrandDao =
      emoneyAcceptedBrandDaoLazy.value

  public override fun amountLimitationDao(): AmountLimitationDao = amountLimitationDaoLazy.value

  public override fun emoneyPaymentsDao(): EmoneyPaymentDao = emoneyPaymentDaoLazy.value

  public override fun receiptDao(): ReceiptDao = receiptDaoLazy.value

  public override fun settingsDao(): SettingsDao = settingsDaoLazy.value

  public override fun shopDao(): ShopDao = shopDaoLazy.value

  public override fun supportInformationDao(): SupportInformationDao = supportInformationDaoLazy.value

  public override fun userDao(): UserDao = userDaoLazy.value

  /**
   * Factories used by the lazy fields. Each passes the database (me) to the constructor of the DAO
   * implementation. Because they are private, DAOs are built only through the lazy fields, one per
   * database instance.
   */
  public companion object {
    @JvmStatic
    private fun createBalanceStatementDao(me: UserDatabase_Impl): BalanceStatementDaoImpl =
        BalanceStatementDaoImpl(me)

    @JvmStatic
    private fun createBankAccountDao(me: UserDatabase_Impl): BankAccountDaoImpl =
        BankAccountDaoImpl(me)

    @JvmStatic
    private fun createAccountHolderDao(me: UserDatabase_Impl): AccountHolderDaoImpl =
        AccountHolderDaoImpl(me)

    @JvmStatic
    private fun createCompanyDao(me: UserDatabase_Impl): CompanyDaoImpl = CompanyDaoImpl(me)

    @JvmStatic
    private fun createCorporateDisplayableDao(me: UserDatabase_Impl): CorporateDisplayableDaoImpl =
        CorporateDisplayableDaoImpl(me)

    @JvmStatic
    private fun createDepositDao(me: UserDatabase_Impl): DepositDaoImpl = DepositDaoImpl(me)

    @JvmStatic
    private fun createDepositSettingsDao(me: UserDatabase_Impl): DepositSettingsDaoImpl =
        DepositSettingsDaoImpl(me)

    @JvmStatic
    private fun createEmoneyAcceptedBrandDao(me: UserDatabase_Impl): EmoneyAcceptedBrandDao_Impl =
        EmoneyAcceptedBrandDao_Impl(me)

    @JvmStatic
    private fun createAmountLimitationDao(me: UserDatabase_Impl): AmountLimitationDao_Impl =
        AmountLimitationDao_Impl(me)

    @JvmStatic
    private fun createEmoneyPaymentDao(me: UserDatabase_Impl): EmoneyPaymentDaoImpl =
        EmoneyPaymentDaoImpl(me)

    @JvmStatic
    private fun createReceiptDao(me: UserDatabase_Impl): ReceiptDaoImpl = ReceiptDaoImpl(me)

    @JvmStatic
    private fun createSettingsDao(me: UserDatabase_Impl): SettingsDaoImpl = SettingsDaoImpl(me)

    @JvmStatic
    private fun createShopDao(me: UserDatabase_Impl): ShopDao_Impl = ShopDao_Impl(me)

    @JvmStatic
    private fun createSupportInformationDao(me: UserDatabase_Impl): SupportInformationDaoImpl =
        SupportInformationDaoImpl(me)

    @JvmStatic
    private fun createUserDao(me: UserDatabase_Impl): UserDao_Impl = UserDao_Impl(me)
  }
}
