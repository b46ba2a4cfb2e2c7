/*
 * Walks backwards from given DFA tuples through the RML script assignments that produced them and
 * builds DebugStep trees whose inputs are the tuples each assignment consumed.
 * reverseDebugToBottom runs a depth-first unfold from each tuple and calls the suspend
 * reverseDebugStep at each node. That method finds the producing RMLScriptDSL, obtains instance
 * providers and hands each one to the non-suspend reverseDebugStep. The non-suspend overload
 * matches the tuple against the relation's assignments with a ReverseDebugVisitor. The provider
 * cache, the per-script assignment cache and the provider counter live on the instance and persist
 * across calls. A shared set of tuple/assignment pairs keeps the same rule from being replayed for
 * the same tuple.
 */
package com.intellij.dfa.analysis.rml.impl.rml

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.DfaOperationsLimitExceededException
import com.intellij.dfa.analysis.rml.impl.domains.Domain
import com.intellij.dfa.analysis.rml.impl.domains.DomainType
import com.intellij.dfa.analysis.rml.impl.providers.ProviderType
import com.intellij.dfa.analysis.rml.impl.providers.RMLInstancesProviderProducer
import com.intellij.dfa.analysis.rml.impl.providers.RMLMutableInstancesProvider
import com.intellij.dfa.analysis.rml.impl.providers.RmlProviderDescriptor
import com.intellij.dfa.analysis.rml.impl.relations.RelationSignature
import com.intellij.dfa.analysis.rml.impl.relations.plain.PlainRelation
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExpr
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprBinary
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprVar
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtRelAssign
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtVisitor
import com.intellij.dfa.analysis.rml.impl.scripts.RMLScriptDSL
import com.intellij.dfa.analysis.rml.impl.utils.SLRUMap
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType
import com.intellij.dfa.analysis.rml.utils.ConcurrencyUtils
import com.intellij.dfa.analysis.rml.utils.LazyInitLogger
import com.intellij.dfa.analysis.rml.utils.MultiMap
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.dfa.analysis.rml.utils.RmlLog
import com.intellij.dfa.analysis.rml.utils.formatDuration

/**
 * Instance state is mutable and not reset between calls, so the caches and the provider counter
 * accumulate over the debugger's lifetime.
 */
class RMLReverseDebugger(private val providerProducer: RMLInstancesProviderProducer) {

    companion object {

        val LOG: RmlLog = LazyInitLogger(RMLReverseDebugger::class.java.name)
    }

    /**
     * Keyed by analysis pass and the attribute the provider was built for; an entry is stored only
     * when processProviders yields exactly one provider.
     */
    private val providersCache =
        SLRUMap<Pair<AnalysisPass, com.intellij.dfa.analysis.rml.attributes.Attribute>, RMLMutableInstancesProvider>(10, 10)
    /**
     * Incremented for every provider obtained, never reset; it is the providers component of every
     * Stamp, so budgets compare differences of it.
     */
    private var createdProvidersCnt = 0
    /**
     * Per script, maps a relation name to each assignment to it plus that assignment's resolved
     * domains; filled on first use and then reused.
     */
    private val assignsCache = mutableMapOf<RMLScriptDSL, MultiMap<String, Pair<StmtRelAssign, List<Domain>>>>()

    @Suppress("SameParameterValue")
    private fun findNormalizedSuffix(name: String): String? {
        for (it in listOf("Incoming", "Outgoing")) {
            if (name.startsWith(it)) return name.substring(it.length)
            else if (name.endsWith(it)) return name.substring(0, name.length - it.length)
        }
        return null
    }

    /**
     * Returns the first non-negated tuple input whose relation normalizes to the same name as the
     * output, provided both have equal arity and equal attributes everywhere except positions
     * typed "Statement" in both signatures; such an input is the same fact carried across
     * statements.
     */
    private fun getTrivialInput(
        step: DebugStep,
        tuple: DfaTuple,
        signature: RelationSignature
    ): DebugStepTupleInput? {
        val outputName = findNormalizedSuffix(tuple.relation) ?: return null
        val input = step.inputs
            .find {
                it is DebugStepTupleInput &&
                        !it.isNegation &&
                        findNormalizedSuffix(it.tuple.relation) == outputName
            } as? DebugStepTupleInput ?: return null
        // Checked before the loop so the indexed access below stays within both attribute lists.
        if (tuple.attributes.size != input.tuple.attributes.size) return null

        for (index in 0 until tuple.attributes.size) {
            // Positions where both sides are Statement-typed may differ, e.g. TaintOutgoing(m, s1,
            // v) matches IncomingTaint(m, s0, v).
            if (signature.types[index].name == "Statement" && input.signature!!.types[index].name == "Statement") continue
            if (tuple.attributes[index] != input.tuple.attributes[index]) return null
        }

        return input
    }

    /**
     * True when the assigned expression reads a relation with the same normalized name and the
     * same domain names in the same order, i.e. the assignment only copies the fact across;
     * callers try such assignments last.
     */
    private fun isTrivialReassign(stmt: StmtRelAssign): Boolean {
        var isReassign = false
        val relName = stmt.relName
        val suffix = findNormalizedSuffix(relName) ?: return false
        val visitor = object : StmtVisitor() {
            override fun visitVar(expr: RelExprVar) {
                val relName = expr.relName
                if (findNormalizedSuffix(relName) == suffix && expr.valuesCnt == stmt.domainNames.size) {
                    // Once a matching read is found the flag stays true for the remaining visits.
                    if (!isReassign) {
                        isReassign = (0 until expr.valuesCnt).all { stmt.domainNames[it] == expr.getDomainName(it) }
                    }
                }
            }
        }

        val expr = stmt.expr
        // For an update operation only the right operand is searched; the left operand is not
        // visited.
        if (expr is RelExprBinary && expr.isUpdateOperation) {
            expr.right.accept(visitor)
        } else {
            expr.accept(visitor)
        }

        return isReassign
    }

    /**
     * Used both as a snapshot (clock time, processed rule pairs, created providers) and as a
     * budget, where -1 in a component means unlimited.
     */
    private class Stamp(
        val time: Long,
        val stepsCnt: Int,
        val providersCnt: Int
    ) {
        companion object {
            /**
             * Divides each configured limit by fraction unless it is -1, e.g. a 60000 ms limit
             * with fraction 10 gives 6000 ms.
             */
            fun getDiffLimit(options: RMLOptions, fraction: Int): Stamp {
                val time = options.get(AnalysisOptions.reverseDebugTimeLimitMs);
                val limitTime = if (time != -1L) time / fraction else time
                val stepsCnt = options.get(AnalysisOptions.reverseDebugMaxStepsCnt)
                val limitSteps = if (stepsCnt != -1) stepsCnt / fraction else stepsCnt
                val providersCnt = options.get(AnalysisOptions.reverseDebugMaxProvidersCnt)
                val limitProviders = if (providersCnt != -1) providersCnt / fraction else providersCnt
                return Stamp(limitTime, limitSteps, limitProviders)
            }
        }

        /**
         * Component-wise difference; called on a current snapshot with an earlier one to get
         * elapsed time and counts.
         */
        fun minus(stamp: Stamp): Stamp {
            return Stamp(
                time - stamp.time,
                stepsCnt - stamp.stepsCnt,
                providersCnt - stamp.providersCnt
            )
        }

        /**
         * Called on a limit with an elapsed difference; any single non-unlimited component
         * reaching its limit counts as overflow.
         */
        fun isOverflowReached(stamp: Stamp): Boolean {
            return (
                    time != -1L && stamp.time >= time
                    ) || (
                    stepsCnt != -1 && stamp.stepsCnt >= stepsCnt
                    ) || (
                    providersCnt != -1 && stamp.providersCnt >= providersCnt
                    )
        }

        override fun toString(): String {
            return formatDuration(time) + "; " + stepsCnt + " steps" + "; " + providersCnt + " providers"
        }
    }

    /**
     * Steps are measured as the number of processed tuple/rule pairs, so only successful rule
     * applications consume the step budget.
     */
    private fun currentStamp(processedRules: Set<Pair<DfaTuple, StmtRelAssign>>): Stamp {
        return Stamp(System.currentTimeMillis(), processedRules.size, createdProvidersCnt)
    }

    /**
     * Returns the base tuples the walk bottomed out in and whether any budget or the operation
     * limit was hit; tuples are walked one after another with shared processed sets.
     */
    suspend fun reverseDebugToBottom(
        tuples: List<DfaTuple>,
        options: RMLOptions
    ): Pair<Set<DfaTuple>, Boolean> {
        // Empty input yields no base tuples and no overflow.
        if (tuples.isEmpty()) return emptySet<DfaTuple>() to false

        // Requires a factory for the initial pass; its description supplies the relations at which
        // the walk stops.
        val factory = providerProducer.getFactory(AnalysisPass.InitialPass)!!
        val description = factory.getAnalysisDescription()
        val stopRelations = description.traceReconstructionInfo.stopRelations.map { it.name }.toSet()
        // Without type-based filtering every applicable assignment is traced and the alternatives
        // become branches instead of stopping at the first match.
        val handleAllAssigns = !options[AnalysisOptions.typeBasedFiltering]
        val processedBaseTuples = mutableSetOf<DfaTuple>()
        val processedTuples = mutableSetOf<DfaTuple>()
        val processedRules = mutableSetOf<Pair<DfaTuple, StmtRelAssign>>()

        if (options[AnalysisOptions.enableLogging]) {
            LOG.warn("RML reverse debug of ${tuples.size} tuples started")
        }

        // Until the full budget is spent, nodes are checked against it from the start of the whole
        // call; after that, each node is checked against a tenth of the budget counted from the
        // start of its own seed tuple.
        val globalDiffLimit = Stamp.getDiffLimit(options, 1)
        val localDiffLimit = Stamp.getDiffLimit(options, 10)
        val globalStamp = currentStamp(processedRules)
        var isGlobalOverflowReached = false
        val maxOpsCount = options[AnalysisOptions.reverseDebugOperationsCntLimit]
        try {
            for (tuple in tuples) {
                val localStamp = currentStamp(processedRules)
                // The seed is a non-visitor tuple input, so the first expansion is never treated
                // as a base tuple.
                unfoldTree<DebugStepInput>(
                    seed = DebugStepTupleInput(false, false, tuple, null),
                    nextFunction = { input ->
                        if (input is DebugStepTraceBranchInput) {
                            // A branch input has no tuple of its own; its alternatives are
                            // expanded without budget or duplicate checks.
                            return@unfoldTree input.branches
                        }
                        if (input !is DebugStepTupleInput) return@unfoldTree emptyList()
                        val nextTuple = input.tuple
                        ConcurrencyUtils.getInstance().checkCancelled()
                        if (processedTuples.contains(nextTuple)) return@unfoldTree emptyList()
                        if (isGlobalOverflowReached && localDiffLimit.isOverflowReached(currentStamp(processedRules).minus(localStamp))) {
                            return@unfoldTree emptyList()
                        } else if (!isGlobalOverflowReached && globalDiffLimit.isOverflowReached(
                                currentStamp(processedRules).minus(globalStamp)
                            )
                        ) {
                            // The node that crosses the full budget is pruned and later tuples
                            // switch to the per-tuple budget.
                            isGlobalOverflowReached = true
                            return@unfoldTree emptyList()
                        }
                        if (stopRelations.contains(nextTuple.relation)) return@unfoldTree emptyList()
                        // an input of one pass that an earlier pass assigned (a summary, a relation for the
                        // second pass) is walked back through that pass
                        if (input.isVisitor && AnalysisPass.entries.none { providerProducer.getFactory(it)?.hypotheticRepository?.getRelationProducer(nextTuple.relation) != null }) {
                            // A visitor-marked input whose relation no pass produces is a leaf,
                            // and it is what the method returns.
                            processedBaseTuples += nextTuple
                            return@unfoldTree emptyList()
                        }
                        reverseDebugStep(
                            nextTuple,
                            processedRules,
                            fullMode = false,
                            handleAllAssigns,
                            maxOpsCount
                        )?.inputs ?: emptyList()
                    },
                    postAction = { input ->
                        if (input is DebugStepTupleInput) processedTuples.add(input.tuple)
                    }
                )
            }
        } catch (e: DfaOperationsLimitExceededException) {
            // The operation limit aborts the whole walk, including remaining seed tuples, and is
            // reported as an overflow.
            LOG.warn(
                "RML reverse debug finished: " + currentStamp(processedRules).minus(globalStamp) +
                        " - BDD operations count limit exceeded: $maxOpsCount"
            )
            isGlobalOverflowReached = true
        }
        if (options[AnalysisOptions.enableLogging]) {
            LOG.warn(
                "RML reverse debug finished: " + currentStamp(processedRules).minus(globalStamp) +
                        if (isGlobalOverflowReached) " - overflow reached" else ""
            )
        }

        return processedBaseTuples to isGlobalOverflowReached
    }

    /**
     * @param processed -- processed tuple+rule pairs
     */
    suspend fun reverseDebugSingleStep(
        tuple: DfaTuple,
        signature: RelationSignature?,
        processed: MutableSet<Pair<DfaTuple, StmtRelAssign>>
    ): DebugStep? {
        // Repeats single steps while each step has a trivial input, tracing that input next. The
        // result is the last step in the chain, re-wrapped when more than one iteration ran. With
        // a null signature only one step is taken.
        var curTuple = tuple as DfaTuple?
        var curSignature = signature
        var iterationsCnt = 0
        var step: DebugStep? = null
        while (curTuple != null) {
            val sigNow = curSignature
            step = reverseDebugStep(curTuple, processed, fullMode = true, handleAllAssigns = false, maxOpsCount = -1)

            // follow chains of trivial steps and merge them into one
            val trivialInput = if (sigNow != null) step?.let { s -> getTrivialInput(s, curTuple, sigNow) } else null
            curTuple = trivialInput?.tuple
            curSignature = trivialInput?.signature

            iterationsCnt++
        }
        return if (iterationsCnt > 1 && step != null) DebugStep(
            { step.text() },
            step.function,
            step.pass,
            step.inputs
        )
        else step
    }

    /**
     * Looks up the first pass whose hypothetic repository produces the relation with an
     * RMLScriptDSL; without one there is no step. For a Summary relation whose first type is
     * "Method", the tuple's first attribute replaces its function as the provider key.
     */
    private suspend fun reverseDebugStep(
        tuple: DfaTuple,
        processed: MutableSet<Pair<DfaTuple, StmtRelAssign>>,
        fullMode: Boolean,
        handleAllAssigns: Boolean,
        maxOpsCount: Long
    ): DebugStep? {
        // The tuple must carry a function; this throws otherwise.
        val function = tuple.function!!
        var attr = function
        var dsl: RMLScriptDSL? = null
        for (pass in AnalysisPass.entries) {
            val producer = providerProducer.getFactory(pass)?.hypotheticRepository?.getRelationProducer(tuple.relation)
            if (producer is RMLScriptDSL) {
                dsl = producer
                break
            }
        }

        val producer = dsl ?: return null
        val signature = producer.getStaticManager().getRelations(RmlDeclarationType.Summary)
            .firstOrNull { it.name == tuple.relation }
        if (signature != null && signature.types[0].name == "Method") {
            attr = tuple.attributes.first()
        }

        val steps = mutableListOf<DebugStep>()

        val cachedProvider = providersCache[producer.pass to attr]
        if (cachedProvider == null) {
            val descriptor = RmlProviderDescriptor(producer.pass, attr, ProviderType.Local)
            // Each provider starts from its own copy of processed so pairs recorded under one
            // provider do not suppress the same rule under another; the union is merged back
            // afterwards.
            val newProcessed = processed.toMutableSet()
            var provider: RMLMutableInstancesProvider? = null
            var providersCnt = 0
            providerProducer.processProviders(descriptor) {
                providersCnt++
                createdProvidersCnt++
                provider = it
                val providerProcessed = processed.toMutableSet()
                reverseDebugStep(
                    attr,
                    it,
                    producer,
                    tuple,
                    providerProcessed,
                    fullMode,
                    handleAllAssigns,
                    maxOpsCount
                )?.let(steps::add)
                newProcessed.addAll(providerProcessed)
            }
            processed.addAll(newProcessed)
            // Only a single-provider result is cached, so later lookups for this pass and
            // attribute skip processProviders.
            if (providersCnt == 1) {
                providersCache[producer.pass to attr] = provider!!
            }
        } else {
            reverseDebugStep(
                attr,
                cachedProvider,
                producer,
                tuple,
                processed,
                fullMode,
                handleAllAssigns,
                maxOpsCount
            )?.let(steps::add)
        }

        // Steps from several providers are merged by input position, e.g. inputs [x, y] and [x, z]
        // give [x, branch(y, z)]; branches are sorted by text for a stable order, and text,
        // function and pass come from the first step.
        if (steps.size > 1) {
            val step = steps.first()
            // merge the steps input by input: equal inputs stay, different ones become branches
            val inputs = step.inputs.indices.map { idx ->
                val childInputs = steps.map { it.inputs[idx] }.toSet().sortedBy { it.toString() }
                if (childInputs.size == 1) {
                    childInputs.first()
                } else {
                    val input = step.inputs[idx] as? DebugStepTupleInput
                    DebugStepTraceBranchInput(input?.signature?.name ?: "", childInputs)
                }
            }
            return DebugStep(step.text, step.function, step.pass, inputs)
        } else {
            return steps.firstOrNull()
        }
    }

    private fun reverseDebugStep(
        function: Attribute,
        provider: RMLMutableInstancesProvider,
        producer: RMLScriptDSL,
        tuple: DfaTuple,
        processed: MutableSet<Pair<DfaTuple, StmtRelAssign>>,
        fullMode: Boolean,
        handleAllAssigns: Boolean,
        maxOpsCount: Long
    ): DebugStep? {
        // Without a variables manager for this script the provider yields no step.
        val variablesManager = provider.getVariablesManager(producer) ?: return null
        val relation = provider.relationsRepository.getRelationOrNull(tuple.relation)

        // collect the assigns of the relation that were not processed yet
        val assigns = mutableListOf<Pair<StmtRelAssign, List<Domain>>>()
        if (!assignsCache.contains(producer)) {
            MultiMap<String, Pair<StmtRelAssign, List<Domain>>>().let { map ->
                assignsCache[producer] = map
                producer.statement.accept(object : StmtVisitor() {
                    override fun visitRelAssign(stmt: StmtRelAssign) {
                        map.putValue(stmt.relName, stmt to stmt.domainNames.map { producer.domainsPool.getDomain(stmt, it) })
                    }
                })
            }
        }
        val map = assignsCache[producer]!!
        // Assignments already applied to this exact tuple are skipped.
        map[tuple.relation].forEach {
            if (processed.contains(tuple to it.first)) return@forEach
            assigns += it
        }

        val steps = mutableListOf<DebugStep>()
        // Later assignments are tried first, and the stable sort then moves trivial reassigns to
        // the end, e.g. [a1, a2(trivial), a3] becomes [a3, a1, a2].
        for ((assign, domains) in assigns.reversed().sortedBy { if (isTrivialReassign(it.first)) 1 else 0 }) {
                // The assignment's domains are registered for the visitor and removed in the
                // finally block on every exit path, including continue.
                assign.domainNames.forEach { variablesManager.storeDomain(it, producer.domainsPool.getDomain(assign, it)) }
                val debugger = ReverseDebugVisitor(
                    function, provider, producer.domainsPool, variablesManager, fullMode, handleAllAssigns, maxOpsCount
                )
                var expr: RelExpr? = assign.expr
                // For opcode 0, when the left operand reads the relation being assigned, only the
                // right operand is traced.
                if (expr is RelExprBinary && expr.opCode == 0) {
                    val left = expr.left
                    if (left is RelExprVar && left.relName == tuple.relation) {
                        expr = expr.right
                    }
                }
                // Builds a single-tuple filter from the tuple's attributes. A complete-set
                // attribute maps to 0 and an unlimited-set attribute maps to the any-value. Other
                // keys go through the symbol table, falling back to the any-value when the key is
                // unknown.
                val filter = provider.relationsManager.makeSingleTuple(
                    domains.toTypedArray(),
                    tuple.attributes.mapIndexed { index, attr ->
                        val type = domains[index].type
                        when {
                            attr == PlainRelation.completeSetAttribute -> 0
                            attr == PlainRelation.unlimitedSetAttribute -> getAnyAttribute(type, provider)
                            else -> {
                                val key = attr.key
                                if (
                                    type.isContextType && processed.isEmpty()
                                ) {
                                    // shift the context value according to the highest dependent variable
                                    val maxDependentVar = relation?.getVarsDependencies(index)?.maxOrNull()
                                    if (maxDependentVar != null) {
                                        // Only on the first step of a walk (processed empty) a
                                        // context key is shifted by the highest dependent
                                        // variable, e.g. key 3, fixedBitLength 8, max variable 2
                                        // gives 3 shl 5 = 96.
                                        key.toInt() shl (type.fixedBitLength - maxDependentVar - 1)
                                    } else key.toInt()
                                } else {
                                    provider.symbolTable.getAttributeIntOrNull(type, key)
                                        ?: getAnyAttribute(type, provider)
                                }
                            }
                        }
                    }.toIntArray()
                )
                try {
                    // A null result means the assignment cannot produce the tuple, so the next one
                    // is tried.
                    val inputs = debugger.traverseExpr(expr!!, filter!!, false)
                        ?: continue
                    // In full mode, an input tuple that was already processed under a different
                    // relation makes the step report a "Recursion" failure instead of its inputs.
                    val isRecursion = fullMode && inputs.any {
                        it is DebugStepTupleInput && processed.map { it.first }
                            .contains(it.tuple) && it.tuple.relation != tuple.relation
                    }
                    // Recorded only after a successful traversal, which is what the step budget
                    // counts.
                    processed.add(tuple to assign)
                    steps += DebugStep({ assign.toString() }, function, producer.pass,
                        (if (isRecursion) listOf(DebugStepFailedInput("Recursion")) else inputs)
                    )
                    // With all assigns handled the loop continues; otherwise the first successful
                    // assignment ends it at the break below.
                    if (handleAllAssigns) continue
                } finally {
                    assign.domainNames.forEach(variablesManager::removeDomain)
                }
                break
            }

        // Several successful assignments become one step whose inputs are one branch per
        // assignment, each named by the relation.
        return if (steps.size > 1 && handleAllAssigns) {
            val inputs = steps.map { DebugStepTraceBranchInput(tuple.relation, it.inputs) }
            DebugStep({ tuple.toString() }, function, producer.pass, inputs)
        } else {
            steps.firstOrNull()
        }
    }

    /**
     * Iterative depth-first walk with an explicit stack: each node is pushed back as visited
     * before its children, which are pushed reversed so they run in list order. postAction runs
     * only after a node's whole subtree, e.g. A with children [B, C] gives expand A, B's subtree,
     * post B, C's subtree, post A. No deduplication happens here.
     */
    private suspend fun <T> unfoldTree(
        seed: T,
        nextFunction: suspend (T) -> List<T>,
        postAction: suspend (T) -> Unit = { }
    ) {
        class NodeState(val node: T, val childrenVisited: Boolean)

        val stack = mutableListOf(NodeState(seed, false))
        while (stack.isNotEmpty()) {
            val currentState = stack.removeLast()
            if (!currentState.childrenVisited) {
                stack.add(NodeState(currentState.node, true))
                val children = nextFunction(currentState.node)
                for (child in children.asReversed()) {
                    stack.add(NodeState(child, false))
                }
            } else {
                postAction(currentState.node)
            }
        }
    }

    /**
     * The any-value is the unknown-constant entry for "Constant" types and 0 for every other type.
     */
    private fun getAnyAttribute(type: DomainType, provider: RMLMutableInstancesProvider) = when (type.name) {
        "Constant" -> provider.symbolTable.getAttributeInt(type, DfaConstants.unknownConst.key)
        else -> 0
    }
}
