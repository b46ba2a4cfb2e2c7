/*
 * Identifies a relation by its name, its ordered domain types and its modifications, and bases
 * equality and hashing on exactly those three.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import kotlin.reflect.KClass

/**
 * Describes a relation with a name and a list of domain types.
 */
open class RmlRelation(
  val name: String,
  val domainTypes: List<KClass<out RmlDomainType<*>>>,
  val modifications: List<RelationModification> = listOf()
) {
  override fun toString(): String {
    // Joins the domain classes with ", " inside parentheses after the name.
    return "$name(${domainTypes.joinToString()})"
  }

  override fun equals(other: kotlin.Any?): Boolean {
    if (this === other) return true
    // Compares runtime classes, so relations of different subclasses never compare equal, even
    // with identical fields.
    if (javaClass != other?.javaClass) return false

    other as RmlRelation

    if (name != other.name) return false
    if (domainTypes != other.domainTypes) return false
    if (modifications != other.modifications) return false

    return true
  }

  /**
   * Combines the same three fields that equals compares, so equal relations hash alike.
   */
  override fun hashCode(): Int {
    var result = name.hashCode()
    result = 31 * result + domainTypes.hashCode()
    result = 31 * result + modifications.hashCode()
    return result
  }
}
