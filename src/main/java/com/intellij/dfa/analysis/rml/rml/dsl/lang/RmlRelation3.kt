/*
 * A three-domain relation. Its reified invoke records the classes of T1, T2 and T3 in that order,
 * with no modifications, and @PublishedApi makes the internal constructor callable from the
 * inlined code.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import kotlin.reflect.KClass

class RmlRelation3<T1 : RmlDomainType<*>, T2 : RmlDomainType<*>, T3 : RmlDomainType<*>> @PublishedApi internal constructor(
  name: String,
  domainTypes: List<KClass<out RmlDomainType<*>>>,
  modifications: List<RelationModification> = listOf(),
) : RmlRelation(name, domainTypes, modifications) {
  companion object {
    inline operator fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>, reified T3 : RmlDomainType<*>> invoke(name: String): RmlRelation3<T1, T2, T3> {
      return RmlRelation3<T1, T2, T3>(name, listOf(T1::class, T2::class, T3::class))
    }
  }
}
