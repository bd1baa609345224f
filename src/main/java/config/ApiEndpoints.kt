package config

/**
 * The servers the app talks to. Each host comes from the system property `prireren.<name>`
 * (e.g. `prireren.API_HOST`), else from `prireren.host`, else this machine's port 8080; runs
 * and tests point them at the stand-in server.
 */
enum class ApiEndpoints {
    API_HOST, BGM_HOST, WEB_HOST;

    val host: String
        get() = (System.getProperty("prireren.$name") ?: System.getProperty("prireren.host") ?: "http://127.0.0.1:8080")
            .trimEnd('/')
}
