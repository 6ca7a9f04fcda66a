/*
 * A news post with its timestamps, link and tags. alreadyRead is mutable and defaults to true.
 */
package com.telvarix.android.core.domain.model.news

import org.joda.time.DateTime

data class NewsPost(
    val id: String,
    val updatedAt: DateTime,
    val publishedAt: DateTime,
    val title: String,
    val url: String,
    val tags: List<String>,
    var alreadyRead: Boolean = true
)
