/*
 * Supplies the per-user database and each of its DAOs to a user session's Dagger graph. The
 * database provider reads the session's named userIdentifier and calls UserDatabase.getInstance,
 * so it shares that method's process-wide cache. Every DAO provider then takes that scoped
 * database as its argument. Because all bindings carry UserSessionScope, one session component
 * builds the database and each DAO at most once.
 */
package com.telvarix.android.core.database.user

import android.content.Context
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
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
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module()
internal class UserDatabaseModule {

    /**
     * Needs a String bound under the name userIdentifier in the same graph. A different identifier
     * in a later session opens a different database file, while the same identifier returns the
     * cached instance.
     */
    @Provides
    @UserSessionScope
    fun provideAppDatabase(
        @ForApplication context: Context,
        @Named("userIdentifier") userIdentifier: String
    ): UserDatabase =
        UserDatabase.getInstance(context, userIdentifier)

    /**
     * Each DAO provider below follows this shape. It forwards to the matching abstract accessor on
     * UserDatabase, and the scope keeps the returned DAO for the session's lifetime.
     */
    @Provides
    @UserSessionScope
    fun provideAccountHolderDao(appDatabase: UserDatabase): AccountHolderDao =
        appDatabase.accountHolderDao()

    @Provides
    @UserSessionScope
    fun provideBalanceStatementDao(appDatabase: UserDatabase): BalanceStatementDao =
        appDatabase.balanceStatementDao()

    @Provides
    @UserSessionScope
    fun provideBankAccountDao(appDatabase: UserDatabase): BankAccountDao =
        appDatabase.bankAccountDao()

    @Provides
    @UserSessionScope
    fun provideCorporateDisplayableDao(appDatabase: UserDatabase): CorporateDisplayableDao =
        appDatabase.corporateDisplayableDao()

    @Provides
    @UserSessionScope
    fun provideCompanyDao(appDatabase: UserDatabase): CompanyDao =
        appDatabase.companyDao()

    @Provides
    @UserSessionScope
    fun provideDepositDao(appDatabase: UserDatabase): DepositDao =
        appDatabase.depositDao()

    @Provides
    @UserSessionScope
    fun provideDepositSettingsDao(appDatabase: UserDatabase): DepositSettingsDao =
        appDatabase.depositSettingsDao()

    @Provides
    @UserSessionScope
    fun provideEmoneyPaymentsDao(appDatabase: UserDatabase): EmoneyPaymentDao =
        appDatabase.emoneyPaymentsDao()

    @Provides
    @UserSessionScope
    fun provideEmoneyAcceptedBrandsDao(appDatabase: UserDatabase): EmoneyAcceptedBrandDao =
        appDatabase.emoneyAcceptedBrandsDao()

    @Provides
    @UserSessionScope
    fun provideReceiptDao(appDatabase: UserDatabase): ReceiptDao =
        appDatabase.receiptDao()

    @Provides
    @UserSessionScope
    fun provideSettingsDao(appDatabase: UserDatabase): SettingsDao =
        appDatabase.settingsDao()

    @Provides
    @UserSessionScope
    fun provideShopDao(appDatabase: UserDatabase): ShopDao =
        appDatabase.shopDao()

    @Provides
    @UserSessionScope
    fun provideSupportInformationDao(appDatabase: UserDatabase): SupportInformationDao =
        appDatabase.supportInformationDao()

    /**
     * Dagger resolves this binding by its return type, so consumers inject AmountLimitationDao and
     * the method name plays no part.
     */
    @Provides
    @UserSessionScope
    fun provideAcceptedPaymentMethod(appDatabase: UserDatabase): AmountLimitationDao =
        appDatabase.amountLimitationDao()

    /**
     * Last of the fifteen DAO bindings, which together cover every abstract DAO accessor declared
     * on UserDatabase.
     */
    @Provides
    @UserSessionScope
    fun provideUserDao(appDatabase: UserDatabase): UserDao =
        appDatabase.userDao()
}
