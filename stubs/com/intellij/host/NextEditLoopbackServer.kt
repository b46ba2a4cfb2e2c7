// Stand-in for the next-edit service: a loopback HTTP server (127.0.0.1, ephemeral port) that
// answers a next-edit request from what it holds. It takes the last edit of the history (the first
// word that differs between its "before" and "after"), makes the same replacement in the rest of
// the main region and answers the changed lines, framed as "data:{json}" then "data: end".
// A request it cannot read, or one with no edit history, gets a 500 with the reason;
// one without the JWT header gets a 401.
package com.intellij.host

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress

class NextEditLoopbackServer : AutoCloseable {
  private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

  init {
    server.createContext(PATH) { exchange -> exchange.use { handle(it) } }
    server.start()
  }

  val url: String
    get() = "http://127.0.0.1:${server.address.port}$PATH"

  private fun handle(exchange: HttpExchange) {
    if (exchange.requestMethod != "POST") return answer(exchange, 405, "only POST")
    if (exchange.requestHeaders.getFirst("Grazie-Authenticate-JWT").isNullOrBlank()) return answer(exchange, 401, "no JWT")
    val body = exchange.requestBody.readAllBytes().decodeToString()
    val answer = try {
      computeAnswer(Json.parseToJsonElement(body).jsonObject)
    }
    catch (e: Exception) {
      return answer(exchange, 500, "cannot compute a next edit: ${e.message}")
    }
    answer(exchange, 200, "data:$answer\ndata: end")
  }

  private fun computeAnswer(request: JsonObject): String {
    val history = request.getValue("history").jsonArray
    require(history.isNotEmpty()) { "the request holds no edit history" }
    val last = history.last().jsonObject
    val before = words(last.getValue("before").jsonPrimitive.content)
    val after = words(last.getValue("after").jsonPrimitive.content)
    val index = before.indices.firstOrNull { it >= after.size || before[it] != after[it] }
    val region = request.getValue("main_region").jsonObject
    val lines = region.getValue("content").jsonPrimitive.content.split('\n')
    val start = region.getValue("line_number_start").jsonPrimitive.int
    val alternatives = buildJsonArray {
      if (index != null && index < after.size) {
        val word = Regex("""\b${Regex.escape(before[index])}\b""")
        val changed = lines.map { it.replace(word, Regex.escapeReplacement(after[index])) }
        val first = lines.indices.firstOrNull { lines[it] != changed[it] }
        if (first != null) {
          val lastChanged = lines.indices.last { lines[it] != changed[it] }
          add(buildJsonObject {
            put("content", changed.subList(first, lastChanged + 1).joinToString("\n"))
            put("line_number_start", start + first)
          })
        }
      }
    }
    return buildJsonObject {
      put("event_type", "next_edit")
      put("stop_reason", "stop")
      put("alternatives", alternatives)
    }.toString()
  }

  private fun words(text: String): List<String> = Regex("""\w+""").findAll(text).map { it.value }.toList()

  private fun answer(exchange: HttpExchange, status: Int, text: String) {
    val bytes = text.encodeToByteArray()
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.write(bytes)
  }

  override fun close() {
    server.stop(0)
  }

  private companion object {
    const val PATH = "/nes/generate/v2"
  }
}
