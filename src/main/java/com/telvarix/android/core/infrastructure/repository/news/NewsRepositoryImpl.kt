package com.telvarix.android.core.infrastructure.repository.news

import com.telvarix.android.core.domain.model.news.NewsPost
import com.telvarix.android.core.domain.model.news.NewsRepository
import com.telvarix.android.core.infrastructure.api.client.NewsClient
import com.telvarix.android.core.infrastructure.persistence.news.NewsReadStateManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.joda.time.DateTime
import javax.inject.Inject

/**
 * Une implémentation du repository de news qui va se charger de fournir les info sur les différentes news de l'application
 *      ainsi que de gérer le statut de lecture de celles-ci (lues ou non lues).
 */
class NewsRepositoryImpl @Inject constructor(
    private val newsApiClient: NewsClient,
    private val readStateManager: NewsReadStateManager
) : NewsRepository {

    /**
     * Null means refresh() has not emitted yet, which collectors can tell apart from an empty list
     * of posts.
     */
    private val postsFlow: MutableStateFlow<List<NewsPost>?> = MutableStateFlow(null)

    /**
     * Récupère un flow de post news
     */
    override fun posts(): Flow<List<NewsPost>?> = postsFlow

    /**
     * Marque un post comme ayant été lu
     * @param newsPost
     */
    override suspend fun read(newsPost: NewsPost) {
        readStateManager.markAsRead(newsPost)

        // If refresh() has not run yet, only the stored read state changes and the flow stays
        // null.
        val postList = postsFlow.value
        if (postList != null) {
            val newPostList = postList.map { post ->
                if (post.id == newsPost.id) {
                    post.copy(alreadyRead = true)
                } else {
                    post
                }
            }
            // StateFlow skips values equal to the current one, so re-reading an already read post
            // notifies no collector.
            postsFlow.emit(newPostList)
        }
    }

    override suspend fun refresh() {

        // Obtenir la réponse de l'API des news
        //      et la traduire en model news post
        // Obtenir les ids des posts déjà lus
        // On filtre les posts qui sont valides (grâce à la méthode isValidResponse)
        //      et on marque les posts qui ont déjà été lus par l'utilisateur

        val newsPostResponse = newsApiClient.getNewsPosts()
        // Taken once so every post is checked against the same instant.
        val now = DateTime.now()

        val newsPostList = newsPostResponse.posts
            .filter { it.isValidResponse(now) }
            .map { it.toNewsPost() }

        val readIds = readStateManager.getReadPostIds(newsPostList)
        val readPostList = newsPostList.map { post ->
            post.copy(alreadyRead = readIds.contains(post.id))
        }

        postsFlow.emit(readPostList)
    }

}
