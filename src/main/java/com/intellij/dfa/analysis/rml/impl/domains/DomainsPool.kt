package com.intellij.dfa.analysis.rml.impl.domains

import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExpr
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprBinary
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNoSemiNaive
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNot
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprOrder
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprQuant
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprWhen
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtRelAssign
import java.util.IdentityHashMap

/**
 * The domains the variables of each assign stand in. The variables of one assign take distinct
 * blocks of their types, numbered from 0 in the order the compiler met them.
 */
class DomainsPool {
    private val byStmt = IdentityHashMap<StmtRelAssign, Map<String, Domain>>()
    private val stmtByExpr = IdentityHashMap<RelExpr, StmtRelAssign>()

    fun register(stmt: StmtRelAssign, domains: Map<String, Domain>) {
        byStmt[stmt] = domains
        index(stmt.expr, stmt)
    }

    private fun index(expr: RelExpr, stmt: StmtRelAssign) {
        stmtByExpr[expr] = stmt
        when (expr) {
            is RelExprBinary -> {
                index(expr.left, stmt)
                index(expr.right, stmt)
            }
            is RelExprNot -> index(expr.expr, stmt)
            is RelExprQuant -> index(expr.expr, stmt)
            is RelExprWhen -> {
                expr.branches.forEach { (condition, value) ->
                    index(condition, stmt)
                    index(value, stmt)
                }
                index(expr.default, stmt)
            }
            is RelExprNoSemiNaive -> index(expr.expr, stmt)
            is RelExprOrder -> index(expr.expr, stmt)
            else -> {}
        }
    }

    /** The domains of the variables of the assign [expr] is part of. */
    fun getDomains(expr: RelExpr): Map<String, Domain> =
        getDomains(stmtByExpr[expr] ?: throw IllegalArgumentException("Expression is not in the script: $expr"))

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
