/*
 * Function wrapper that hands each element to the analyzer's getEnclosingFragmentObject and
 * returns that result, which may be null.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicElement

internal class EnclosingFragmentFunctionAlt(
  private val receiver: BaseAffectedObjectAnalyzer
) : Function1<BasicElement, BasicElement?> {
  override fun invoke(p1: BasicElement): BasicElement? {
    return receiver.getEnclosingFragmentObject(p1)
  }
}
