package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * an RML domain type
 */
open class DomainElementType
{
}
