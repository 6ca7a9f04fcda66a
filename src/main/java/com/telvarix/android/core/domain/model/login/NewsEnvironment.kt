package com.telvarix.android.core.domain.model.login

/**
 * The news host and its content key for each server environment.
 */
enum class NewsEnvironment(val newsApiBaseUrl: String, val newsApiKey: String) {
    Test("https://news-test.service.example/ghost/api/v3/", ""),
    Production("https://news.service.example/ghost/api/v3/", "")
}
