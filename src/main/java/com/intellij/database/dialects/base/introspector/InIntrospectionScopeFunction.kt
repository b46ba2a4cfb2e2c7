/*
 * Exposes the introspector's inIntrospectionScope check as a Function1 predicate over namespaces
 * and returns its answer unchanged.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class InIntrospectionScopeFunction(private val receiver: BaseMultiDatabaseIntrospector): Function1<BasicNamespace, Boolean> {
 
  override fun invoke(p1: BasicNamespace): Boolean {
    return receiver.inIntrospectionScope(p1)
  }
}
