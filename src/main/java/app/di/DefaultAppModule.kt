package app.di

import dagger.Module

/**
 * Holds no bindings; AppCoreClient also creates one directly for the base graph.
 */
@Module
class DefaultAppModule
