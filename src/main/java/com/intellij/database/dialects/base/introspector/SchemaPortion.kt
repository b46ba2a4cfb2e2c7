package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModSchema

/**
 * Schemas of one database that are introspected together on level 1, in one mode.
 */
class SchemaPortion<D : BasicModDatabase, S : BasicModSchema>(
  val database: D,
  val schemas: List<S>,
  val mode: IntrospectionMode,
) {
  val brief: String
    get() = "${schemas.size} schema(s) of database ${database.name} in mode $mode"
}
