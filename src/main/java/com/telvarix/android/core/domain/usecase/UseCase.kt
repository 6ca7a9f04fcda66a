package com.telvarix.android.core.domain.usecase

/** Marker interface for use cases */
interface UseCase
