package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * Describes a domain type that can be used in a relation.
 */
open class RmlDomainType<T : DomainElementType>(val domainTypeName: String = "") {
  /**
   * This must be assigned before it is read, or Kotlin throws
   * UninitializedPropertyAccessException.
   */
  lateinit var argument: RelationArgument
}
