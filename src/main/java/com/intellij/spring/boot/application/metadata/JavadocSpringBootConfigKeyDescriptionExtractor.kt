/*
 * Builds a configuration key description from the Javadoc of a Java field by joining the plain
 * text tokens of its description section.
 */
package com.intellij.spring.boot.application.metadata

import com.intellij.lang.java.JavaLanguage
import com.intellij.microservices.jvm.config.MetaConfigKey
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiField
import com.intellij.psi.javadoc.PsiDocToken

class JavadocSpringBootConfigKeyDescriptionExtractor : SpringBootConfigKeyDescriptionExtractor {
  override fun extractDescription(psiField: PsiField): MetaConfigKey.DescriptionText? {
    // A non-Java field gets null, while a Java field without usable Javadoc gets NONE, so the two
    // outcomes stay distinct.
    if (psiField.language != JavaLanguage.INSTANCE) {
      return null
    }
    val docComment = psiField.docComment ?: return MetaConfigKey.DescriptionText.NONE
    // Only PsiDocToken pieces are kept, each trimmed and joined with single spaces; other elements
    // such as inline tags are dropped.
    val docText = docComment.descriptionElements?.mapNotNull {
      if (it is PsiDocToken) {
        ElementManipulators.getValueText(it)?.trim()
      }
      else {
        null
      }
    }
      ?.joinToString(" ")
    if (docText.isNullOrBlank()) {
      return MetaConfigKey.DescriptionText.NONE
    }
    return MetaConfigKey.DescriptionText(docText)
  }
}
