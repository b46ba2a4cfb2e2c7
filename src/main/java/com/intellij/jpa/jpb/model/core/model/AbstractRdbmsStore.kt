package com.intellij.jpa.jpb.model.core.model

/** A relational data store, known by the unique id of its data source. */
abstract class AbstractRdbmsStore {
  abstract val id: String
}
