// Stand-in for the database plug-in's extension point of query runners: each provider offers the
// runners that can run a statement (in a console), for the editor it is in.
package com.intellij.database.script

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement

interface PersistenceConsoleProvider {
  /** A way to run the statement; the host runs the one chosen. */
  interface Runner {
    val title: String

    fun run()
  }

  fun getRunners(statement: PsiElement, editor: Editor, parameters: Any?, entityClass: PsiClass?): List<Runner>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<PersistenceConsoleProvider> = ExtensionPointName.create("com.intellij.database.persistenceConsoleProvider")
  }
}
