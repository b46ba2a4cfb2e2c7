/*
 * Defines the seven-column typed relation, recording column domain types as type parameters and as
 * a KClass list; StatementBlockBuilder accepts it in assign and unite but not in subtract or the
 * receiver forms.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import kotlin.reflect.KClass

class RmlRelation7<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>, T7: RmlDomainType<*>>(name: String, domainTypes: List<KClass<out RmlDomainType<*>>>) : RmlRelation(name, domainTypes) {
    companion object {
        /**
         * Lets callers write RmlRelation7<...>("name") without passing classes; the list holds one
         * KClass per column, with index 0 for T1.
         */
        inline operator fun <reified T1: RmlDomainType<*>, reified T2: RmlDomainType<*>, reified T3: RmlDomainType<*>, reified T4: RmlDomainType<*>, reified T5: RmlDomainType<*>, reified T6: RmlDomainType<*>, reified T7: RmlDomainType<*>>invoke(name: String): RmlRelation7<T1, T2, T3, T4, T5, T6, T7> {
            return RmlRelation7(name, listOf(
                T1::class,
                T2::class,
                T3::class,
                T4::class,
                T5::class,
                T6::class,
                T7::class,
            ))
        }
    }
}
