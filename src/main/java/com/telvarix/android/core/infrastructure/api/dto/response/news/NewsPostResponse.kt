/*
 * Holds one news post from the API and decides whether it is valid at a given time: both
 * timestamps must be present and an end_ tag must give a later date.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.news

import org.joda.time.DateTime

data class NewsPostResponse(
    val id: String,
    val title: String,
    val updatedAt: DateTime?,
    val publishedAt: DateTime?,
    val url: String,
    val tags: List<Tag>?,
) {

    companion object {

        private const val END_TAG_NAME_PREFIX = "end_"
    }

    // The first tag named "end_<date>" that parses gives the post's end date; it must lie after the current time.
    private fun hasValidEndTag(currentDateTime: DateTime): Boolean =
        tags.orEmpty()
            .asSequence()
            .mapNotNull { it.name }
            .filter { it.startsWith(END_TAG_NAME_PREFIX) }
            .map { it.removePrefix(END_TAG_NAME_PREFIX) }
            .mapNotNull {
                // A suffix that does not parse as a date is skipped, so a later end_ tag can still
                // supply the date.
                try {
                    DateTime.parse(it)
                } catch (e: Exception) {
                    null
                }
            }
            .firstOrNull()
            ?.isAfter(currentDateTime) ?: false

    fun isValidResponse(currentDateTime: DateTime): Boolean =
        publishedAt != null && updatedAt != null && hasValidEndTag(currentDateTime)

    data class Tag(
        val name: String?,
    )
}
