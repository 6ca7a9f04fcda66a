/*
 * Binds each repository interface used during a user session to its implementation, so callers ask
 * for the interface and Dagger supplies the concrete class. Every binding carries
 * UserSessionScope, so one instance is built per session component and shared within it. A new
 * session component gets new instances instead of reusing those of a previous user. Including
 * UserDatabaseModule brings its bindings into any component that installs this module.
 */
package com.telvarix.android.core.infrastructure.repository

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.database.user.UserDatabaseModule
import com.telvarix.android.core.domain.model.balance.BalanceStatementRepository
import com.telvarix.android.core.domain.model.deposit.DepositRepository
import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.emv.EmvRepository
import com.telvarix.android.core.domain.model.modalcontent.ModalContentRepository
import com.telvarix.android.core.domain.model.news.NewsRepository
import com.telvarix.android.core.domain.model.revision.RevisionRepository
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.infrastructure.repository.balance.BalanceStatementRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.deposit.DepositRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.emoney.EmoneyCredentialsRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.emv.EmvEventRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.emv.EmvRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.modalcontent.ModalContentRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.news.NewsRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.revision.RevisionRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.shop.ShopRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.transaction.EmoneyPaymentsRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.transaction.QRCodeTransactionRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.transaction.TransactionProcessRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.transaction.TransactionRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.user.UserRepositoryImpl

import dagger.Binds
import dagger.Module

/**
 * The include means a component receives UserDatabaseModule's bindings along with these without
 * listing that module itself.
 */
@Module(includes = [
    UserDatabaseModule::class
])
interface TelvarixRepositoryModule {

    // Binds

    @UserSessionScope
    @Binds
    fun bindEmoneyCredentialsRepository(emoneyCredentialsRepository: EmoneyCredentialsRepositoryImpl): EmoneyCredentialsRepository

    /**
     * The scope applies to the interface binding; injecting the implementation class directly
     * yields a separate instance if that class carries no scope of its own.
     */
    @UserSessionScope
    @Binds
    fun bindEmoneyPaymentsRepository(emoneyPaymentsRepository: EmoneyPaymentsRepositoryImpl): EmoneyPaymentsRepository

    @UserSessionScope
    @Binds
    fun bindEmvEventRepository(emvEventRepository: EmvEventRepositoryImpl): EmvEventRepository

    @UserSessionScope
    @Binds
    fun bindEmvRepository(emvRepository: EmvRepositoryImpl): EmvRepository

    @UserSessionScope
    @Binds
    fun bindModalContentRepository(modalContentRepository: ModalContentRepositoryImpl): ModalContentRepository

    /**
     * Dagger matches bindings by type, so the parameter name newRepository has no effect on the
     * binding.
     */
    @UserSessionScope
    @Binds
    fun bindNewsRepository(newRepository: NewsRepositoryImpl): NewsRepository

    @UserSessionScope
    @Binds
    fun bindQRCodeTransactionRepository(qrCodeTransactionRepository: QRCodeTransactionRepositoryImpl): QRCodeTransactionRepository

    @UserSessionScope
    @Binds
    fun bindRevisionRepository(revisionRepositoryImpl: RevisionRepositoryImpl): RevisionRepository

    @UserSessionScope
    @Binds
    fun bindShopRepository(shopRepository: ShopRepositoryImpl): ShopRepository

    @UserSessionScope
    @Binds
    fun bindTransactionProcessRepository(transactionProcessRepository: TransactionProcessRepositoryImpl): TransactionProcessRepository

    @UserSessionScope
    @Binds
    fun bindTransactionRepository(transactionRepository: TransactionRepositoryImpl): TransactionRepository

    @UserSessionScope
    @Binds
    fun bindUserRepository(userRepository: UserRepositoryImpl): UserRepository

    /**
     * BalanceStatementRepositoryImpl also needs a String named shopIdentifier, so the session
     * component must provide that value for this binding to resolve.
     */
    @UserSessionScope
    @Binds
    fun bindsBalanceStatementRepository(
        balanceStatementRepository: BalanceStatementRepositoryImpl
    ): BalanceStatementRepository

    @UserSessionScope
    @Binds
    fun bindsDepositRepository(depositRepository: DepositRepositoryImpl): DepositRepository
}
