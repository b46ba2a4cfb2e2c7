package com.intellij.ktor

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.LibraryOrderEntry
import com.intellij.openapi.roots.ModuleRootManager

/** Functions that start a Ktor server from `main` with the configuration file (`EngineMain.main(args)`). */
val KTOR_APPLICATION_METHODS: List<String> = listOf("netty", "cio", "jetty", "tomcat", "jetty.jakarta", "tomcat.jakarta")
  .map { "io.ktor.server.$it.EngineMain.main" }

/** The Ktor application, in the package of Ktor 2 and later and in the one of Ktor 1. */
val APPLICATION_CLASSES: List<String> = listOf("io.ktor.server.application.Application", "io.ktor.application.Application")

/** Receivers of the functions that set up a Ktor server: the application and its routes. */
val KTOR_BASE_RECEIVER_CLASSES: List<String> = APPLICATION_CLASSES + listOf(
  "io.ktor.server.routing.Route", "io.ktor.server.routing.Routing", "io.ktor.server.routing.RoutingRoot",
  "io.ktor.routing.Route", "io.ktor.routing.Routing",
)

/** Functions that read one parameter of a call: `parameters["id"]`, `parameters.get("id")`, `parameters.getOrFail("id")`. */
val KTOR_CALL_PARAMETERS_GET_METHODS: List<String> = listOf(
  "io.ktor.util.StringValues.get", "io.ktor.http.Parameters.get", "io.ktor.server.util.getOrFail", "io.ktor.server.plugins.getOrFail",
)

private val KTOR_SERVER_CORE = Regex("""(?:^|\s)io\.ktor:ktor-server-core(?:-jvm)?:([^:\s]+)$""")

/** The version of the Ktor server library (ktor-server-core) among the module's dependencies. */
fun getKtorServerVersion(module: Module): String? =
  ModuleRootManager.getInstance(module).orderEntries.asSequence()
    .filterIsInstance<LibraryOrderEntry>()
    .firstNotNullOfOrNull { entry -> entry.libraryName?.let { KTOR_SERVER_CORE.find(it)?.groupValues?.get(1) } }

fun Module?.hasKtorServerLibrary(): Boolean = this != null && getKtorServerVersion(this) != null
