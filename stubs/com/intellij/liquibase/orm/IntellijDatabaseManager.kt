// Stand-in for the Liquibase-ORM plug-in's database manager of a project: here only the implicit naming
// strategy its diff names join and collection tables by (Spring's, the one Spring Boot configures by default).
package com.intellij.liquibase.orm

import com.intellij.jpa.jpb.model.liquibase.ns.ImplicitNamingStrategy
import com.intellij.jpa.jpb.model.liquibase.ns.SpringImplicitNamingStrategy
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class IntellijDatabaseManager(private val project: Project) {
  val implicitNameStrategy: ImplicitNamingStrategy
    get() = SpringImplicitNamingStrategy.getInstance(project)

  companion object {
    @JvmStatic
    fun getInstance(project: Project): IntellijDatabaseManager = project.getService(IntellijDatabaseManager::class.java)
  }
}
