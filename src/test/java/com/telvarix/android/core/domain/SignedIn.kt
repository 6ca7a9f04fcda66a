package com.telvarix.android.core.domain

import app.di.CoreComponentImpl
import app.di.CoreUserComponent2
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.Result
import kotlinx.coroutines.runBlocking

/** Signs a new user in as the login screen does (base graph's login use case), giving the user graph built for it. */
object SignedIn {
    val base: CoreComponentImpl get() = CoreApplication.baseObjectGraph as CoreComponentImpl

    fun newUser(email: String = "u${System.nanoTime()}@shop.invalid", password: String = "secret-1"): CoreUserComponent2 = runBlocking {
        val login = base.loginUseCaseProvider.get()
        val session = when (val result = login.authenticateWithPassword(email, password)) {
            is Result.Success -> result.data
            is Result.Failure -> throw AssertionError("sign-in refused: ${result.error}", result.throwable)
        }
        login.completeLogin(email, session)
        CoreApplication.userObjectGraph as CoreUserComponent2
    }
}
