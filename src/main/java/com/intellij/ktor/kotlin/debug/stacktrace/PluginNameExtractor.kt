package com.intellij.ktor.kotlin.debug.stacktrace

import com.intellij.debugger.engine.evaluation.EvaluationContext
import com.sun.jdi.ObjectReference
import com.sun.jdi.StringReference

/**
 * Finds the name of the Ktor plugin a handler belongs to from the handler's runtime `this`: a
 * plugin is known by its `AttributeKey`, which the builder, the plugin instance or the objects
 * the handler's lambda holds keep in a field.
 */
internal object PluginNameExtractor {
  private const val ATTRIBUTE_KEY = "io.ktor.util.AttributeKey"
  private const val MAX_DEPTH = 3

  fun extractPluginName(thisObject: ObjectReference, evaluationContext: EvaluationContext): String? =
    find(thisObject, 0, HashSet())

  private fun find(obj: ObjectReference, depth: Int, visited: MutableSet<Long>): String? {
    if (!visited.add(obj.uniqueID())) return null
    val type = obj.referenceType()
    if (type.name() == ATTRIBUTE_KEY) {
      val name = type.fieldByName("name")?.let { obj.getValue(it) } as? StringReference
      return name?.value()
    }
    if (depth == MAX_DEPTH) return null
    // Nearer objects first: the fields of this object, then what they hold.
    val children = type.allFields().filter { !it.isStatic }.mapNotNull { obj.getValue(it) as? ObjectReference }
    return children.firstNotNullOfOrNull { if (it.referenceType().name() == ATTRIBUTE_KEY) find(it, depth + 1, visited) else null }
           ?: children.firstNotNullOfOrNull { find(it, depth + 1, visited) }
  }
}
