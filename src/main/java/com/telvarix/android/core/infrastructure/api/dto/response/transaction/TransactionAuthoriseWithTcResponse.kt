/*
 * Response body holding the identifier and update time returned after an authorisation.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import org.joda.time.DateTime

data class TransactionAuthoriseWithTcResponse(val identifier: String?,
                                              val updatedAt: DateTime?)
