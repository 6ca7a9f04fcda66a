package com.telvarix.android.core.infrastructure.repository.news

import com.telvarix.android.core.domain.model.news.NewsPost
import com.telvarix.android.core.infrastructure.api.dto.response.news.NewsPostResponse

/**
 * Une fonctions mapper pour transformer la réponse de l'API qui concerne les news,
 *      en post
 */
fun NewsPostResponse.toNewsPost(): NewsPost = NewsPost(
    id,
    requireNotNull(updatedAt),
    requireNotNull(publishedAt),
    title,
    url,
    tags?.mapNotNull { it.name } ?: emptyList()
)
