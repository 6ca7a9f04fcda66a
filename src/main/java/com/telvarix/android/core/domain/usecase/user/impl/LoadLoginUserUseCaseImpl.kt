/*
 * Streams the logged-in user by giving the flow handler a repository load for one injected
 * identifier, then dropping repeated equal results.
 */
package com.telvarix.android.core.domain.usecase.user.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.user.User
import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class LoadLoginUserUseCaseImpl @Inject constructor(
    @Named("userIdentifier") private val userIdentifier: String,
    private val userRepository: UserRepository,
    private val flowUseCaseHandler: FlowUseCaseHandler,
) : LoadLoginUserUseCase {

    override fun execute(): Flow<Result<User>> {
        // The handler receives this use case and the loading block. distinctUntilChanged compares
        // results by equality, so collectors see only changes, not repeats of an equal Result.
        return flowUseCaseHandler.handleFlow(this) {
            userRepository.loadUser(userIdentifier)
        }.distinctUntilChanged()
    }
}
