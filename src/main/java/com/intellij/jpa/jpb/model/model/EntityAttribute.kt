package com.intellij.jpa.jpb.model.model

import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AnnotationDescriptor
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaAttributeAnnotation
import com.intellij.jpa.jpb.model.util.annotation.JoinTable
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/**
 * A persistent attribute of an [Entity].
 */
interface EntityAttribute {
  val name: String

  /** The column name written by `@Column(name)` or `@JoinColumn(name)`; null when not written. */
  val column: String?

  /** Whether the attribute is the entity's id (`@Id` or `@EmbeddedId`). */
  val isId: Boolean

  /** The source element of the attribute (its field or getter); null for one of no source. */
  val psiElement: com.intellij.psi.PsiElement?

  /**
   * The type of the attribute's values: the target entity of a relation, the element type of a collection, the
   * value type of a map, the embeddable of an embedded attribute, an enum, else a basic type.
   */
  val type: Datatype

  /** The collection interface a to-many attribute or an element collection is declared with; null for a single value. */
  val collectionType: Datatypes.CollectionDatatype?

  /** How the attribute is mapped; null when that can't be told (an unknown class). */
  val mappingType: MappingType?

  /** The relation of a relation attribute; null for any other. */
  val cardinality: Cardinality?

  /** The attribute of the target entity that owns the relation (`mappedBy`); null on the owning side. */
  val mappedBy: String?

  /** The qualified name of the relation's target entity when written (`targetEntity`); null when not. */
  val targetEntityFqn: String?

  /** Whether the attribute's type (or its element type) is a type parameter of the class declaring it. */
  val isGenericType: Boolean

  /** The join columns written by `@JoinColumn`/`@JoinColumns`: each column's name and the column it refers to (empty when not given). */
  val joinColumns: Map<String, String>

  /** The join table, written or implied; [JoinTable.NULL_ANNOTATION] for an attribute with none. */
  val joinTable: JoinTable

  /** The name of the collection table of an element collection, written or implied; null for any other attribute. */
  val collectionTable: String?

  /** Whether a value is required: an id, a primitive, `nullable = false`, `optional = false` or `@NotNull`. */
  val isMandatory: Boolean

  /** Whether the attribute holds an embeddable value (embedded or an embedded id). */
  val isEmbedded: Boolean

  /** The name of the sequence or table generator of the attribute's values (`@SequenceGenerator`, `@TableGenerator`, else `@GeneratedValue(generator)`); null when none. */
  val sequenceOrTableGeneratorName: String?

  /**
   * The column of this attribute of an embeddable when it is embedded through [embeddedAttribute]: the column
   * `@AttributeOverride` gives it there, else its own column name, else its name; null for a nested embedded value.
   */
  fun getEmbeddedColumnName(embeddedAttribute: EntityAttribute?): String?

  /** How an attribute maps to the database. */
  enum class MappingType {
    DATATYPE, ENUM, EMBEDDED, ASSOCIATION, ELEMENT_COLLECTION
  }

  /** The relations, by the JPA annotation that writes them. */
  enum class Cardinality(private val annotation: JpaAttributeAnnotation) : AnnotationDescriptor {
    ONE_TO_ONE(JpaAttributeAnnotation.OneToOne), ONE_TO_MANY(JpaAttributeAnnotation.OneToMany),
    MANY_TO_ONE(JpaAttributeAnnotation.ManyToOne), MANY_TO_MANY(JpaAttributeAnnotation.ManyToMany);

    /** Whether the attribute holds many targets. */
    val isMany: Boolean
      get() = this == ONE_TO_MANY || this == MANY_TO_MANY

    override fun getFqn(project: Project, module: Module?): String = annotation.getFqn(project, module)
  }
}
