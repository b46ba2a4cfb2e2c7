/*
 * Wraps inIntrospectionScope from the multi-database introspector as a namespace predicate and
 * passes its Boolean result straight through.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class InIntrospectionScopeFunction3(private val receiver: BaseMultiDatabaseIntrospector) : Function1<BasicNamespace, Boolean> {
  override fun invoke(p1: BasicNamespace): Boolean {
    return receiver.inIntrospectionScope(p1)
  }
}
