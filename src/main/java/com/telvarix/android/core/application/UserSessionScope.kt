package com.telvarix.android.core.application

import javax.inject.Scope

/**
 * Marks an injectable object as a user session scope item.
 */
@MustBeDocumented
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class UserSessionScope
