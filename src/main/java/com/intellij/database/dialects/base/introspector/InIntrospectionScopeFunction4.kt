/*
 * Namespace predicate that delegates to the introspector's inIntrospectionScope and adds no logic
 * of its own around the call.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class InIntrospectionScopeFunction4(private val receiver: BaseMultiDatabaseIntrospector) : Function1<BasicNamespace, Boolean> {
  override fun invoke(p1: BasicNamespace): Boolean {
    return receiver.inIntrospectionScope(p1)
  }
}
