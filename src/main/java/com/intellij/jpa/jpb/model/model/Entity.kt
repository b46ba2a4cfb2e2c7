package com.intellij.jpa.jpb.model.model

import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass

/**
 * A JPA entity of the model (or an embeddable class, a type of embedded attributes): its names and its persistent
 * attributes. It is the [Datatype] of the attributes that refer to it.
 */
interface Entity : Datatype {
  /** The entity name given by `@Entity(name)`; null when not written. */
  val name: String?

  /** The simple class name. */
  val className: String

  /** The package of the class; empty for the default package. */
  val packageName: String

  /** The qualified class name. */
  override val fqn: String
    get() = if (packageName.isEmpty()) className else "$packageName.$className"

  /** The logical table name: `@Table(name)`, else the entity name, else the class name. */
  val table: String

  /** The schema given by `@Table(schema)`; null when not written. */
  val schema: String?
    get() = null

  /** Whether the class is an entity mapped to a table (`@Entity`), not an embeddable or a mapped superclass. */
  val isPersistentEntity: Boolean
    get() = true

  /** The entity the class extends (its nearest entity superclass); null when it extends none. */
  val parent: Entity?
    get() = null

  /** The class of the entity; null for one of no source. */
  val psiClass: PsiClass?
    get() = null

  /** The persistent attributes declared by the entity and its mapped superclasses (not those of its [parent]). */
  val attributes: List<EntityAttribute>

  /** The persistent attributes of the entity and of the entities it extends. */
  val allAttributes: List<EntityAttribute>
    get() = attributes + (parent?.allAttributes ?: emptyList())

  /** The attributes marked `@Id` or `@EmbeddedId`, the inherited ones included. */
  val idAttributes: List<EntityAttribute>
    get() = allAttributes.filter { it.isId }

  /** The id attribute; null when the entity has none. With several (an `@IdClass`), the first. */
  val idAttributeOrNull: EntityAttribute?
    get() = idAttributes.firstOrNull()

  /** The type of the embedded id (its embeddable class); null when the id is no embedded one. */
  val compKeyType: Entity?
    get() = idAttributeOrNull?.takeIf { it.isEmbedded }?.type as? Entity

  /**
   * The physical column name of the attribute: its explicit column name, else its name, through the
   * project's physical naming strategy.
   */
  fun getColumnName(project: Project, attribute: EntityAttribute): String {
    val logicalName = if (attribute.column.isNullOrBlank()) attribute.name else attribute.column
    return PhysicalNamingStrategy.getInstance(project, null).toColumnName(logicalName) ?: logicalName!!
  }
}
