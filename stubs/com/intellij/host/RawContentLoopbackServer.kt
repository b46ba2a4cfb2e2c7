// Stand-in for GitHub's server of raw repository files: a loopback HTTP server (127.0.0.1,
// ephemeral port) that answers GET /OWNER/REPO/REF/PATH with the file DIR/OWNER/REPO/REF/PATH,
// and "404: Not Found" when there is none.
package com.intellij.host

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path

class RawContentLoopbackServer(private val root: Path) : AutoCloseable {
  private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

  init {
    server.createContext("/") { exchange ->
      exchange.use {
        val file = root.resolve(it.requestURI.path.removePrefix("/")).normalize()
        val found = it.requestMethod == "GET" && file.startsWith(root.normalize()) && Files.isRegularFile(file)
        val body = if (found) Files.readAllBytes(file) else "404: Not Found".encodeToByteArray()
        it.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
        it.responseBody.write(body)
      }
    }
    server.start()
  }

  val url: String
    get() = "http://127.0.0.1:${server.address.port}"

  override fun close() {
    server.stop(0)
  }
}
