package com.intellij.jpa.jpb.model.util.annotation

import com.intellij.jpa.jpb.model.model.ForeignKeyModel
import com.intellij.jpa.jpb.model.model.Index

/** The join table of a relation, written with `@JoinTable` or implied; [NULL_ANNOTATION] for a relation with none. */
class JoinTable {
  var name: String? = null
  var joinColumns: List<JoinColumn> = emptyList()
  var inverseJoinColumns: List<JoinColumn> = emptyList()
  var uniqueConstraints: List<Index> = emptyList()
  var indexes: List<Index> = emptyList()
  var foreignKey: ForeignKeyModel? = null
  var inverseForeignKey: ForeignKeyModel? = null

  companion object {
    /** The join table of an attribute that has none. */
    @JvmField
    val NULL_ANNOTATION = JoinTable()
  }
}
