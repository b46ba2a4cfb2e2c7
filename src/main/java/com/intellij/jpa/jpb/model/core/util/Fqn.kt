package com.intellij.jpa.jpb.model.core.util

/** A class name with its package and its type arguments, for example java.util.List<shop.Order>. */
class Fqn(val className: String, val packageName: String, val typeParameters: List<Fqn> = emptyList()) {
  companion object {
    /** The name split at its last dot outside the type arguments; type arguments are read too. */
    @JvmStatic
    fun ofFullName(fullName: String): Fqn {
      val text = fullName.trim()
      val open = text.indexOf('<')
      val raw = if (open < 0) text else text.substring(0, open)
      val arguments = if (open < 0 || !text.endsWith(">")) emptyList() else splitArguments(text.substring(open + 1, text.length - 1)).map { ofFullName(it) }
      val dot = raw.lastIndexOf('.')
      return Fqn(raw.substring(dot + 1), if (dot < 0) "" else raw.substring(0, dot), arguments)
    }

    /**
     * The name of the type, qualified; a type parameter of the member's class is first replaced by what [owner]
     * (a class extending the member's) puts for it.
     */
    @JvmStatic
    fun ofType(type: com.intellij.psi.PsiType, member: com.intellij.psi.PsiMember, owner: com.intellij.psi.PsiClass?): Fqn {
      val memberClass = member.containingClass
      val substituted = if (owner == null || memberClass == null) type
      else com.intellij.psi.util.TypeConversionUtil.getSuperClassSubstitutor(memberClass, owner, com.intellij.psi.PsiSubstitutor.EMPTY).substitute(type) ?: type
      return ofFullName(substituted.canonicalText)
    }

    private fun splitArguments(text: String): List<String> {
      val result = mutableListOf<String>()
      var depth = 0
      var start = 0
      text.forEachIndexed { i, c ->
        when (c) {
          '<' -> depth++
          '>' -> depth--
          ',' -> if (depth == 0) {
            result += text.substring(start, i)
            start = i + 1
          }
        }
      }
      result += text.substring(start)
      return result.filter { it.isNotBlank() }
    }
  }

  /** The name, qualified by its package or not, with its type arguments named alike. */
  fun getName(qualified: Boolean): String {
    val name = if (qualified && packageName.isNotEmpty()) "$packageName.$className" else className
    return if (typeParameters.isEmpty()) name else name + typeParameters.joinToString(", ", "<", ">") { it.getName(qualified) }
  }

  /** The class of this name (type arguments aside) the project holds; null when it holds none. */
  fun toPsiClass(project: com.intellij.openapi.project.Project): com.intellij.psi.PsiClass? =
    com.intellij.psi.JavaPsiFacade.getInstance(project).findClass(if (packageName.isEmpty()) className else "$packageName.$className",
                                                                  com.intellij.psi.search.GlobalSearchScope.allScope(project))

  override fun toString(): String = getName(true)
}
