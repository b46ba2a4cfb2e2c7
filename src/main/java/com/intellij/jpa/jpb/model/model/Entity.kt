package com.intellij.jpa.jpb.model.model

import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.openapi.project.Project

/**
 * A JPA entity of the model: its names and its persistent attributes.
 */
interface Entity {
  /** The entity name given by `@Entity(name)`; null when not written. */
  val name: String?

  /** The simple class name. */
  val className: String

  /** The package of the class; empty for the default package. */
  val packageName: String

  /** The logical table name: `@Table(name)`, else the entity name, else the class name. */
  val table: String

  /** The persistent attributes declared by the entity and its superclasses. */
  val attributes: List<EntityAttribute>

  /** The attributes marked `@Id` or `@EmbeddedId`. */
  val idAttributes: List<EntityAttribute>
    get() = attributes.filter { it.isId }

  /**
   * The physical column name of the attribute: its explicit column name, else its name, through the
   * project's physical naming strategy.
   */
  fun getColumnName(project: Project, attribute: EntityAttribute): String {
    val logicalName = if (attribute.column.isNullOrBlank()) attribute.name else attribute.column
    return PhysicalNamingStrategy.getInstance(project, null).toColumnName(logicalName) ?: logicalName!!
  }
}
