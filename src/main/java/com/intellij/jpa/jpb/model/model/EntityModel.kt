package com.intellij.jpa.jpb.model.model

import com.intellij.psi.PsiClass
import com.intellij.psi.SmartPsiElementPointer

/**
 * An entity being designed, to be written as a class by the entity writer of its framework: its names,
 * table and attributes are set one by one. The table is the one set, else the entity name, else the
 * class name.
 */
open class EntityModel(override var className: String, override var packageName: String) : Entity {
  override var name: String? = null

  private var tableName: String? = null

  override var table: String
    get() = tableName ?: name ?: className
    set(value) {
      tableName = value
    }

  override var schema: String? = null

  override var isPersistentEntity: Boolean = true

  override var parent: Entity? = null

  override val attributes: MutableList<EntityAttribute> = mutableListOf()

  /** The class the model was read from, while it still stands; null for a new entity. */
  var contextPsiClassPointer: SmartPsiElementPointer<PsiClass>? = null
}
