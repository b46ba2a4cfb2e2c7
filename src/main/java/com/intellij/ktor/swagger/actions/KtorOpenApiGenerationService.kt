/*
 * Writes a minimal OpenAPI 3.0.3 document for a module from the routes found by name in its Kotlin
 * files. collectRoutes turns each call named after an HTTP method that has a lambda argument into
 * a path and method pair. toYaml groups these by path, and generateOpenApiDocumentation writes the
 * result, replacing any earlier file.
 */
package com.intellij.ktor.swagger.actions

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtFile
import org.jetbrains.kotlin.psi.KtStringTemplateExpression
import java.nio.file.Files
import java.nio.file.Path

/**
 * Writes the OpenAPI document of a Ktor module, `src/main/resources/openapi/documentation.yaml`
 * under its content root, with a path for each route its Kotlin files declare.
 */
@Service(Service.Level.PROJECT)
class KtorOpenApiGenerationService(private val project: Project) {
  fun generateOpenApiDocumentation(module: Module): Path {
    val routes = ModuleRootManager.getInstance(module).files.filterIsInstance<KtFile>().flatMap { collectRoutes(it) }
    // first() throws when the module has no content root.
    val root = Path.of(ModuleRootManager.getInstance(module).contentRoots.first().path)
    val document = root.resolve("src/main/resources/openapi/documentation.yaml")
    Files.createDirectories(document.parent)
    Files.writeString(document, toYaml(module.name, routes))
    return document
  }

  /** The routes of the file: an HTTP method call with the path of its call and of the `route` calls around it. */
  internal fun collectRoutes(file: KtFile): List<Pair<String, String>> =
    PsiTreeUtil.findChildrenOfAnyType(file, true, KtCallExpression::class.java).mapNotNull { call ->
      val method = call.calleeExpression?.text?.takeIf { it in HTTP_METHODS && call.lambdaArguments.isNotEmpty() } ?: return@mapNotNull null
      // Walks up from the call through its enclosing calls, keeps the call itself and the route
      // calls, and reverses the list so the outermost segment comes first. For example,
      // route("/api") { get("users/") } gives /api/users. A call without a string path adds no
      // segment, so a route with no segments at all gives /.
      val segments = generateSequence(call) { PsiTreeUtil.getParentOfType(it, KtCallExpression::class.java) }
        .filter { it === call || it.calleeExpression?.text == "route" }
        .mapNotNull { pathOf(it) }.toList().reversed()
      val path = "/" + segments.joinToString("/") { it.trim('/') }.trim('/')
      path to method
    }

  private fun pathOf(call: KtCallExpression): String? =
    (call.valueArguments.firstOrNull()?.getArgumentExpression() as? KtStringTemplateExpression)?.text?.removeSurrounding("\"")

  internal fun toYaml(title: String, routes: List<Pair<String, String>>): String = buildString {
    appendLine("openapi: \"3.0.3\"")
    appendLine("info:")
    appendLine("  title: \"$title\"")
    appendLine("  version: \"1.0.0\"")
    // With no routes, paths is written as an empty mapping instead of being left null.
    appendLine("paths:" + if (routes.isEmpty()) " {}" else "")
    // Paths come out sorted, and distinct drops a method declared twice for the same path.
    for ((path, methods) in routes.groupBy({ it.first }, { it.second }).toSortedMap()) {
      appendLine("  \"$path\":")
      for (method in methods.distinct()) {
        appendLine("    $method:")
        appendLine("      responses:")
        appendLine("        \"200\":")
        appendLine("          description: \"OK\"")
      }
    }
  }

  companion object {
    private val HTTP_METHODS = setOf("get", "post", "put", "delete", "patch", "head", "options")

    fun getInstance(project: Project): KtorOpenApiGenerationService = project.service()
  }
}
