package com.intellij.dfa.analysis.rml.impl.domains

import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtRelAssign
import java.util.IdentityHashMap

/**
 * The domains the variables of each assign stand in. The variables of one assign take distinct
 * blocks of their types, numbered from 0 in the order the compiler met them.
 */
class DomainsPool {
    private val byStmt = IdentityHashMap<StmtRelAssign, Map<String, Domain>>()

    fun register(stmt: StmtRelAssign, domains: Map<String, Domain>) {
        byStmt[stmt] = domains
    }

    fun getDomains(stmt: StmtRelAssign): Map<String, Domain> =
        byStmt[stmt] ?: throw IllegalArgumentException("Statement is not in the script: $stmt")

    fun getDomain(stmt: StmtRelAssign, name: String): Domain =
        getDomains(stmt)[name] ?: throw IllegalArgumentException("No variable $name in $stmt")

    /** For each type, the number of its blocks the assigns use. */
    fun blocksPerType(): Map<DomainType, Int> {
        val result = HashMap<DomainType, Int>()
        for (domains in byStmt.values) {
            for (d in domains.values) result.merge(d.type, d.index + 1, ::maxOf)
        }
        return result
    }
}
