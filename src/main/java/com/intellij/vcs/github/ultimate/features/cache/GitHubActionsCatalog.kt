package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.openapi.components.Service
import com.intellij.openapi.util.registry.Registry
import org.jetbrains.plugins.github.exceptions.GithubStatusCodeException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.ConcurrentHashMap

/**
 * The metadata files (`action.yml`, or the workflow file of a reusable workflow) of the actions that
 * workflows use, read from the raw-content server of the repositories and kept until reloaded.
 */
@Service(Service.Level.PROJECT)
class GitHubActionsCatalog {
  private val client: HttpClient = HttpClient.newHttpClient()
  private val metadata = ConcurrentHashMap<String, Result<String?>>()

  /**
   * The metadata of [reference] (`owner/repo[/path]@ref`, or `owner/repo/path/to/workflow.yml@ref`);
   * throws [GithubStatusCodeException] with the server's status when it has none. A reference to
   * no repository (a local `./path`, or one without `@ref`) has no metadata to read: null.
   */
  fun resolveActionMetadata(reference: String): String? =
    (metadata[reference] ?: runCatching { fetch(reference) }.let { metadata.putIfAbsent(reference, it) ?: it }).getOrThrow()

  /** Forgets what was read, so the next lookups ask the server again. */
  fun reload() {
    metadata.clear()
  }

  private fun fetch(reference: String): String? {
    val at = reference.lastIndexOf('@')
    if (reference.startsWith("./") || at < 0) return null
    val segments = reference.substring(0, at).split('/').filter { it.isNotEmpty() }
    if (segments.size < 2) return null
    val path = segments.drop(2)
    val repository = "${segments[0]}/${segments[1]}/${reference.substring(at + 1)}"
    val candidates =
      if (path.lastOrNull()?.let { it.endsWith(".yml") || it.endsWith(".yaml") } == true) listOf(path.joinToString("/"))
      else listOf("action.yml", "action.yaml").map { (path + it).joinToString("/") }
    var last: HttpResponse<String>? = null
    for (candidate in candidates) {
      val request = HttpRequest.newBuilder(URI.create("${serverUrl()}/$repository/$candidate")).GET().build()
      val response = client.send(request, HttpResponse.BodyHandlers.ofString())
      if (response.statusCode() == 200) return response.body()
      last = response
    }
    throw GithubStatusCodeException(last!!.body().lineSequence().firstOrNull().orEmpty(), last.statusCode())
  }

  private fun serverUrl(): String = Registry.stringValue(SERVER_URL_KEY).trimEnd('/')

  companion object {
    const val SERVER_URL_KEY: String = "github.actions.catalog.raw.content.url"
  }
}
