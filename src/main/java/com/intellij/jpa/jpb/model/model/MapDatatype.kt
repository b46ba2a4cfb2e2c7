package com.intellij.jpa.jpb.model.model

/** A `java.util.Map` type (or one of its implementations) of an element collection, with its key and value types. */
class MapDatatype(override val fqn: String, val keyType: Datatype, val valueType: Datatype) : Datatype
