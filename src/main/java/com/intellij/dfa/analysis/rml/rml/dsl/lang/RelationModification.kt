/*
 * Edits to a relation's domain list: adding a domain type at, or removing one from, a position.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import kotlin.reflect.KClass

sealed interface RelationModification {
  class AddDomain(val position: Int, val domainType: KClass<out RmlDomainType<*>>) : RelationModification
  class RemoveDomain(val position: Int) : RelationModification
}
