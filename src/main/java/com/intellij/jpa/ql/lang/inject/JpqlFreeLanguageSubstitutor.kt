/*
 * Assigns a query language to files when the Ultimate plugin is disabled, choosing the dialect by
 * which persistence provider class is present in the project's libraries.
 */
package com.intellij.jpa.ql.lang.inject

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.java.library.JavaLibraryUtil
import com.intellij.jpa.ql.JpqlLanguage
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LanguageSubstitutor

class JpqlFreeLanguageSubstitutor : LanguageSubstitutor() {
  override fun getLanguage(file: VirtualFile, project: Project): Language? {
    // Only applies when the Ultimate plugin is disabled
    if (!PluginManagerCore.isDisabled(PluginManagerCore.ULTIMATE_PLUGIN_ID)) return null
    // Files with the .jpql extension are not substituted and keep their own language.
    if (file.name.endsWith(".jpql")) return null

    // Hibernate is checked before EclipseLink, so a project with both gets HQL, and a project with
    // neither gets plain JPQL.
    return when {
      JavaLibraryUtil.hasLibraryClass(project, "org.hibernate.jpa.HibernatePersistenceProvider") -> JpqlLanguage.HQL
      JavaLibraryUtil.hasLibraryClass(project, "org.eclipse.persistence.jpa.PersistenceProvider") -> JpqlLanguage.EQL
      else -> JpqlLanguage.JPQL
    }
  }
}
