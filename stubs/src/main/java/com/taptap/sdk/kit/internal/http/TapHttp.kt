// Small working replacement for the TapTap SDK foundation: the HTTP client of one SDK module (its
// host, timeouts and whether requests carry the signed-in player's MAC authorization).
package com.taptap.sdk.kit.internal.http

class TapHttp private constructor(builder: Builder) {
    internal val module: String = builder.module
    internal val version: String = builder.version
    internal val authorization: Boolean = builder.authorization
    internal val connectTimeout: Int = builder.connectTimeout
    internal val readTimeout: Int = builder.readTimeout
    internal val domain: String = checkNotNull(builder.domain) { "TapHttp needs a domain" }

    fun get(path: String): TapHttpRequest = TapHttpRequest(this, "GET", path)

    /**
     * A POST whose body (addBody) is sent as JSON.
     */
    fun postJson(path: String): TapHttpRequest = TapHttpRequest(this, "POST", path)

    class Builder internal constructor(internal val module: String, internal val version: String) {
        internal var authorization = false
        internal var connectTimeout = DEFAULT_TIMEOUT_MS
        internal var readTimeout = DEFAULT_TIMEOUT_MS
        internal var domain: String? = null

        /**
         * Requests carry `Authorization: MAC id="<kid>",ts,nonce,mac` of the signed-in account, when
         * there is one.
         */
        fun enableAuthorization(): Builder = apply { authorization = true }

        fun connectTimeout(millis: Int): Builder = apply { connectTimeout = millis }

        /**
         * Accepted for the callers; HttpURLConnection has no write timeout (the JSON bodies here are
         * small and go out with the request).
         */
        fun writeTimeout(millis: Int): Builder = this

        fun readTimeout(millis: Int): Builder = apply { readTimeout = millis }

        /**
         * Host name of the API, used as https://<domain> unless the setting taptap.api.url replaces it.
         */
        fun domain(host: String): Builder = apply { domain = host }

        fun build(): TapHttp = TapHttp(this)
    }

    companion object {
        private const val DEFAULT_TIMEOUT_MS = 10_000

        fun newBuilder(module: String, version: String): Builder = Builder(module, version)
    }
}
