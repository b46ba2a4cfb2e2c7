package com.intellij.spring.boot.application.metadata

import com.intellij.psi.PsiClass
import java.util.Locale

/**
 * The key name of a property name as metadata writes it, dashed and lower case: "maxFileSize" and
 * "max_file_size" give "max-file-size".
 */
fun String.toKeyName(): String {
  val dashed = StringBuilder(length + 4)
  var previous: Char? = null
  for (current in this) {
    when {
      current == '_' || current == '-' -> dashed.append('-')
      current.isUpperCase() && previous != null && previous != '_' && previous != '-' -> dashed.append('-').append(current)
      else -> dashed.append(current)
    }
    previous = current
  }
  return dashed.toString().lowercase(Locale.ENGLISH)
}

/**
 * The name metadata gives a declaring class: its qualified name, with '$' before the name of a
 * nested class (com.example.Outer$Inner). Null for no class or a class without a qualified name.
 */
fun PsiClass?.getDeclarationTypeName(): String? {
  if (this == null) return null
  val containing = containingClass ?: return qualifiedName
  val outerName = containing.getDeclarationTypeName() ?: return qualifiedName
  return outerName + "$" + name
}
