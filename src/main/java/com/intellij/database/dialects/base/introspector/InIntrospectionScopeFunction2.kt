/*
 * Function1 predicate that asks the wrapped introspector whether a namespace is in introspection
 * scope and returns that answer.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class InIntrospectionScopeFunction2(private val receiver: BaseMultiDatabaseIntrospector) : Function1<BasicNamespace, Boolean> {
  override fun invoke(p1: BasicNamespace): Boolean {
    return receiver.inIntrospectionScope(p1)
  }
}
