/*
 * Room database for the stored credentials table. Callers get it through create and reach its rows
 * only through the DAO it exposes.
 */
package com.telvarix.android.core.database.application

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.telvarix.android.core.database.application.dao.CredentialsDao

abstract class ApplicationDatabase : RoomDatabase() {

  abstract fun credentialsDao(): CredentialsDao

  companion object {

    fun create(context: Context): ApplicationDatabase {
      // Each call builds a new instance on the named file, so callers should keep one, as the
      // Dagger module does with Singleton.
      return Room.databaseBuilder(context, ApplicationDatabase::class.java, "st_application.db")
        .build()
    }
  }
}
