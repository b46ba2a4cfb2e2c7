package com.intellij.ktor.kotlin.debug.stacktrace

import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.xdebugger.frame.XStackFrame
import org.jetbrains.kotlin.idea.debugger.core.stackFrame.KotlinStackFrame
import org.jetbrains.kotlin.psi.KtFile

/**
 * Receivers of the calls that install Ktor handlers: plugin builders (`onCall`, `onCallReceive`, ...)
 * and routes (`get`, `post`, `handle`, ...).
 */
internal val KNOWN_HANDLER_FQNAMES: Set<String> = setOf(
  "io.ktor.server.application.PluginBuilder",
  "io.ktor.server.application.RouteScopedPluginBuilder",
  "io.ktor.server.routing.Route",
  "io.ktor.server.routing.Routing",
  "io.ktor.server.routing.RoutingRoot",
)

/**
 * A frame inside a Ktor plugin's handler, shown by the plugin's name and the handler (for example
 * "CallLogging pluginBuilder.onCall") instead of the generated lambda's class.
 */
class KtorXStackFrame(
  val file: KtFile,
  val kotlinFrame: KotlinStackFrame,
  val pluginName: String,
  val handlerName: String,
) : XStackFrame() {
  override fun customizePresentation(component: ColoredTextContainer) {
    component.append("$pluginName $handlerName", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    val line = kotlinFrame.descriptor.sourcePosition?.line
    component.append(", ${file.name}" + (line?.let { ":${it + 1}" } ?: ""), SimpleTextAttributes.GRAYED_ATTRIBUTES)
  }
}
