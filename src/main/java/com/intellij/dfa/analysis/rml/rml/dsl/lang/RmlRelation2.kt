/*
 * A two-domain relation. Its reified invoke records the classes of T1 and T2 in order, and
 * project2 removes the second domain.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import kotlin.reflect.KClass

class RmlRelation2<T1 : RmlDomainType<*>, T2 : RmlDomainType<*>> @PublishedApi internal constructor(
  name: String,
  domainTypes: List<KClass<out RmlDomainType<*>>>,
  modifications: List<RelationModification> = listOf(),
) : RmlRelation(name, domainTypes, modifications) {
  companion object {
    inline operator fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>> invoke(name: String): RmlRelation2<T1, T2> {
      return RmlRelation2<T1, T2>(name, listOf(T1::class, T2::class))
    }
  }

  /**
   * Copies the list so that the source is left unchanged, and maps [A, B] to [A]. The
   * modifications become just RemoveDomain(1), replacing any that the source had.
   */
  fun project2(): RmlRelation1<T1> {
    val domainTypes = domainTypes.toMutableList()
    domainTypes.removeAt(1)
    return RmlRelation1<T1>(name, domainTypes, listOf(RelationModification.RemoveDomain(1)))
  }
}
