// Stand-in for the Kotlin plug-in's PSI helpers: line offsets of a file and the qualified name of a declaration.
@file:JvmName("KotlinPsiUtilsKt")
package org.jetbrains.kotlin.idea.base.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiNamedElement
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtFile

/** The offset where the 0-based line starts in the file's text, or null past its last line. */
fun PsiFile.getLineStartOffset(line: Int): Int? {
  if (line < 0) return null
  val text = this.text
  var offset = 0
  repeat(line) {
    offset = text.indexOf('\n', offset).takeIf { it >= 0 }?.plus(1) ?: return null
  }
  return offset
}

/** The qualified name of a named declaration: its file's package, then the named elements around it, outermost first. */
val PsiElement.kotlinFqName: FqName?
  get() {
    if (this !is PsiNamedElement || name == null) return null
    val names = generateSequence<PsiElement>(this) { it.parent }.takeWhile { it !is PsiFile }
      .filterIsInstance<PsiNamedElement>().mapNotNull { it.name }.toList().reversed()
    val packageName = (containingFile as? KtFile)?.packageFqName?.asString().orEmpty()
    return FqName((listOf(packageName).filter { it.isNotEmpty() } + names).joinToString("."))
  }
