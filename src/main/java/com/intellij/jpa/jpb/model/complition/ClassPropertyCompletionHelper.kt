package com.intellij.jpa.jpb.model.complition

import com.intellij.psi.PsiField
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod

object ClassPropertyCompletionHelper {
  /** The short name of the member's type (a field's type, a getter's return type), as completion shows it. */
  @JvmStatic
  fun getFieldType(member: PsiMember): String {
    val type = when (member) {
      is PsiField -> member.type
      is PsiMethod -> member.returnType
      else -> null
    } ?: return "<unknown type>"
    return type.canonicalText.substringBefore('<').substringAfterLast('.')
  }
}
