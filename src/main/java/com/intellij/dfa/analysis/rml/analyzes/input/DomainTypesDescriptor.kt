package com.intellij.dfa.analysis.rml.analyzes.input

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType
import kotlin.reflect.KClass

/**
 * This should (mostly) contain information that can be inferred from the domain types classes.
 */
class DomainTypesDescriptor (
    val domainTypeNames: List<String>,
    val domainTypesClasses: List<KClass<out RmlDomainType<*>>>,
    val integerDomainTypes: Set<String>,
    val contextType: String?,
    val fixedBitLength: Map<String, Int>
)
