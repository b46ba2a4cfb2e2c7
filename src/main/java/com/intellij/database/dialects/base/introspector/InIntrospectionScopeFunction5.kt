/*
 * Turns the receiver's inIntrospectionScope method into a Function1 value and forwards each
 * namespace and its result unchanged.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class InIntrospectionScopeFunction5(private val receiver: BaseMultiDatabaseIntrospector) : Function1<BasicNamespace, Boolean> {
  override fun invoke(p1: BasicNamespace): Boolean {
    return receiver.inIntrospectionScope(p1)
  }
}
