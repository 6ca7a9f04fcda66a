package com.telvarix.android.core.domain.model.login

/**
 * Class describing a server configuration with metadata.
 *
 * @constructor Creates a new instance.
 * @param tag The server tag.
 * @param apiBaseUrl The base URL string for API service requests.
 * @param webBaseUrl The base URL string for Web service requests.
 * @param environment The [NewsEnvironment].
 * @param emoneyUrlResource The resource path for the e-money configuration.
 */
sealed class ServerConfig (
    val tag: String,
    val apiBaseUrl: String,
    val webBaseUrl: String,
    val environment: NewsEnvironment,
    val emoneyUrlResource: String
) {

    /**
     * The Test server.
     */
    object TestServer : ServerConfig(
        tag = "test",
        apiBaseUrl = "https://api-test.service.example/api/v4.1/",
        webBaseUrl = "https://app-test.service.example/",
        environment = NewsEnvironment.Test,
        emoneyUrlResource = "emoney/briravel_debug.xml"
    ) {
        /**
         * Equality is by object type only, so comparisons never depend on field values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is TestServer
        }

        override fun hashCode(): Int {
            // Each object returns its own fixed constant. Because equals only matches the same
            // object, this stays consistent with equality.
            return 1813509421
        }

        /**
         * The display name lowercased equals the tag, so fromTag accepts it back.
         */
        override fun toString(): String {
            return "Test"
        }
    }

    /**
     * The Dev server.
     */
    object DevServer : ServerConfig(
        tag = "dev",
        apiBaseUrl = "https://api-dev.service.example/api/v4.1/",
        webBaseUrl = "https://app-test.service.example/",
        environment = NewsEnvironment.Test,
        emoneyUrlResource = "emoney/briravel_debug.xml"
    ) {
        /**
         * DevServer shares TestServer's web URL, environment and e-money resource. Only the tag
         * and API URL differ, which is why equality goes by type.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is DevServer
        }

        override fun hashCode(): Int {
            return -1188441062
        }

        override fun toString(): String {
            return "Dev"
        }
    }

    /**
     * The Product server.
     */
    object ProductServer : ServerConfig(
        tag = "product",
        apiBaseUrl = "https://api.service.example/api/v4.1/",
        webBaseUrl = "https://app.service.example/",
        environment = NewsEnvironment.Production,
        emoneyUrlResource = "emoney/briravel.xml"
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ProductServer
        }

        override fun hashCode(): Int {
            return 978621044
        }

        override fun toString(): String {
            return "Product"
        }
    }

    /**
     * The Staging server.
     */
    object StagingServer : ServerConfig(
        tag = "staging",
        apiBaseUrl = "https://api-staging.service.example/api/v4.1/",
        webBaseUrl = "https://app-staging.service.example/",
        environment = NewsEnvironment.Test,
        emoneyUrlResource = "emoney/briravel_staging.xml"
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is StagingServer
        }

        override fun hashCode(): Int {
            return -609428032
        }

        override fun toString(): String {
            return "Staging"
        }
    }

    /**
     * The PreRelease server.
     */
    object PreReleaseServer : ServerConfig(
        tag = "prerelease",
        apiBaseUrl = "https://api-prerelease.service.example/api/v4.1/",
        webBaseUrl = "https://app.service.example/",
        environment = NewsEnvironment.Production,
        emoneyUrlResource = "emoney/briravel.xml"
    ) {
        /**
         * PreReleaseServer shares ProductServer's web URL, Production environment and e-money
         * resource. It is told apart only by tag and API URL.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is PreReleaseServer
        }

        override fun hashCode(): Int {
            return 367980607
        }

        override fun toString(): String {
            return "PreRelease"
        }
    }

    companion object ServerConfigFinder {

        /**
         * Tries to find a server configuration for the given tag.
         * @param tag The server tag.
         * @return The [ServerConfig] for the given tag or null.
         */
        fun fromTag(tag: String?): ServerConfig? {
            // A null tag stays null and matches no branch, so the result is null. Kotlin's
            // lowercase() is locale-invariant, so matching does not change with the device locale.
            val tagLowercase = tag?.lowercase()
            return when {
                // Both sides are lowercased, so "TEST", "Test" and "test" all select TestServer.
                // An unknown tag falls through to null.
                tagLowercase == TestServer.tag.lowercase() -> TestServer
                tagLowercase == DevServer.tag.lowercase() -> DevServer
                tagLowercase == StagingServer.tag.lowercase() -> StagingServer
                tagLowercase == PreReleaseServer.tag.lowercase() -> PreReleaseServer
                tagLowercase == ProductServer.tag.lowercase() -> ProductServer
                else -> null
            }
        }
    }
}
