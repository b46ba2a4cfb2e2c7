package com.intellij.dfa.analysis.rml.impl.domains

/**
 * One block of BDD variables holding a value of [type]; [index] tells apart the blocks of one
 * type (a relation over (Node, Node) uses the Node blocks 0 and 1).
 */
data class Domain(val type: DomainType, val index: Int) {
    val name: String get() = "${type.name}$index"

    override fun toString(): String = name
}
