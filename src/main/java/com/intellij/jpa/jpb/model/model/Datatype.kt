package com.intellij.jpa.jpb.model.model

/** The type of an entity attribute: a basic type, an enum, a map, or an entity (for relations and embedded values). */
interface Datatype {
  /** The qualified name of the type (a primitive by its name). */
  val fqn: String
}
