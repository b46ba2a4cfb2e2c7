package com.intellij.jpa.jpb.model.complition

import com.intellij.codeInsight.lookup.LookupElementBuilder

object JpbLookupElements {
  /** A completion item of the name, showing the type text beside it. */
  @JvmStatic
  fun element(name: String, typeText: String): LookupElementBuilder = LookupElementBuilder.create(name).withTypeText(typeText)
}
