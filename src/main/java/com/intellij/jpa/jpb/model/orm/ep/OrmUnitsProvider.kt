package com.intellij.jpa.jpb.model.orm.ep

import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** Gives the persistence units of one framework. */
interface OrmUnitsProvider {
  val framework: OrmFramework

  /** Whether the module has the framework's libraries. */
  fun isFrameworkPresent(module: Module): Boolean

  fun getOrmUnits(project: Project): List<OrmUnit>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<OrmUnitsProvider> = ExtensionPointName.create("com.intellij.jpa.jpb.model.ormUnitsProvider")
  }
}
