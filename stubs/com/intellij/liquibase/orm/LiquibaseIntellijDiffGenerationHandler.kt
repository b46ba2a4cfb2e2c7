// Stand-in for the Liquibase-ORM plug-in's diff of the ORM model with a database. The diff engine is
// not in this host: the changelog the diff gives is the one the host hands to the project
// (givenChangeLog), as a user's model and database would produce it.
package com.intellij.liquibase.orm

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.liquibase.orm.gui.DiffScope
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag

class LiquibaseIntellijDiffGenerationHandler(
  val project: Project,
  val dataSource: Any?,
  val dbProperties: DbProperties,
  val persistenceUnitName: String?,
  val ormFramework: OrmFramework?,
  val diffScope: DiffScope = DiffScope.AllEntities,
  val allAttributeConverters: Array<Any> = emptyArray()
) {
  /** The changelog of the diff: its databaseChangeLog tag; null when there is no difference. */
  fun run(): XmlTag? = project.getService(GivenChangeLog::class.java).changeLog

  @Service(Service.Level.PROJECT)
  class GivenChangeLog {
    var changeLog: XmlTag? = null
  }
}
