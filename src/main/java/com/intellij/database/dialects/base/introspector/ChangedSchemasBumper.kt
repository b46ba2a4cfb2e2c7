/*
 * Model modifier that increments the modification version of each schema in the given set, and
 * ignores the root passed to perform.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicSchema

internal class ChangedSchemasBumper(private val changed: Set<BasicSchema?>): ModelModifier<BasicModRoot> {
 
  /**
   * Null entries fail the safe cast and are skipped.
   */
  override fun perform(root: BasicModRoot) {
    // only modifiable schemas carry a modification version
    for (s in changed) (s as? BasicModSchema)?.incModificationVersion()
  }
}
