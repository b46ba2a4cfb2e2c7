/*
 * Rewrites a Java file so that the fully qualified class names in its body become simple names,
 * with imports added for them. shortenReferences splits the text into a leading comment, a header
 * of package and import lines, and the body. It rewrites the body with a regex and rebuilds the
 * text with a sorted import block. It then writes the text into the file's document, commits and
 * saves it, and returns the file looked up again. Non-Java elements get no helper.
 */
package com.intellij.jpa.jpb.model.reference

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile

/** Tidies the code a template wrote, in the language of the element. */
abstract class TemplateHelper {
  companion object {
    /** The helper of the element's language; null for a language with none (only Java has one). */
    @JvmStatic
    fun getInstance(element: PsiElement): TemplateHelper? = if (element.containingFile is PsiJavaFile) JavaTemplateHelper else null
  }

  /** The file with the qualified class names in its code written short, imported where needed; the file itself when there are none. */
  abstract fun shortenReferences(file: PsiFile): PsiElement

  private object JavaTemplateHelper : TemplateHelper() {
    /**
     * Group 1 is the run of lowercase-led segments with their dots, group 2 the capitalized name:
     * "java.util.List" gives "java.util." and "List".
     */
    private val QUALIFIED_NAME = Regex("\\b((?:[a-z_][\\w]*\\.)+)([A-Z][\\w]*)")
    private val LEADING_COMMENT = Regex("\\A(?:\\s*(?://[^\\n]*|/\\*[\\s\\S]*?\\*/))*")

    override fun shortenReferences(file: PsiFile): PsiElement {
      val text = file.text
      val comment = LEADING_COMMENT.find(text)?.value
        ?.takeIf { c -> text.substring(c.length).trimStart().let { it.startsWith("package ") || it.startsWith("import ") } }.orEmpty()
      val lines = text.substring(comment.length).lines()
      val header = lines.takeWhile { it.isBlank() || it.startsWith("package ") || it.startsWith("import ") }
      val packageName = header.firstOrNull { it.startsWith("package ") }?.removePrefix("package ")?.removeSuffix(";")?.trim() ?: ""
      val body = lines.drop(header.size).joinToString("\n")
      val imports = header.filter { it.startsWith("import ") }.map { it.removePrefix("import ").removeSuffix(";").trim() }.toMutableList()
      // Simple name to qualified name, seeded from the existing imports so that a name already
      // taken by an import is never reused for another class.
      val shortNames = imports.associateBy { it.substringAfterLast('.') }.toMutableMap()
      val newBody = QUALIFIED_NAME.replace(body) { match ->
        val qualifiedName = match.groupValues[1] + match.groupValues[2]
        val shortName = match.groupValues[2]
        val known = shortNames[shortName]
        // Example: "java.util.List a; java.awt.List b;" becomes "List a; java.awt.List b;" with
        // java.util.List imported, and java.lang.String becomes String with no import.
        when {
          known == qualifiedName -> shortName
          known != null -> qualifiedName // another class of that name is imported: keep this one qualified
          else -> {
            shortNames[shortName] = qualifiedName
            val pkg = match.groupValues[1].removeSuffix(".")
            if (pkg != "java.lang" && pkg != packageName) imports += qualifiedName
            shortName
          }
        }
      }
      // Nothing was shortened, so the document is left untouched.
      if (newBody == body) return file
      val newText = buildString {
        if (comment.isNotEmpty()) append(comment.trimEnd()).append("\n\n")
        if (packageName.isNotEmpty()) append("package ").append(packageName).append(";\n\n")
        // Duplicates are dropped and the imports sorted, so the header's own order of imports is
        // not kept.
        imports.distinct().sorted().forEach { append("import ").append(it).append(";\n") }
        if (imports.isNotEmpty()) append("\n")
        append(newBody.trimStart('\n'))
      }
      // A file with no directory is returned as it was, and the new text is discarded.
      file.containingDirectory ?: return file
      val documentManager = PsiDocumentManager.getInstance(file.project)
      val document = documentManager.getDocument(file) ?: return file
      document.setText(newText)
      // Committing makes the PSI match the new text before the file is looked up again.
      documentManager.commitDocument(document)
      FileDocumentManager.getInstance().saveDocument(document)
      return file.manager.findFile(file.virtualFile) ?: file
    }
  }
}
