package com.intellij.dfa.analysis.rml.impl.rml

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.bdd.BddManager
import com.intellij.dfa.analysis.rml.impl.domains.Domain
import com.intellij.dfa.analysis.rml.impl.domains.DomainsPool
import com.intellij.dfa.analysis.rml.impl.providers.RMLMutableInstancesProvider
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExpr
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprBinary
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNoSemiNaive
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNot
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprOrder
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprQuant
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprVar
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprWhen
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType
import com.intellij.dfa.analysis.rml.utils.RMLOptions

/**
 * Finds what an expression read to hold for one tuple.
 *
 * The expression is evaluated over the provider's final relations with its outer exist variables
 * left open, narrowed to the tuple, and one assignment of all open variables is picked. Under it,
 * each relation the expression read positively gives the tuple it read; a branch of + or When
 * gives inputs only when it holds (the first one that does, or each as an alternative when
 * [handleAllAssigns]); in [fullMode] a relation read under ! also gives the tuple found absent.
 * The kernel may do at most [maxOpsCount] operations for it (-1: no limit).
 */
class ReverseDebugVisitor(
    private val function: Attribute,
    private val provider: RMLMutableInstancesProvider,
    private val domainsPool: DomainsPool,
    private val variablesManager: VariablesManager,
    private val fullMode: Boolean,
    private val handleAllAssigns: Boolean,
    private val maxOpsCount: Long
) {
    private val manager = provider.relationsManager
    private val bdd: BddManager = manager.bdd
    private val interpreter = RmlInterpreter(
        domainsPool, provider.relationsRepository, manager, RMLOptions(), provider.booleanOptions.toMutableMap()
    )
    private val inputRelations = provider.script.getStaticManager().getRelations(RmlDeclarationType.Input).map { it.name }.toSet()
    private lateinit var env: Map<String, Domain>

    /**
     * The inputs [expr] read to hold for the tuple [filter] (over the assign's own variables), or
     * null when it does not hold for it; when [isNegated], it must not hold, and reads nothing.
     */
    fun traverseExpr(expr: RelExpr, filter: Int, isNegated: Boolean): List<DebugStepInput>? {
        val limit = bdd.operationsLimit
        if (maxOpsCount >= 0) bdd.operationsLimit = bdd.operationsCount + maxOpsCount
        try {
            env = domainsPool.getDomains(expr).mapValues { (name, domain) -> variablesManager.getDomainOrNull(name) ?: domain }
            if (isNegated) {
                return if (bdd.and(interpreter.eval(expr, env), filter) == BddManager.ZERO) emptyList() else null
            }
            val names = openNames(expr)
            val witness = manager.protect(bdd.and(open(expr), filter))
            if (witness == BddManager.ZERO) return null
            val values = pick(witness, names.toList())
            return inputs(expr, values)
        } finally {
            bdd.operationsLimit = limit
            manager.releaseProtected()
        }
    }

    /** The free variables of [expr] with those of its outer exists. */
    private fun openNames(expr: RelExpr): Set<String> = when (expr) {
        is RelExprQuant -> if (expr.isForAll) expr.freeNames else openNames(expr.expr)
        is RelExprBinary -> when (expr.opCode) {
            RelExprBinary.AND, RelExprBinary.OR -> openNames(expr.left) + openNames(expr.right)
            else -> expr.freeNames
        }
        is RelExprNoSemiNaive -> openNames(expr.expr)
        else -> expr.freeNames
    }

    /** [expr] with its outer exists left open, over [openNames]. */
    private fun open(expr: RelExpr): Int = when {
        expr is RelExprQuant && !expr.isForAll -> open(expr.expr)
        expr is RelExprBinary && expr.opCode == RelExprBinary.AND -> manager.protect(bdd.and(open(expr.left), open(expr.right)))
        // a name one side doesn't read may take any value there (no universe: a domain may know no values)
        expr is RelExprBinary && expr.opCode == RelExprBinary.OR -> manager.protect(bdd.or(open(expr.left), open(expr.right)))
        expr is RelExprNoSemiNaive -> open(expr.expr)
        else -> interpreter.eval(expr, env)
    }

    /** One assignment of [names] satisfying [set]: the first path to 1, free bits 0. */
    private fun pick(set: Int, names: List<String>): Map<String, Int> {
        val domains = names.map { env.getValue(it) }
        val bits = HashMap<Int, Int>()
        var n = set
        while (!bdd.isTerminal(n)) {
            val lowChild = bdd.low(n)
            if (lowChild != BddManager.ZERO) {
                bits[bdd.varOf(n)] = 0
                n = lowChild
            } else {
                bits[bdd.varOf(n)] = 1
                n = bdd.high(n)
            }
        }
        return names.indices.associate { i ->
            names[i] to manager.vars(domains[i]).fold(0) { acc, v -> (acc shl 1) or (bits[v] ?: 0) }
        }
    }

    private fun holds(expr: RelExpr, values: Map<String, Int>): Boolean {
        // a name the values don't bind (bound further in) may take any value
        val names = openNames(expr).filter { it in values }
        val point = manager.makeSingleTuple(names.map { env.getValue(it) }.toTypedArray(), names.map { values.getValue(it) }.toIntArray())
            ?: return false
        return bdd.and(open(expr), point) != BddManager.ZERO
    }

    private fun tuple(expr: RelExprVar, values: Map<String, Int>, isNegation: Boolean): DebugStepTupleInput? {
        val attributes = (0 until expr.valuesCnt).map {
            val name = expr.getDomainName(it)
            manager.symbolTable.getAttribute(env.getValue(name).type, values[name] ?: return null)
        }
        val signature = provider.relationsRepository.getRelation(expr.relName).signature
        return DebugStepTupleInput(isNegation, expr.relName in inputRelations, DfaTuple(expr.relName, function, attributes), signature)
    }

    private fun inputs(expr: RelExpr, values: Map<String, Int>): List<DebugStepInput> = when {
        expr is RelExprVar -> listOfNotNull(tuple(expr, values, false))
        expr is RelExprQuant && !expr.isForAll -> inputs(expr.expr, values)
        expr is RelExprBinary && expr.opCode == RelExprBinary.AND -> inputs(expr.left, values) + inputs(expr.right, values)
        expr is RelExprBinary && expr.opCode == RelExprBinary.OR -> alternatives(listOf(expr.left, expr.right), values)
        expr is RelExprBinary && expr.opCode == RelExprBinary.DIFF -> inputs(expr.left, values) + negated(expr.right, values)
        expr is RelExprNot -> negated(expr.expr, values)
        expr is RelExprWhen -> {
            val taken = expr.branches.firstOrNull { holds(it.first, values) }
            if (taken != null) inputs(taken.first, values) + inputs(taken.second, values) else inputs(expr.default, values)
        }
        expr is RelExprNoSemiNaive -> inputs(expr.expr, values)
        expr is RelExprOrder -> inputs(expr.expr, values)
        else -> emptyList()
    }

    private fun alternatives(branches: List<RelExpr>, values: Map<String, Int>): List<DebugStepInput> {
        val holding = branches.filter { holds(it, values) }
        if (!handleAllAssigns || holding.size < 2) return holding.firstOrNull()?.let { inputs(it, values) } ?: emptyList()
        return listOf(DebugStepTraceBranchInput("", holding.map { DebugStepTraceBranchInput("", inputs(it, values)) }))
    }

    private fun negated(expr: RelExpr, values: Map<String, Int>): List<DebugStepInput> =
        if (fullMode && expr is RelExprVar) listOfNotNull(tuple(expr, values, true)) else emptyList()
}
