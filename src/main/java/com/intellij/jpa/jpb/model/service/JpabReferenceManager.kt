package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.jpa.jpb.model.liquibase.ns.SpringImplicitNamingStrategy
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributePsi
import com.intellij.jpa.jpb.model.util.AttributeUtil
import com.intellij.jpa.jpb.model.util.annotation.JoinTable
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
    val attribute = getTableAttributes(module, tableName).firstOrNull { attribute ->
      getColumnNames(attribute).any { strategy.compareColumn(it, columnName) }
    }
    return attribute?.let { getAttributeMember(it) }
  }

  /**
   * The columns of the attribute in its entity's table: its column, else its name; for a to-one relation its join
   * columns, explicit or implicit (the implicit naming strategy's); none for a relation mapped by the other side or
   * through a join table, a to-many relation or an element collection.
   */
  private fun getColumnNames(attribute: EntityAttribute): List<String> {
    val cardinality = attribute.cardinality
    return when {
      attribute.collectionTable != null || cardinality?.isMany == true -> emptyList()
      cardinality == null -> listOf(if (attribute.column.isNullOrBlank()) attribute.name else attribute.column!!)
      attribute.mappedBy != null || attribute.joinTable != JoinTable.NULL_ANNOTATION -> emptyList()
      else -> (attribute.type as? Entity)?.let { target ->
        AttributeUtil.createJoinColumns(target, attribute, attribute.joinColumns, SpringImplicitNamingStrategy.getInstance(project), true).map { it.name }
      } ?: listOfNotNull(attribute.column)
    }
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
