package com.intellij.jpa.jpb.model.orm.ep

import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass

/** Tells the entities of one framework among the project's classes. */
interface OrmSearcher {
  val framework: OrmFramework

  fun isEntity(psiClass: PsiClass): Boolean

  /** The framework's entity of the class; null when the class is none. */
  fun findEntityForClass(psiClass: PsiClass): OrmEntity?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<OrmSearcher> = ExtensionPointName.create("com.intellij.jpa.jpb.model.ormSearcher")

    /** The searchers of the registered frameworks. */
    @JvmStatic
    fun getAllForProject(project: Project): List<OrmSearcher> = EP_NAME.extensionList

    @JvmStatic
    fun getForFramework(framework: OrmFramework): OrmSearcher =
      EP_NAME.extensionList.firstOrNull { it.framework == framework } ?: throw IllegalStateException("No searcher of $framework")
  }
}
