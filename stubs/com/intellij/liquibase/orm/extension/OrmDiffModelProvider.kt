// Stand-in for the Liquibase-ORM plug-in's providers of the diff model of an ORM framework (extension
// point com.intellij.liquibase.ormDiffModelProvider): which frameworks a diff can be generated for.
package com.intellij.liquibase.orm.extension

import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface OrmDiffModelProvider {
  val ormFramework: OrmFramework

  val framework: OrmFramework
    get() = ormFramework

  companion object {
    private val EP_NAME = ExtensionPointName.create<OrmDiffModelProvider>("com.intellij.liquibase.ormDiffModelProvider")

    @JvmStatic
    fun findForFramework(ormFramework: OrmFramework): OrmDiffModelProvider? = EP_NAME.extensionList.firstOrNull { it.ormFramework == ormFramework }

    @JvmStatic
    fun getSupportedFrameworks(project: Project): List<OrmFramework> = EP_NAME.extensionList.map { it.ormFramework }

    @JvmStatic
    fun getAllForProject(project: Project): List<OrmDiffModelProvider> = EP_NAME.extensionList
  }
}
