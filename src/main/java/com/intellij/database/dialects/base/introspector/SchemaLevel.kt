package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.properties.Level

/**
 * A level forced on a schema for one introspection.
 */
data class SchemaLevel(val schema: BasicSchema, val level: Level)
