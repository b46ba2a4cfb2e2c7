/*
 * Enumerates fifteen domain kinds whose names DomainInfo passes to its descriptor.
 */
package com.intellij.dfa.analysis.rml.analyzes.input

enum class DomainTypes {
    Method, Record, Type, Statement, Node,
    BigInteger, Variable, Field, Constant, Integer, Context, // BigInteger, Boolean are modeled as int
    Object, String, Property, Boolean;

    companion object {
        /**
         * Rebuilt on every access, in declaration order.
         */
        val domainTypeNames: List<String>
            get() = entries.map { it.name }
    }
}
