package com.intellij.dfa.analysis.rml.impl.domains

/**
 * A type of domain values. An integer type holds numbers written as themselves; any other type
 * holds attributes numbered by the symbol table. [fixedBitLength] is -1 when the width follows
 * from the values present.
 */
class DomainType(
    val name: String,
    val isContextType: Boolean = false,
    val fixedBitLength: Int = -1,
    val isIntegerType: Boolean = false
) {
    override fun toString(): String = name
}
