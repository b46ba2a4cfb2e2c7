package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributePsi
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMember

/** Resolves the table and column names written in the project's sources to the entities and attributes mapped to them. */
@Service(Service.Level.PROJECT)
class JpabReferenceManager(private val project: Project) {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): JpabReferenceManager = project.service()
  }

  /** The attributes of the entities mapped to the table (names compared through the project's physical naming strategy). */
  fun getTableAttributes(tableName: String): List<EntityAttribute> = getTableAttributes(null, tableName)

  /** The member of the attribute mapped to the column of the table; null when none is. */
  fun findAttributeMember(module: Module?, tableName: String, columnName: String): PsiMember? {
    val strategy = PhysicalNamingStrategy.getInstance(project, module)
    val attribute = getTableAttributes(module, tableName).firstOrNull {
      strategy.compareColumn(if (it.column.isNullOrBlank()) it.name else it.column, columnName)
    }
    return attribute?.let { getAttributeMember(it) }
  }

  /** The field or getter the attribute is read from; null for an attribute of no source. */
  fun getAttributeMember(attribute: EntityAttribute): PsiMember? = (attribute as? EntityAttributePsi)?.member

  private fun getTableAttributes(module: Module?, tableName: String): List<EntityAttribute> {
    val strategy = PhysicalNamingStrategy.getInstance(project, module)
    return EntitySearch.getInstance(project).getEntities()
      .filter { strategy.compareTable(it.table, tableName) }
      .flatMap { it.attributes }
  }
}
