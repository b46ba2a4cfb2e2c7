package com.intellij.jpa.jpb.model.model

import com.intellij.jpa.jpb.model.util.annotation.JoinTable
import com.intellij.psi.PsiElement

/**
 * An attribute being designed, of an [EntityModel]: each part of its mapping is set one by one; it has no
 * source element until it is written, nor a join table unless one is set.
 */
open class EntityAttributeModel(override var name: String, override var type: Datatype) : EntityAttribute {
  override var column: String? = null

  override var isId: Boolean = false

  override var psiElement: PsiElement? = null

  override var collectionType: Datatypes.CollectionDatatype? = null

  override var mappingType: EntityAttribute.MappingType? = null

  override var cardinality: EntityAttribute.Cardinality? = null

  override var mappedBy: String? = null

  override var targetEntityFqn: String? = null

  override var isGenericType: Boolean = false

  override var joinColumns: Map<String, String> = emptyMap()

  override var joinTable: JoinTable = JoinTable.NULL_ANNOTATION

  override var collectionTable: String? = null

  override var isMandatory: Boolean = false

  override var isEmbedded: Boolean = false

  override var sequenceOrTableGeneratorName: String? = null

  /** A model overrides no column of an embedded value: its own column, else its name; null when it is itself embedded. */
  override fun getEmbeddedColumnName(embeddedAttribute: EntityAttribute?): String? = if (isEmbedded) null else column ?: name
}
