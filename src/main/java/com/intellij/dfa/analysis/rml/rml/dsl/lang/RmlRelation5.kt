/*
 * Defines the five-column typed relation, keeping each column's domain type both as a type
 * parameter and as a KClass in the base class.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import kotlin.reflect.KClass

class RmlRelation5<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>>(name: String, domainTypes: List<KClass<out RmlDomainType<*>>>) : RmlRelation(name, domainTypes) {
    companion object {
        /**
         * Reified parameters let RmlRelation5<A, B, C, D, E>("r") build the list [A::class,
         * B::class, C::class, D::class, E::class] in column order.
         */
        inline operator fun <reified T1: RmlDomainType<*>, reified T2: RmlDomainType<*>, reified T3: RmlDomainType<*>, reified T4: RmlDomainType<*>, reified T5: RmlDomainType<*>>invoke(name: String): RmlRelation5<T1, T2, T3, T4, T5> {
            return RmlRelation5(name, listOf(
                T1::class,
                T2::class,
                T3::class,
                T4::class,
                T5::class,
            ))
        }
    }
}
