/*
 * Supplies a new SupervisorJob-backed CoroutineScope on each get(), so one failing child leaves
 * its siblings running; InstanceHolder shares one factory instance.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class CoroutineScopeFactory : Factory<CoroutineScope> {
    object InstanceHolder {
        val instance = CoroutineScopeFactory()
    }

    override fun get(): CoroutineScope = Preconditions.checkNotNullFromProvides(CoroutineScope(SupervisorJob()))
}
