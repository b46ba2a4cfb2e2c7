/*
 * Narrows the completion candidates of the macro's first parameter to Java interfaces with exactly
 * two type parameters. Each match is wrapped so that it inserts the canonical type text while
 * showing the original item's label. When no parameter is given, the result methods return null
 * and the lookup method returns an empty array.
 */
package com.intellij.spring.data.jpa.template.macro

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.codeInsight.lookup.PsiTypeLookupItem
import com.intellij.codeInsight.template.Expression
import com.intellij.codeInsight.template.ExpressionContext
import com.intellij.codeInsight.template.JavaCodeContextType
import com.intellij.codeInsight.template.Macro
import com.intellij.codeInsight.template.Result
import com.intellij.codeInsight.template.TemplateContextType
import com.intellij.codeInsight.template.TextResult
import com.intellij.lang.java.JavaLanguage
import com.intellij.psi.PsiClassType
import com.intellij.psi.util.ClassUtil

class JpaRepositoryTypeMacro : Macro() {
  override fun getName(): String {
    return "jpaRepositoryTypes"
  }

  override fun getPresentableName(): String {
    return "jpaRepositoryTypes(subtypes)"
  }

  override fun calculateResult(params: Array<Expression>, context: ExpressionContext?): Result? {
    if (params.isEmpty()) {
      return null
    }
    val expression = params[0]
    // Uses the parameter's quick result, not its full result. Non-text results are returned
    // unchanged.
    val result = expression.calculateQuickResult(context)
    return if (result is TextResult) {
      // Reduces a qualified name to its short form, for example java.util.List becomes List.
      TextResult(ClassUtil.extractClassName(result.text))
    }
    else {
      result
    }
  }

  override fun calculateQuickResult(params: Array<Expression>, context: ExpressionContext?): Result? {
    if (params.isEmpty()) {
      return null
    }
    val expression = params[0]
    return expression.calculateQuickResult(context)
  }

  override fun calculateLookupItems(params: Array<Expression>, context: ExpressionContext?): Array<LookupElement>? {
    if (params.isEmpty()) {
      return LookupElement.EMPTY_ARRAY
    }
    val expression = params[0]
    // A parameter that offers no lookup items also yields an empty array rather than null.
    val paramResult = expression.calculateLookupItems(context) ?: return LookupElement.EMPTY_ARRAY

    // keep only Java interfaces with exactly two type parameters
    return paramResult.filter {
      // Items that are not PsiTypeLookupItem, or whose type does not resolve to a class, give null
      // here and are dropped. The later cast in map relies on this.
      val psiClass = (it as? PsiTypeLookupItem)?.type?.let { type -> (type as? PsiClassType)?.resolve() }
      return@filter psiClass != null && psiClass.language === JavaLanguage.INSTANCE && psiClass.typeParameters.size == 2 && psiClass.isInterface
    }.map { RepositoryTypeLookupElement(it as PsiTypeLookupItem) }.toTypedArray()
  }

  override fun isAcceptableInContext(context: TemplateContextType?): Boolean {
    return context is JavaCodeContextType
  }

  /**
   * Insertion uses the type's canonical text, while the popup shows the wrapped item's own lookup
   * string.
   */
  private class RepositoryTypeLookupElement(val psiTypeLookupItem: PsiTypeLookupItem) : LookupElement() {
    override fun getLookupString(): String {
      return psiTypeLookupItem.type.canonicalText
    }

    override fun renderElement(presentation: LookupElementPresentation) {
      presentation.itemText = psiTypeLookupItem.lookupString
    }
  }
}
