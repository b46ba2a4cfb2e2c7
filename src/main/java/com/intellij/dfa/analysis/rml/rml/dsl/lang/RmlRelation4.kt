/*
 * A four-domain relation. Its reified invoke records the classes of T1 through T4, and project2
 * removes the second domain to give a three-domain relation.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import kotlin.reflect.KClass

class RmlRelation4<T1 : RmlDomainType<*>, T2 : RmlDomainType<*>, T3 : RmlDomainType<*>, T4 : RmlDomainType<*>> @PublishedApi internal constructor(
  name: String,
  domainTypes: List<KClass<out RmlDomainType<*>>>,
  modifications: List<RelationModification> = listOf(),
) : RmlRelation(name, domainTypes, modifications) {
  companion object {
    inline operator fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>, reified T3 : RmlDomainType<*>, reified T4 : RmlDomainType<*>> invoke(name: String): RmlRelation4<T1, T2, T3, T4> {
      return RmlRelation4<T1, T2, T3, T4>(name, listOf(T1::class, T2::class, T3::class, T4::class))
    }
  }

  /**
   * For example, [A, B, C, D] becomes [A, C, D], typed RmlRelation3<T1, T3, T4>. The modifications
   * are replaced by the single RemoveDomain(1) rather than added to, and the source list stays
   * unchanged.
   */
  fun project2(): RmlRelation3<T1, T3, T4> {
    val domainTypes = domainTypes.toMutableList()
    domainTypes.removeAt(1)
    return RmlRelation3<T1, T3, T4>(name, domainTypes, listOf(RelationModification.RemoveDomain(1)))
  }
}
