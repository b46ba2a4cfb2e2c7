/*
 * Represents a relation argument whose value is always null.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

class Underscore : RelationArgument(null) {
    override fun value(): String? = null
}
