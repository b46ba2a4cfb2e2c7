package com.intellij.dfa.analysis.rml.impl.rml

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.DfaEvaluationStatus
import com.intellij.dfa.analysis.rml.impl.DfaOperationsLimitExceededException
import com.intellij.dfa.analysis.rml.impl.DfaTimeLimitExceededException
import com.intellij.dfa.analysis.rml.impl.bdd.BddManager
import com.intellij.dfa.analysis.rml.impl.domains.Domain
import com.intellij.dfa.analysis.rml.impl.domains.DomainsPool
import com.intellij.dfa.analysis.rml.impl.relations.RelationsManager
import com.intellij.dfa.analysis.rml.impl.relations.RelationsRepository
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExpr
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprAny
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprBinary
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprBool
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprConst
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprEq
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNoSemiNaive
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNot
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNumber
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprOption
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprOrder
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprQuant
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprVar
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprWhen
import com.intellij.dfa.analysis.rml.impl.rml.ast.Stmt
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtBlock
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtIf
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtIncrementalize
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtPrint
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtRelAssign
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtSetOption
import com.intellij.dfa.analysis.rml.utils.KeyWithDefault
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import java.util.IdentityHashMap

/**
 * Runs the statements of a compiled script over the relations of one provider.
 *
 * Inside the loop of an incrementalize, an assign to one of the relations it iterates adds to
 * that relation, as a unite does, so that the loop grows it to its fixpoint from what it held
 * before. A unite there runs semi-naively: it remembers the relations it read when it last ran,
 * and when only relations read in distributive places (under +, *, exist, the branches of When)
 * have grown since, it evaluates its expression once per such occurrence with that occurrence
 * standing for the new tuples only. When a relation read elsewhere (under !,
 * forAll, implies, a condition, disableSemiNaive) has changed, or the target lost tuples, it runs
 * whole.
 *
 * The run stops with OP_CNT_LIMIT when the BDD kernel counts more operations than
 * AnalysisOptions.analysisOperationsCntLimit or functionEvaluationOperationsCntLimit allows, and
 * with TIME_LIMIT when analysisTimeLimitMs or functionEvaluationTimeLimitMs has passed at the end
 * of a statement (-1: no limit).
 */
class RmlInterpreter(
    private val pool: DomainsPool,
    private val repository: RelationsRepository,
    private val manager: RelationsManager,
    private val options: RMLOptions,
    private val booleanOptions: MutableMap<String, Boolean>,
    private val output: (String) -> Unit = ::print
) {
    private val bdd: BddManager get() = manager.bdd
    private var deadline = Long.MAX_VALUE
    private var timeLimit = -1L

    /** The statements run with semi-naive unites, with what each read when it last ran. */
    private var semiNaive = false
    private val lastReads = IdentityHashMap<StmtRelAssign, Map<String, Int>>()
    private val lastResult = IdentityHashMap<StmtRelAssign, Int>()

    /** The relations of the incrementalize loops the statement runs in: an assign adds to them. */
    private var loopRelations = emptySet<String>()

    /** The iteration of the innermost incrementalize loop, from 0. */
    private var iteration = 0

    /** The occurrence standing for the new tuples of its relation, and those tuples. */
    private var deltaVar: RelExprVar? = null

    /** Whether the expression last collected reads an option or a number. */
    private var readsOther = false
    private var deltaSet = BddManager.ZERO

    var status: DfaEvaluationStatus = DfaEvaluationStatus.SUCCESS
        private set

    fun run(statement: Stmt): DfaEvaluationStatus {
        timeLimit = limit(AnalysisOptions.analysisTimeLimitMs, AnalysisOptions.functionEvaluationTimeLimitMs)
        deadline = if (timeLimit >= 0) System.currentTimeMillis() + timeLimit else Long.MAX_VALUE
        bdd.operationsLimit = limit(AnalysisOptions.analysisOperationsCntLimit, AnalysisOptions.functionEvaluationOperationsCntLimit)
            .let { if (it >= 0) bdd.operationsCount + it else -1 }
        status = try {
            exec(statement)
            DfaEvaluationStatus.SUCCESS
        } catch (e: DfaOperationsLimitExceededException) {
            DfaEvaluationStatus.OP_CNT_LIMIT
        } catch (e: DfaTimeLimitExceededException) {
            DfaEvaluationStatus.TIME_LIMIT
        } finally {
            manager.releaseProtected()
            bdd.operationsLimit = -1
            lastReads.values.forEach { reads -> reads.values.forEach(bdd::deref) }
            lastResult.values.forEach(bdd::deref)
            lastReads.clear()
            lastResult.clear()
        }
        return status
    }

    /** The smaller of two limits, -1 standing for none. */
    private fun limit(a: KeyWithDefault<Long>, b: KeyWithDefault<Long>): Long =
        listOf(options[a], options[b]).filter { it >= 0 }.minOrNull() ?: -1

    private fun exec(stmt: Stmt) {
        when (stmt) {
            is StmtBlock -> stmt.statements.forEach(::exec)
            is StmtRelAssign -> {
                try {
                    assign(stmt)
                } finally {
                    manager.releaseProtected()
                }
                if (System.currentTimeMillis() > deadline) throw DfaTimeLimitExceededException(timeLimit)
            }
            is StmtIncrementalize -> incrementalize(stmt)
            is StmtIf -> if (booleanOptions[stmt.option] == true) exec(stmt.thenStmt) else stmt.elseStmt?.let(::exec)
            is StmtSetOption -> booleanOptions[stmt.option] = stmt.value
            is StmtPrint -> output(stmt.args.joinToString("") {
                when (it) {
                    is StmtPrint.PrintArg.Text -> it.text
                    is StmtPrint.PrintArg.Relation -> repository.getRelation(it.relName).let { rel ->
                        "${it.relName}${rel.tuples().sortedBy { t -> t.toString() }.joinToString(", ", "{", "}") { t -> t.joinToString(", ", "(", ")") }}"
                    }
                }
            })
        }
    }

    private fun incrementalize(stmt: StmtIncrementalize) {
        exec(stmt.init)
        val outer = semiNaive
        val outerIteration = iteration
        val outerRelations = loopRelations
        loopRelations = outerRelations + stmt.relNames
        semiNaive = true
        iteration = 0
        try {
            do {
                // kept alive, so that no new set takes the index of an old one
                val before = stmt.relNames.map { bdd.ref(repository.getRelation(it).set) }
                try {
                    exec(stmt.loop)
                } finally {
                    before.forEach(bdd::deref)
                }
                val after = stmt.relNames.map { repository.getRelation(it).set }
                iteration++
            } while (before != after)
        } finally {
            semiNaive = outer
            iteration = outerIteration
            loopRelations = outerRelations
        }
    }

    private fun assign(stmt: StmtRelAssign) {
        val relation = repository.getRelation(stmt.relName)
        val env = pool.getDomains(stmt)
        val targets = stmt.domainNames.map { env.getValue(it) }
        val expr = stmt.expr
        val isUnite = expr is RelExprBinary && expr.isUpdateOperation && expr.opCode == RelExprBinary.OR &&
                expr.left is RelExprVar && expr.left.relName == stmt.relName
        val value = if (isUnite && semiNaive) {
            val right = expr.right
            val added = semiNaiveValue(stmt, right, env, relation.set)
            manager.protect(bdd.or(relation.set, manager.rename(fit(added, right.freeNames, stmt.domainNames, env), targets, relation.domains)))
        } else {
            val set = manager.rename(fit(eval(expr, env), expr.freeNames, stmt.domainNames, env), targets, relation.domains)
            if (stmt.relName in loopRelations) manager.protect(bdd.or(relation.set, set)) else set
        }
        relation.set = value
        if (isUnite && semiNaive) {
            lastResult.put(stmt, bdd.ref(value))?.let(bdd::deref)
        }
    }

    /** [set] over the variables [have] widened to [want], each value kept in its universe. */
    private fun fit(set: Int, have: Set<String>, want: List<String>, env: Map<String, Domain>): Int {
        require(want.containsAll(have)) { "Variables ${have - want.toSet()} are free in the assigned expression" }
        return manager.protect(bdd.and(set, manager.universe(want.map { env.getValue(it) })))
    }

    /**
     * The tuples the right side of a semi-naive unite adds: all of them on the first run, else
     * only those that come from what its relations gained since it last ran.
     */
    private fun semiNaiveValue(stmt: StmtRelAssign, expr: RelExpr, env: Map<String, Domain>, target: Int): Int {
        val occurrences = ArrayList<Pair<RelExprVar, Boolean>>()
        readsOther = false
        collectVars(expr, true, occurrences)
        val now = occurrences.associate { (v, _) -> v.relName to repository.getRelation(v.relName).set }
        val before = lastReads[stmt]
        val previous = lastResult[stmt]
        // what it read before stays protected until the statement ends: the deltas are taken from it
        lastReads.put(stmt, now.mapValues { bdd.ref(it.value) })?.values?.forEach { manager.protect(it); bdd.deref(it) }

        val changed = if (before == null) null else now.keys.filter { now[it] != before[it] }.toSet()
        val targetShrank = previous != null && manager.protect(bdd.diff(previous, target)) != BddManager.ZERO
        if (changed == null || targetShrank || readsOther || occurrences.any { (v, distributive) -> !distributive && v.relName in changed }) {
            return eval(expr, env)
        }
        var result = BddManager.ZERO
        for ((v, _) in occurrences) {
            if (v.relName !in changed) continue
            val delta = manager.protect(bdd.diff(now.getValue(v.relName), before!!.getValue(v.relName)))
            if (delta == BddManager.ZERO) continue
            deltaVar = v
            deltaSet = delta
            try {
                result = manager.protect(bdd.or(result, eval(expr, env)))
            } finally {
                deltaVar = null
            }
        }
        return result
    }

    /** Each relation occurrence of [expr], and whether the expression distributes over it. */
    private fun collectVars(expr: RelExpr, distributive: Boolean, out: MutableList<Pair<RelExprVar, Boolean>>) {
        when (expr) {
            is RelExprVar -> out += expr to distributive
            is RelExprBinary -> when (expr.opCode) {
                RelExprBinary.OR, RelExprBinary.AND -> {
                    collectVars(expr.left, distributive, out)
                    collectVars(expr.right, distributive, out)
                }
                RelExprBinary.DIFF -> {
                    collectVars(expr.left, distributive, out)
                    collectVars(expr.right, false, out)
                }
                RelExprBinary.IMPLIES -> {
                    collectVars(expr.left, false, out)
                    collectVars(expr.right, distributive, out)
                }
                else -> {
                    collectVars(expr.left, false, out)
                    collectVars(expr.right, false, out)
                }
            }
            is RelExprNot -> collectVars(expr.expr, false, out)
            is RelExprQuant -> collectVars(expr.expr, distributive && !expr.isForAll, out)
            is RelExprWhen -> {
                expr.branches.forEach {
                    collectVars(it.first, false, out)
                    collectVars(it.second, distributive, out)
                }
                collectVars(expr.default, distributive, out)
            }
            is RelExprNoSemiNaive -> collectVars(expr.expr, false, out)
            is RelExprOrder -> collectVars(expr.expr, false, out)
            is RelExprConst, is RelExprEq, is RelExprAny, is RelExprBool -> {}
            is RelExprOption, is RelExprNumber -> readsOther = true
        }
    }

    private fun domains(names: Collection<String>, env: Map<String, Domain>): List<Domain> = names.map {
        env[it] ?: throw IllegalStateException("Variable $it is not bound")
    }

    /** [set] over [have] widened to the variables [want]. */
    private fun widen(set: Int, have: Set<String>, want: Set<String>, env: Map<String, Domain>): Int {
        val missing = want - have
        if (missing.isEmpty() || set == BddManager.ZERO) return set
        return manager.protect(bdd.and(set, manager.universe(domains(missing, env))))
    }

    /** The tuples of [expr] over the domains its free variables stand in. */
    fun eval(expr: RelExpr, env: Map<String, Domain>): Int {
        val r = when (expr) {
            is RelExprVar -> {
                val relation = repository.getRelation(expr.relName)
                val set = if (expr === deltaVar) deltaSet else relation.set
                manager.rename(set, relation.domains, (0 until expr.valuesCnt).map { env.getValue(expr.getDomainName(it)) })
            }
            is RelExprConst -> {
                val d = env.getValue(expr.name)
                val value = manager.symbolTable.getAttributeIntOrNull(d.type, expr.value.key)
                if (value == null) BddManager.ZERO
                else manager.protect(bdd.and(manager.value(d, value) ?: BddManager.ZERO, manager.universe(d)))
            }
            is RelExprEq -> manager.equal(env.getValue(expr.left), env.getValue(expr.right))
            is RelExprBinary -> {
                val all = expr.freeNames
                val l = eval(expr.left, env)
                val r = eval(expr.right, env)
                when (expr.opCode) {
                    RelExprBinary.AND -> bdd.and(l, r)
                    RelExprBinary.OR -> bdd.or(widen(l, expr.left.freeNames, all, env), widen(r, expr.right.freeNames, all, env))
                    RelExprBinary.DIFF -> bdd.diff(widen(l, expr.left.freeNames, all, env), r)
                    RelExprBinary.IMPLIES -> bdd.and(manager.universe(domains(all, env)), manager.protect(bdd.imp(l, r)))
                    RelExprBinary.EQUIV -> bdd.and(manager.universe(domains(all, env)), manager.protect(bdd.biimp(l, r)))
                    else -> throw IllegalStateException("Unknown op code ${expr.opCode}")
                }
            }
            is RelExprNot -> bdd.diff(manager.universe(domains(expr.freeNames, env)), eval(expr.expr, env))
            is RelExprQuant -> {
                val inner = eval(expr.expr, env)
                val bound = domains(expr.names.filter { it in expr.expr.freeNames }, env)
                if (!expr.isForAll) {
                    bdd.exists(inner, manager.varSet(bound))
                } else {
                    val missing = manager.protect(bdd.diff(manager.universe(domains(expr.expr.freeNames, env)), inner))
                    bdd.diff(manager.universe(domains(expr.freeNames, env)), manager.protect(bdd.exists(missing, manager.varSet(bound))))
                }
            }
            is RelExprAny -> manager.universe(domains(expr.names, env))
            is RelExprBool -> if (expr.value) BddManager.ONE else BddManager.ZERO
            is RelExprOption -> if (booleanOptions[expr.name] == true) BddManager.ONE else BddManager.ZERO
            is RelExprWhen -> {
                val all = expr.freeNames
                var rest = manager.universe(domains(all, env))
                var result = BddManager.ZERO
                for ((condition, value) in expr.branches) {
                    val c = manager.protect(bdd.and(rest, eval(condition, env)))
                    result = manager.protect(bdd.or(result, manager.protect(bdd.and(c, eval(value, env)))))
                    rest = manager.protect(bdd.diff(rest, c))
                }
                bdd.or(result, manager.protect(bdd.and(rest, eval(expr.default, env))))
            }
            is RelExprNoSemiNaive -> eval(expr.expr, env)
            is RelExprOrder -> {
                val inner = widen(eval(expr.expr, env), expr.expr.freeNames, expr.freeNames, env)
                val d = env.getValue(expr.name)
                val others = domains(expr.expr.freeNames - expr.name, env)
                val values = manager.protect(bdd.exists(inner, manager.varSet(others)))
                val kept = manager.tuples(values, listOf(d)).map { it[0] }.filter { it >= 0 }.sorted().take(expr.limit)
                var allowed = BddManager.ZERO
                for (v in kept) allowed = manager.protect(bdd.or(allowed, manager.value(d, v)!!))
                bdd.and(inner, allowed)
            }
            is RelExprNumber -> {
                val d = env.getValue(expr.name)
                val number = expr.relName?.let { repository.getRelation(it).tuplesCount().toLong() } ?: iteration.toLong()
                val capped = number.coerceAtMost((1L shl manager.width(d.type).coerceAtMost(31)) - 1).toInt()
                bdd.and(manager.value(d, capped)!!, manager.universe(d))
            }
        }
        return manager.protect(r)
    }
}
