package com.intellij.jpa.jpb.model.core.model

/** A store the model's data lives in, known by its id. */
interface DataStore {
  val id: String
}
