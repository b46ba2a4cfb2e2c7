/*
 * A one-domain relation. Its reified invoke records T's class as the only domain type, and
 * projections reuse the internal constructor.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import kotlin.reflect.KClass

class RmlRelation1<T : RmlDomainType<*>> @PublishedApi internal constructor(
  name: String,
  domainTypes: List<KClass<out RmlDomainType<*>>>,
  modifications: List<RelationModification> = listOf(),
) : RmlRelation(name, domainTypes, modifications) {
  companion object {
    inline operator fun <reified T : RmlDomainType<*>> invoke(name: String): RmlRelation1<T> {
      return RmlRelation1<T>(name, listOf(T::class))
    }
  }
}
