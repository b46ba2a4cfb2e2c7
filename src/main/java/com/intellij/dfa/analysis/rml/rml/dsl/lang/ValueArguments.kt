package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.attributes.Attribute
import kotlin.reflect.KClass

/**
 * a variable of a rule, bound by the rule's head or by exist/forAll
 */
class VariableArgument(name: String, val domainType: KClass<out RmlDomainType<*>>) : RelationArgument(name) {
    override fun value(): String = name!!
}

/**
 * a constant value of a domain, named by its attribute
 */
class ConstArgument(val attribute: Attribute, val domainType: KClass<out RmlDomainType<*>>) : RelationArgument(attribute.key) {
    override fun value(): String = "'${attribute.key}'"
}
