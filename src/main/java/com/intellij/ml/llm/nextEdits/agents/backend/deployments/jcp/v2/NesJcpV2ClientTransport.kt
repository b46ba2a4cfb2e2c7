/*
 * Sends a next-edit suggestion request over HTTP and turns the reply into a response object,
 * reporting timings along the way. send first gets auth headers: a JWT from settings if one is
 * set, otherwise the current activation's request headers. If there are none, no request is made.
 * It then posts the request as JSON and parses a body that must wrap one JSON payload between
 * "data:" and "data: end". After auth succeeds, every outcome reports a transport call timing
 * before returning: a send failure, a non-OK status, a malformed body, or success. A null result
 * means no suggestion.
 */
package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2

import com.intellij.ml.diagnostics.debug
import com.intellij.ml.llm.activation.state.manager.AiaActivationManager
import com.intellij.ml.llm.activation.state.model.GrazieAuthContext
import com.intellij.ml.llm.nextEdits.agents.backend.transport.NesSuggestionTransport
import com.intellij.ml.llm.nextEdits.agents.backend.transport.NesTransportCallTiming
import com.intellij.ml.llm.nextEdits.agents.backend.transport.reportTransportCall
import com.intellij.ml.llm.nextEdits.agents.backend.transport.toNextEditNetworkDetails
import com.intellij.ml.llm.nextEdits.backend.diagnostics.BackendNextEditDiagnosticsLogger
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditProviderReporter
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.rethrowControlFlowException

import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

import java.net.URI

import kotlin.time.TimeSource
import kotlin.time.measureTimedValue

import kotlinx.serialization.json.Json

class NesJcpV2ClientTransport : NesSuggestionTransport<NesJcpV2Response, NesJcpV2Request> {
    /**
     * Keeps the stop reason next to the response so send can report it even when the response
     * itself is dropped, as with a "length" stop reason.
     */
    private data class ParsedHttpResponse(
        val response: NesJcpV2Response?,
        val stopReason: String? = null,
    )

    override suspend fun send(context: NesJcpV2Request, reporter: NextEditProviderReporter): NesJcpV2Response? {
        val httpClient = HttpClientStorage.getInstance().httpClient

        /**
         * The auth wait is timed here so it can be reported both on the skip path below and in the
         * later transport timings.
         */
        val (authHeaders, authWaitTime) = measureTimedValue { getAuthHeaders() }

        if (authHeaders == null) {
            LOG.debug { "NES request is skipped: no auth." }
            reporter.addAuthWaitTime(authWaitTime)
            return null
        }
        /**
         * Called only once auth headers exist, so a request skipped for lack of auth is never
         * counted as a model call.
         */
        reporter.onModelCalled()
        val roundTripTimeSource = TimeSource.Monotonic.markNow()
        val endpointUri = URI.create(NesJcpV2ClientSettings.serverUrl)

        val httpResponse = try {
            httpClient.request(NesJcpV2ClientSettings.serverUrl) {
                method = HttpMethod.Post
                for ((key, value) in authHeaders) {
                    header(key, value)
                }

                contentType(ContentType.Application.Json)

                setBody(context.asJson())
            }
        } catch (e: Exception) {
            // Cancellation and other control-flow exceptions must keep propagating rather than be
            // logged as errors and turned into a null result.
            e.rethrowControlFlowException()
            val roundTripTime = roundTripTimeSource.elapsedNow()
            // The request-sent time and stop reason are null here because no response was ever
            // obtained.
            reporter.reportTransportCall(
                NesTransportCallTiming(
                    roundTripTime,
                    null,
                    authWaitTime,
                    null,
                    endpointUri.toNextEditNetworkDetails(),
                ),
            )
            LOG.error("Cannot send NES V2 request.", e)
            return null
        }

        /**
         * Taken after request returns but before the body is parsed, so it excludes the parsing
         * time that roundTripTime below includes.
         */
        val requestSentTime = roundTripTimeSource.elapsedNow()
        /**
         * Response headers are flattened into a map from each header name to its list of values.
         */
        val networkDetails = endpointUri.toNextEditNetworkDetails(
            httpResponse.headers.entries().associate { (name, values) -> name to values }
        )
        val parsed = httpResponseToNesResponse(httpResponse)
        val roundTripTime = roundTripTimeSource.elapsedNow()
        reporter.reportTransportCall(
            NesTransportCallTiming(
                roundTripTime,
                requestSentTime,
                authWaitTime,
                parsed.stopReason,
                networkDetails,
            ),
        )

        return parsed.response
    }

    /**
     * The body is read before the status check so that non-OK replies can log it. Any exception
     * during reading or parsing yields a null response with no stop reason.
     */
    private suspend fun httpResponseToNesResponse(httpResponse: HttpResponse): ParsedHttpResponse {
        try {
            val response = httpResponse.bodyAsText()
            if (httpResponse.status != HttpStatusCode.OK) {
                LOG.debug {
                    "NES V2 responded with status=${httpResponse.status}. " +
                        "Skipping the request. Body: $response."
                }
                return ParsedHttpResponse(null)
            }

            val jsonResponse = httpBodyToNesResponse(response)
                ?: return ParsedHttpResponse(null)

            validateNonMandatoryFields(jsonResponse)
            // A null stop reason counts as applicable; only "length" drops the response, and its
            // reason is still returned for reporting.
            if (!isStopReasonApplicable(jsonResponse.stopReason)) {
                LOG.debug { "NES V2 responded with stop reason=${jsonResponse.stopReason}." }
                return ParsedHttpResponse(null, jsonResponse.stopReason)
            }

            return ParsedHttpResponse(jsonResponse, jsonResponse.stopReason)
        } catch (e: Exception) {
            e.rethrowControlFlowException()
            LOG.error("Cannot get a NES response from the HTTP response.", e)
            return ParsedHttpResponse(null)
        }
    }

    /**
     * Only one leading "data:" and one trailing "data: end" are stripped. For example, "data:
     * {...}\ndata: end" becomes " {...}\n", which trims to "{...}" before decoding.
     */
    private fun httpBodyToNesResponse(body: String): NesJcpV2Response? {
        var finalBody = body.trim()
        if (!finalBody.startsWith("data:")) {
            LOG.debug { "Incorrect format of the message. It must start with 'data:'." }
            return null
        }

        finalBody = finalBody.removePrefix("data:")
        if (!finalBody.endsWith("data: end")) {
            LOG.debug { "Incorrect format of the message. It must end with 'data: end'." }
            return null
        }

        finalBody = finalBody.removeSuffix("data: end")
        finalBody = finalBody.trim()
        return try {
            json.decodeFromString<NesJcpV2Response>(finalBody)
        } catch (e: Exception) {
            LOG.error("Cannot parse the JSON element from the HTTP response.", e)
            null
        }
    }

    /**
     * A configured JWT takes precedence. Otherwise null is returned when the activation outcome is
     * absent or has no auth data or request headers.
     */
    private fun getAuthHeaders(): Map<String, String>? {
        val jwtToken = NesJcpV2ClientSettings.jwtToken
        if (jwtToken != null) {
            return mapOf(
                "Grazie-Authenticate-JWT" to jwtToken,
            )
        }

        val authContext: GrazieAuthContext =
            AiaActivationManager.currentJbaiActivation().outcome.getOrNull() ?: return null
        return authContext.authData?.requestHeaders?.asMap()
    }

    /**
     * Only logs missing optional fields and never rejects the response.
     */
    private fun validateNonMandatoryFields(response: NesJcpV2Response) {
        if (response.stopReason == null) {
            LOG.debug { "NES V2 response does not contain 'stop_reason'." }
        }

        if (response.eventType == null) {
            LOG.debug { "NES V2 response does not contain 'event_type'." }
        }
    }

    private fun isStopReasonApplicable(stopReason: String?): Boolean {
        return stopReason != "length"
    }

    companion object {
        private val LOG = BackendNextEditDiagnosticsLogger(Logger.getInstance(Companion::class.java))

        private val json = Json {
            // Unknown keys are ignored so that extra fields in the server reply do not make
            // decoding fail.
            ignoreUnknownKeys = true
        }
    }
}
