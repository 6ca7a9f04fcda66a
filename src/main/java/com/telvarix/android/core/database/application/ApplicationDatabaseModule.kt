/*
 * Dagger module that builds one application-wide database from the application context and
 * provides its DAO for injection. Every consumer therefore shares the same database and DAO.
 */
package com.telvarix.android.core.database.application

import android.content.Context
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.database.application.dao.CredentialsDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApplicationDatabaseModule {

  @Provides
  @Singleton
  fun provideCommonDatabase(@ForApplication context: Context): ApplicationDatabase {
    return ApplicationDatabase.create(context)
  }

  @Provides
  @Singleton
  fun provideEmoneyCredentialsDao(applicationDatabase: ApplicationDatabase): CredentialsDao {
    return applicationDatabase.credentialsDao()
  }
}
