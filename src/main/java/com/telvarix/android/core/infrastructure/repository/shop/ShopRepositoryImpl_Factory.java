/*
 * Assembles ShopRepositoryImpl for dependency injection from thirteen providers: the shop API
 * client, eleven DAOs from the user database package, and the UserDatabase itself. create is the
 * only way to build the factory because its constructor is private; it stores the providers, and
 * each get call resolves all of them in a fixed order and passes the results to newInstance, which
 * forwards them by position to the repository constructor. The same thirteen-item order appears in
 * the constructor, create, get and newInstance, and each position must keep its meaning across all
 * four.
 */
package com.telvarix.android.core.infrastructure.repository.shop;

import com.telvarix.android.core.database.user.UserDatabase;
import com.telvarix.android.core.database.user.dao.AccountHolderDao;
import com.telvarix.android.core.database.user.dao.AmountLimitationDao;
import com.telvarix.android.core.database.user.dao.BankAccountDao;
import com.telvarix.android.core.database.user.dao.CompanyDao;
import com.telvarix.android.core.database.user.dao.CorporateDisplayableDao;
import com.telvarix.android.core.database.user.dao.DepositSettingsDao;
import com.telvarix.android.core.database.user.dao.EmoneyAcceptedBrandDao;
import com.telvarix.android.core.database.user.dao.ReceiptDao;
import com.telvarix.android.core.database.user.dao.SettingsDao;
import com.telvarix.android.core.database.user.dao.ShopDao;
import com.telvarix.android.core.database.user.dao.SupportInformationDao;
import com.telvarix.android.core.infrastructure.api.client.ShopClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShopRepositoryImpl_Factory implements Factory<ShopRepositoryImpl> {
  private final Provider<ShopClient> shopApiClientProvider;

  private final Provider<ShopDao> shopDaoProvider;

  private final Provider<CompanyDao> companyDaoProvider;

  private final Provider<AccountHolderDao> accountHolderDaoProvider;

  private final Provider<BankAccountDao> bankAccountDaoProvider;

  /**
   * Typed as SettingsDao but named for shop settings; it fills the sixth argument slot of the
   * repository constructor.
   */
  private final Provider<SettingsDao> shopSettingsDaoProvider;

  private final Provider<ReceiptDao> receiptDaoProvider;

  private final Provider<DepositSettingsDao> depositSettingsDaoProvider;

  private final Provider<CorporateDisplayableDao> corporateDisplayableDaoProvider;

  private final Provider<EmoneyAcceptedBrandDao> emoneyAcceptedBrandDaoProvider;

  private final Provider<SupportInformationDao> supportInformationDaoProvider;

  private final Provider<AmountLimitationDao> amountLimitationDaoProvider;

  /**
   * Supplied last, after all the DAOs, so the repository constructor receives the database object
   * as its final argument.
   */
  private final Provider<UserDatabase> userDatabaseProvider;

  /**
   * Only stores the providers and resolves none of them, so no client, DAO or database is obtained
   * until get runs.
   */
  private ShopRepositoryImpl_Factory(
      Provider<ShopClient> shopApiClientProvider,
      Provider<ShopDao> shopDaoProvider,
      Provider<CompanyDao> companyDaoProvider,
      Provider<AccountHolderDao> accountHolderDaoProvider,
      Provider<BankAccountDao> bankAccountDaoProvider,
      Provider<SettingsDao> shopSettingsDaoProvider,
      Provider<ReceiptDao> receiptDaoProvider,
      Provider<DepositSettingsDao> depositSettingsDaoProvider,
      Provider<CorporateDisplayableDao> corporateDisplayableDaoProvider,
      Provider<EmoneyAcceptedBrandDao> emoneyAcceptedBrandDaoProvider,
      Provider<SupportInformationDao> supportInformationDaoProvider,
      Provider<AmountLimitationDao> amountLimitationDaoProvider,
      Provider<UserDatabase> userDatabaseProvider) {
    this.shopApiClientProvider = shopApiClientProvider;
    this.shopDaoProvider = shopDaoProvider;
    this.companyDaoProvider = companyDaoProvider;
    this.accountHolderDaoProvider = accountHolderDaoProvider;
    this.bankAccountDaoProvider = bankAccountDaoProvider;
    this.shopSettingsDaoProvider = shopSettingsDaoProvider;
    this.receiptDaoProvider = receiptDaoProvider;
    this.depositSettingsDaoProvider = depositSettingsDaoProvider;
    this.corporateDisplayableDaoProvider = corporateDisplayableDaoProvider;
    this.emoneyAcceptedBrandDaoProvider = emoneyAcceptedBrandDaoProvider;
    this.supportInformationDaoProvider = supportInformationDaoProvider;
    this.amountLimitationDaoProvider = amountLimitationDaoProvider;
    this.userDatabaseProvider = userDatabaseProvider;
  }

  @Override public ShopRepositoryImpl get() {
    // Arguments are evaluated left to right, so the API client is resolved first and the database
    // last; an exception from any provider stops the remaining get calls and no repository is
    // built. A new ShopRepositoryImpl is constructed on each call, while whether the client and
    // DAOs are shared between those repositories depends on what each provider returns.
    return newInstance(
        shopApiClientProvider.get(), 
        shopDaoProvider.get(), 
        companyDaoProvider.get(), 
        accountHolderDaoProvider.get(), 
        bankAccountDaoProvider.get(), 
        shopSettingsDaoProvider.get(), 
        receiptDaoProvider.get(), 
        depositSettingsDaoProvider.get(), 
        corporateDisplayableDaoProvider.get(), 
        emoneyAcceptedBrandDaoProvider.get(), 
        supportInformationDaoProvider.get(), 
        amountLimitationDaoProvider.get(), 
        userDatabaseProvider.get());
  }

  public static ShopRepositoryImpl_Factory create(
      Provider<ShopClient> shopApiClientProvider,
      Provider<ShopDao> shopDaoProvider,
      Provider<CompanyDao> companyDaoProvider,
      Provider<AccountHolderDao> accountHolderDaoProvider,
      Provider<BankAccountDao> bankAccountDaoProvider,
      Provider<SettingsDao> shopSettingsDaoProvider,
      Provider<ReceiptDao> receiptDaoProvider,
      Provider<DepositSettingsDao> depositSettingsDaoProvider,
      Provider<CorporateDisplayableDao> corporateDisplayableDaoProvider,
      Provider<EmoneyAcceptedBrandDao> emoneyAcceptedBrandDaoProvider,
      Provider<SupportInformationDao> supportInformationDaoProvider,
      Provider<AmountLimitationDao> amountLimitationDaoProvider,
      Provider<UserDatabase> userDatabaseProvider) {
    // Passes the providers through in declaration order; because every parameter has a distinct
    // type, swapping any two would fail to compile rather than wire the wrong dependency.
    return new ShopRepositoryImpl_Factory(
        shopApiClientProvider, 
        shopDaoProvider, 
        companyDaoProvider, 
        accountHolderDaoProvider, 
        bankAccountDaoProvider, 
        shopSettingsDaoProvider, 
        receiptDaoProvider, 
        depositSettingsDaoProvider, 
        corporateDisplayableDaoProvider, 
        emoneyAcceptedBrandDaoProvider, 
        supportInformationDaoProvider, 
        amountLimitationDaoProvider, 
        userDatabaseProvider);
  }

  public static ShopRepositoryImpl newInstance(
      ShopClient shopApiClient,
      ShopDao shopDao,
      CompanyDao companyDao,
      AccountHolderDao accountHolderDao,
      BankAccountDao bankAccountDao,
      SettingsDao shopSettingsDao,
      ReceiptDao receiptDao,
      DepositSettingsDao depositSettingsDao,
      CorporateDisplayableDao corporateDisplayableDao,
      EmoneyAcceptedBrandDao emoneyAcceptedBrandDao,
      SupportInformationDao supportInformationDao,
      AmountLimitationDao amountLimitationDao,
      UserDatabase userDatabase) {
    // Static so callers that already hold concrete dependencies can build the repository without
    // providers; it performs no checks, so any null argument reaches the constructor unchanged.
    return new ShopRepositoryImpl(
        shopApiClient, 
        shopDao, 
        companyDao, 
        accountHolderDao, 
        bankAccountDao, 
        shopSettingsDao, 
        receiptDao, 
        depositSettingsDao, 
        corporateDisplayableDao, 
        emoneyAcceptedBrandDao, 
        supportInformationDao, 
        amountLimitationDao, 
        userDatabase);
  }
}
