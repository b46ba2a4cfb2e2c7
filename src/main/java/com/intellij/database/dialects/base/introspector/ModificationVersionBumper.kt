/*
 * Stateless singleton model modifier that increments the modification version of each schema it is
 * applied to.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModSchema

internal object ModificationVersionBumper: ModelModifier<BasicModSchema> {
 
  override fun perform(schema: BasicModSchema) {
    schema.incModificationVersion()
  }
}
