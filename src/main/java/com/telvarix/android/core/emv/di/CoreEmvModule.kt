package com.telvarix.android.core.emv.di

import dagger.Module

/**
 * EMV bindings of the user graph; every EMV class is constructor-injected, so it binds nothing.
 */
@Module
interface CoreEmvModule
