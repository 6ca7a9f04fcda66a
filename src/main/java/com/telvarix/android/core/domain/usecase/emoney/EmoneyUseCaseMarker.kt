/*
 * Declares an empty marker interface for tagging e-money use cases.
 */
package com.telvarix.android.core.domain.usecase.emoney

interface EmoneyUseCaseMarker
