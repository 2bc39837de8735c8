// Small working replacement for the TapTap SDK foundation: sends a TapHttpRequest over HTTP
// (HttpURLConnection on Dispatchers.IO) to the base URL in the setting taptap.api.url, or else to
// https://<domain>, and parses the answer.
package com.taptap.sdk.kit.internal.http.call

import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.http.TapHttpRequest
import com.taptap.sdk.kit.internal.http.TapHttpResponse
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class TapHttpCall<T>(
    private val request: TapHttpRequest,
    private val parser: TapHttpParser<T>,
    private val retry: TapHttpRetry
) {
    /**
     * Failures: TapTapException from the parser (HTTP error, "success":false, unreadable data), a
     * TapTapException caused by the last IOException when the server could not be reached after the
     * retries, or any other error met on the way.
     */
    suspend fun enqueueResult(): Result<T> = withContext(Dispatchers.IO) { send() }

    private suspend fun send(): Result<T> {
        var attempt = 0
        while (true) {
            try {
                return parser.parse(execute())
            } catch (e: CancellationException) {
                throw e
            } catch (e: IOException) {
                if (!retry.shouldRetry(attempt, e)) {
                    return Result.failure(TapTapException(e.message ?: e.toString()).apply { initCause(e) })
                }
                delay(retry.delayMillis(attempt))
                attempt++
            } catch (e: Exception) {
                return Result.failure(e)
            }
        }
    }

    private fun execute(): TapHttpResponse {
        val http = request.http
        val base = (System.getProperty(API_URL_PROPERTY) ?: "https://${http.domain}").trimEnd('/')
        val query = request.queries.entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }
        val url = URL(base + request.path + if (query.isEmpty()) "" else "?$query")
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method
            connection.connectTimeout = http.connectTimeout
            connection.readTimeout = http.readTimeout
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("X-Tap-SDK-Module", http.module)
            connection.setRequestProperty("X-Tap-SDK-Module-Version", http.version)
            if (http.authorization) {
                authorization(url, request.method)?.let { connection.setRequestProperty("Authorization", it) }
            }
            request.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            request.body?.let { body ->
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            return TapHttpResponse(code, text)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * `MAC id="<kid>",ts="<seconds>",nonce="<random>",mac="<base64 HMAC-SHA1>"` of the signed-in
     * account, signing ts, nonce, method, path with query, host and port; null when nobody is signed in.
     */
    private fun authorization(url: URL, method: String): String? {
        val token = ServiceManager.getService(LoginService::class.java)?.currentTapAccount?.accessToken
            ?: return null
        val ts = System.currentTimeMillis() / 1000
        val nonce = ByteArray(8).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        val port = if (url.port != -1) url.port else url.defaultPort
        val normalized = "$ts\n$nonce\n$method\n${url.file}\n${url.host}\n$port\n\n"
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(token.macKey.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        val signature = Base64.getEncoder().encodeToString(mac.doFinal(normalized.toByteArray(Charsets.UTF_8)))
        return "MAC id=\"${token.kid}\",ts=\"$ts\",nonce=\"$nonce\",mac=\"$signature\""
    }

    private companion object {
        const val API_URL_PROPERTY = "taptap.api.url"
        val random = SecureRandom()
    }
}
