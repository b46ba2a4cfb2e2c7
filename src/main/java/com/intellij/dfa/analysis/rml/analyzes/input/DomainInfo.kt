/*
 * Collects the domain type names, domain type classes, integer-modelled names and fixed bit
 * lengths into a single DomainTypesDescriptor, built once when this object is first used.
 */
package com.intellij.dfa.analysis.rml.analyzes.input

import com.intellij.dfa.analysis.rml.rml.DfaSettings
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DomainElementType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType
import kotlin.reflect.KClass

object DomainInfo {

    /**
     * Six enum entries converted to their names, so the descriptor can match types by string.
     */
    val integerDomainTypeNames = listOf(
        DomainTypes.Integer,
        DomainTypes.BigInteger,
        DomainTypes.Boolean,
        DomainTypes.Node,
        DomainTypes.Statement,
        DomainTypes.Context
    ).map { it.name }.toSet()

    val domainTypeClasses: List<KClass<out RmlDomainType<out DomainElementType>>> = listOf(
        O::class,
        C::class,
        STR::class,
        V::class,
        F::class,
        S::class,
        M::class,
        R::class,
        T::class,
        I::class,
        N::class,
        L::class,
        K::class,
        B::class,
        P::class
    )

    /**
     * Boolean is fixed at 1 bit; the other two lengths are read from DfaSettings at
     * initialisation.
     */
    val fixedBitLength = mapOf(
        DomainTypes.Boolean to 1,
        DomainTypes.BigInteger to DfaSettings.bigIntegerBitLength,
        DomainTypes.Context to DfaSettings.numOfContextVars
    )

    /**
     * Enum keys become names, e.g. DomainTypes.Boolean to 1 becomes "Boolean" to 1; "Context"
     * equals DomainTypes.Context.name.
     */
    val domainTypesDescriptor = DomainTypesDescriptor(
        DomainTypes.domainTypeNames,
        domainTypeClasses,
        integerDomainTypeNames,
        "Context",
        fixedBitLength.mapKeys { it.key.name }
    )
}
