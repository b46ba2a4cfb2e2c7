package com.intellij.jpa.jpb.model.repository

/** The query derived from a repository method's name, and the most rows it gives (null: all). */
class DerivedQueryModel(val query: String, val limit: Int?)

/** A repository method whose query can't be made; the message tells why. */
class ExtractJpqlQueryException(message: String) : RuntimeException(message)

/** A derived query's name names a property the entity does not have. */
class PropertyReferenceException(val propertyName: String, val typeName: String)
  : RuntimeException("No property '$propertyName' found for type '$typeName'")
