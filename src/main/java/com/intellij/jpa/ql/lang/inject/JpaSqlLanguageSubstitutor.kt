/*
 * Picks the SQL dialect for injected fragments by mapping the injected virtual file back to its
 * host file and asking the registered dialect detectors about that host.
 */
package com.intellij.jpa.ql.lang.inject

import com.intellij.injected.editor.VirtualFileWindow
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LanguageSubstitutor
import com.intellij.psi.PsiManager

class JpaSqlLanguageSubstitutor : LanguageSubstitutor() {
  override fun getLanguage(file: VirtualFile, project: Project): Language? {
    // Files that are not injection windows are not substituted.
    val originalFile = (file as? VirtualFileWindow)?.delegate ?: return null
    val psiFile = PsiManager.getInstance(project).findFile(originalFile) ?: return null
    return JpaSqlDialectDetector.detectSqlDialect(psiFile)
  }
}
