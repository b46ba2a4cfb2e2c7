/*
 * Adapts the analyzer's getEnclosingFragmentObject to a one-argument function that returns its
 * possibly null result unchanged.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicElement

internal class EnclosingFragmentFunction(private val receiver: BaseAffectedObjectAnalyzer): Function1<BasicElement, BasicElement?> {
 
  override fun invoke(p1: BasicElement): BasicElement? {
    return receiver.getEnclosingFragmentObject(p1)
  }
}
