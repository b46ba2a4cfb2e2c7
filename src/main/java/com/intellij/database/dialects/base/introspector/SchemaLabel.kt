/*
 * Renders a schema as a tab-indented label and appends (current) for the current schema.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicNamespace

internal object SchemaLabel: Function1<BasicModSchema, CharSequence> {
 
  override fun invoke(p1: BasicModSchema): CharSequence {
    val name = p1.getName()
    // The schema must also be a BasicNamespace, or this cast throws.
    val isCurrent = (p1 as BasicNamespace).isCurrent()
    // A non-current schema named sales yields a tab, then sales, then one trailing space.
    return "\t$name ${if(isCurrent) "(current)" else ""}"
  }
}
