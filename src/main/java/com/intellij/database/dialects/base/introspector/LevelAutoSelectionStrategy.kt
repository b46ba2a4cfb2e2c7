package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModMultiLevelSchema
import com.intellij.database.model.properties.Level
import com.intellij.openapi.project.Project

/**
 * Chooses the level of a schema that has none from the number of objects level 1 found in it:
 * small schemas get their sources (L3), middle ones their details (L2), big ones only names (L1).
 */
class LevelAutoSelectionStrategy private constructor(
  private val tracer: ((String) -> Unit)?,
  private val maxObjectsForL3: Int,
  private val maxObjectsForL2: Int,
) {
  fun selectSchemaLevel(schema: BasicModMultiLevelSchema): Level {
    val n = schema.families.sumOf { it.size() }
    val level = when {
      n <= maxObjectsForL3 -> Level.L3
      n <= maxObjectsForL2 -> Level.L2
      else -> Level.L1
    }
    tracer?.invoke("Schema ${schema.name} holds $n objects: level $level selected")
    return level
  }

  companion object {
    const val MAX_OBJECTS_FOR_L3: Int = 500
    const val MAX_OBJECTS_FOR_L2: Int = 5000

    @Suppress("UNUSED_PARAMETER")
    fun prepareStrategy(project: Project?, tracer: ((String) -> Unit)?): LevelAutoSelectionStrategy =
      LevelAutoSelectionStrategy(tracer, MAX_OBJECTS_FOR_L3, MAX_OBJECTS_FOR_L2)
  }
}
