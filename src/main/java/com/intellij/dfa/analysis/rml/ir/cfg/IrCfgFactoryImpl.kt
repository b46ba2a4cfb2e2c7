/*
 * Builds control-flow graphs in three ways: a builder grows one block by block, a mapper splices
 * one graph per node into a single graph, and a translator turns a boolean expression into
 * short-circuit branches. The translator builds each condition and each branch in its own builder
 * and merges the results into an IrBoolExprGraph. The builder then enters that graph through
 * addBoolExprGraph, or the mapper wires it between nodes. Blocks and jumps live in
 * insertion-ordered sets and maps, so block order follows the order in which graphs were created
 * and merged.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.*

/**
 * The factory found through ServiceLoader (META-INF/services) or as an application service.
 */
class IrCfgFactoryImpl : IrCfgFactory {
    // This and createIrCfgBuilder both return a new IrCfgBuilderImpl per call, so callers share no
    // blocks and no current block.
    override fun createIrCfgRegionBuilder(): IrCfgRegionBuilder = IrCfgBuilderImpl()
    override fun createIrCfgBuilder(): IrCfgBuilder = IrCfgBuilderImpl()
    override fun createIrCfgMapper(): IrCfgMapper = IrCfgMapperImpl()
    override fun createIrBoolExprTranslator(): IrBoolExprTranslator = IrBoolExprTranslatorImpl()
    // The list is copied, so statements added to the block later do not change the caller's list.
    override fun createIrCfgBlock(instructions: List<IrStatement>): IrCFGBlock = IrCFGBlockImpl(instructions.toMutableList())
}

class IrCFGBlockImpl(override val instructions: MutableList<IrStatement> = mutableListOf()) : IrCFGBlock() {
    override fun clone(cloner: IrCloner): IrCFGBlock = cloner.cloneBlock(this)
    /**
     * Copies the instruction list but keeps the same statement objects. The cloner variant above
     * leaves all copying to IrCloner.
     */
    override fun clone(): IrCFGBlock = IrCFGBlockImpl(instructions.toMutableList())
}

/**
 * Starts with one block. Statements go to the current block, which is the last one added or
 * created; addBlock also links the current block to the new one, createBlock does not.
 */
class IrCfgBuilderImpl : IrCfgBuilder {
    /**
     * Insertion order matters here: build falls back to the first block, which is the one made
     * when the builder was constructed.
     */
    private val blocks = LinkedHashSet<IrCFGBlock>()
    private val jumps = LinkedHashMap<IrCFGBlock, IrJump>()
    /**
     * Initialized through createBlock, which adds to blocks. That is why blocks must be declared
     * above this field; declared below, it would still be null when this runs.
     */
    private var current: IrCFGBlock = createBlock()
    private var startBlock: IrCFGBlock? = null
    private var exitBlock: IrCFGBlock? = null

    /** Control goes on from [from] to [to], unless [from] already has its jump. */
    private fun link(from: IrCFGBlock, to: IrCFGBlock) {
        // The first jump wins. A block given a conditional jump by setConditionalJump keeps it
        // when addBlock or addSubgraph follows, whereas setJump overwrites.
        if (from !in jumps) jumps[from] = IrUnconditionalJump(to)
    }

    /**
     * Statements added next go into the subgraph's exit block, which addStatement requires to be
     * an IrCFGBlockImpl.
     */
    override fun addSubgraph(cfg: IrCfg) {
        blocks += cfg.blocks
        jumps += cfg.jumps
        link(current, cfg.startBlock)
        current = cfg.exitBlock
    }

    override fun addBlock(): IrCFGBlock {
        // Captured before createBlock, which moves current to the new block. Linking current
        // afterwards would make the new block jump to itself.
        val from = current
        return createBlock().also { link(from, it) }
    }

    /**
     * The new block becomes current, but nothing leads to it until a jump targets it.
     */
    override fun createBlock(): IrCFGBlock = IrCFGBlockImpl().also { blocks += it; current = it }
    override fun getLastAddedBlock(): IrCFGBlock = current
    override fun getStartBlock(): IrCFGBlock? = startBlock
    override fun getExitBlock(): IrCFGBlock? = exitBlock
    override fun setStartBlock(block: IrCFGBlock?) { startBlock = block }
    override fun setExitBlock(block: IrCFGBlock?) { exitBlock = block }

    override fun setJump(from: IrCFGBlock, jump: IrJump) { jumps[from] = jump }
    override fun setUnconditionalJump(from: IrCFGBlock, to: IrCFGBlock) = setJump(from, IrUnconditionalJump(to))
    override fun setConditionalJump(from: IrCFGBlock, trueBranch: IrCFGBlock, falseBranch: IrCFGBlock, condition: IrCondition) =
        setJump(from, IrConditionalJump(condition, trueBranch, falseBranch))

    /**
     * The cast requires the current block to be an IrCFGBlockImpl. Blocks from createBlock are;
     * after addSubgraph, current is the subgraph's exit block and must be one too.
     */
    override fun addStatement(stmt: IrStatement) {
        (current as IrCFGBlockImpl).instructions += stmt
    }

    override fun addLocalVarDeclarationStmt(name: IrVarID, isTempVar: Boolean, loc: IrLocation) = addStatement(IrLocalVarDeclarationStmt(name, isTempVar, loc))
    override fun addAssignmentStmt(result: IrVarID, value: IrExpr, loc: IrLocation) = addStatement(IrAssignmentStmt(result, value, loc))
    override fun addAssignmentOfConditionStmt(result: IrVarID, condition: IrCondition, loc: IrLocation) = addStatement(IrAssignmentOfConditionStmt(result, condition, loc))
    override fun addLoadStmt(result: IrVarID, receiver: IrVarID, receiverDeclaredRecord: IrRecordID?, field: IrFieldID, loc: IrLocation) =
        addStatement(IrLoadStmt(result, receiver, receiverDeclaredRecord, field, loc))
    override fun addStoreStmt(receiver: IrVarID, receiverDeclaredRecord: IrRecordID?, field: IrFieldID, value: IrExpr, loc: IrLocation) =
        addStatement(IrStoreStmt(receiver, receiverDeclaredRecord, field, value, loc))
    override fun addRecordCopyStmt(source: IrVarID, dest: IrVarID, record: IrRecordID, loc: IrLocation) = addStatement(IrCopyStmt(source, dest, record, loc))
    override fun addMapGetStmt(result: IrVarID?, map: IrVarID, key: IrExpr, valueDeclaredType: IrType?, loc: IrLocation) =
        addStatement(IrMapGetStmt(result, map, key, valueDeclaredType, loc))
    override fun addMapSetStmt(map: IrVarID, key: IrExpr, value: IrVarID, loc: IrLocation) = addStatement(IrMapSetStmt(map, key, value, loc))
    override fun addRequirementStmt(condition: IrCondition, loc: IrLocation) = addStatement(IrRequirementStmt(condition, loc))
    override fun addNewRecordInstanceStmt(result: IrVarID?, record: IrRecordID, loc: IrLocation) = addStatement(IrNewRecordInstanceStmt(result, record, loc))
    override fun addNewArrayStmt(result: IrVarID?, length: IrExpr, loc: IrLocation) = addStatement(IrNewArrayStmt(result, length, loc))
    override fun addLoadRefStmt(result: IrVarID?, reference: IrVarID, loc: IrLocation) = addStatement(IrLoadRefStmt(result, reference, loc))
    override fun addStoreRefStmt(reference: IrVarID, value: IrExpr, loc: IrLocation) = addStatement(IrStoreRefStmt(reference, value, loc))
    override fun addGetReferenceStmt(result: IrVarID?, variable: IrVarID, referenceKind: IrReferenceKind, loc: IrLocation) =
        addStatement(IrGetReferenceStmt(result, variable, referenceKind, loc))
    override fun addStaticCallStmt(result: IrVarID?, callee: IrFunctionID, arguments: List<IrExpr>, returnType: IrType?, loc: IrLocation) =
        addStatement(IrStaticCallStmt(result, callee, arguments, returnType, loc))
    override fun addVirtualCallStmt(result: IrVarID?, receiver: IrVarRefExpr, receiverDeclaredRecord: IrRecordID?, signature: String, arguments: List<IrExpr>, returnType: IrType?, loc: IrLocation) =
        addStatement(IrVirtualCallStmt(result, receiver, receiverDeclaredRecord, signature, arguments, returnType, loc))
    override fun addUnknownCallStmt(result: IrVarID?, arguments: List<IrExpr>, loc: IrLocation) = addStatement(IrUnknownCallStmt(result, arguments, loc))
    override fun addReturnStmt(value: IrExpr, loc: IrLocation) = addStatement(IrReturnStmt(value, loc))
    override fun addCastStmt(variable: IrVarID, type: IrType, loc: IrLocation) = addStatement(IrCastStmt(variable, type, loc))
    override fun addJoinStmt(result: IrVarID, exprs: List<IrExpr>, loc: IrLocation) = addStatement(IrJoinStatement(result, exprs, loc))
    override fun addUncontrolledVarStmt(variable: IrVarID, loc: IrLocation) = addStatement(IrUncontrolledVarStmt(variable, loc))
    override fun addVarInvalidationStmt(variable: IrVarID, loc: IrLocation) = addStatement(IrVarInvalidationStmt(variable, loc))
    override fun addVarDereferenceStmt(variable: IrVarID, requireNotNullAfterDereference: Boolean, warnOnNullDereference: Boolean, loc: IrLocation) =
        addStatement(IrVarDereferenceStmt(variable, requireNotNullAfterDereference, warnOnNullDereference, loc))
    override fun addCustomEvaluationStmt(result: IrVarID, operands: List<IrVarID>, function: (List<IrConstant>) -> IrConstant, loc: IrLocation) =
        addStatement(IrCustomEvaluationStmt(result, operands, function, loc))
    override fun addVarMayBeNilAssumptionStmt(variable: IrVarID, loc: IrLocation) = addStatement(IrVarMayBeNilAssumptionStmt(variable, loc))

    /**
     * Control enters the graph from the current block; both branches then go on in a new block.
     */
    override fun addBoolExprGraph(boolExprGraph: IrBoolExprGraph) {
        // The graph is merged before linking, and its own jumps are copied as they are. Only the
        // current block and the two branch ends get new jumps.
        blocks += boolExprGraph.blocks
        jumps += boolExprGraph.jumps
        link(current, boolExprGraph.conditionEnterNode)
        // createBlock makes the join current, so statements after the expression land in it.
        val join = createBlock()
        // link leaves alone a branch end that already has a jump, for example one the branch's
        // consumer set, so such a branch does not reach the join.
        for (branch in listOf(boolExprGraph.trueBranch, boolExprGraph.falseBranch)) {
            link(branch, join)
        }
    }

    override fun build(): IrCfg {
        // Without setStartBlock this is the block made at construction. Without setExitBlock, the
        // exit is whatever block is current when build is called.
        val start = startBlock ?: blocks.first()
        // The start block leads, so that a block's position keeps its role through serialization.
        return IrCfg(linkedSetOf(start) + blocks, LinkedHashMap(jumps), start, exitBlock ?: current)
    }
}

/**
 * Puts the graph a node maps to in the place of each node: a jump between two nodes goes from the
 * exit block of the first's graph to the start block of the second's, a conditional one through
 * the blocks of its condition.
 */
class IrCfgMapperImpl : IrCfgMapper {
    override fun <T> map(
        nodes: Set<T>,
        jumps: Map<T, IrCfgMapper.Jump<T>>,
        startNode: T,
        exitNode: T,
        mapper: (T) -> IrCfg
    ): IrCfg {
        // Each node is mapped once, the start node first so its blocks lead. getOrPut skips the
        // start node when nodes lists it again.
        val graphs = LinkedHashMap<T, IrCfg>()
        (listOf(startNode) + nodes).forEach { graphs.getOrPut(it) { mapper(it) } }
        val blocks = LinkedHashSet<IrCFGBlock>()
        val result = LinkedHashMap<IrCFGBlock, IrJump>()
        graphs.values.forEach { blocks += it.blocks; result += it.jumps }
        // Nodes without an entry keep whatever jump their graph's exit block already had; an entry
        // replaces it. getValue throws for a node that is neither in nodes nor the start node.
        for ((node, jump) in jumps) {
            val from = graphs.getValue(node).exitBlock
            when (jump) {
                is IrCfgMapper.UnconditionalJump -> result[from] = IrUnconditionalJump(graphs.getValue(jump.dest).startBlock)
                is IrCfgMapper.ConditionalJump -> {
                    // A conditional jump becomes a detour through the condition graph. For node A
                    // with branches B and C, A's exit goes to the condition's entry, its true end
                    // to B's start, and its false end to C's start.
                    blocks += jump.graph.blocks
                    result += jump.graph.jumps
                    result[from] = IrUnconditionalJump(jump.graph.conditionEnterNode)
                    result[jump.graph.trueBranch] = IrUnconditionalJump(graphs.getValue(jump.trueBranch).startBlock)
                    result[jump.graph.falseBranch] = IrUnconditionalJump(graphs.getValue(jump.falseBranch).startBlock)
                }
            }
        }
        // The exit node's graph supplies the exit block. It exists only if the exit node is in
        // nodes or is the start node; otherwise getValue throws.
        return IrCfg(blocks, result, graphs.getValue(startNode).startBlock, graphs.getValue(exitNode).exitBlock)
    }

    /**
     * Unlike the generic map, conditional jumps stay conditional with their condition unchanged.
     * Only their targets move, to the start blocks of the target blocks' graphs.
     */
    override fun map(cfg: IrCfg, mapper: (IrCFGBlock) -> IrCfg): IrCfg {
        val graphs = LinkedHashMap<IrCFGBlock, IrCfg>()
        cfg.blocks.forEach { graphs[it] = mapper(it) }
        val blocks = LinkedHashSet<IrCFGBlock>()
        val result = LinkedHashMap<IrCFGBlock, IrJump>()
        graphs.values.forEach { blocks += it.blocks; result += it.jumps }
        // Every jump target must be in cfg.blocks, or getValue throws. If a block's graph already
        // had a jump from its exit, it is replaced here.
        for ((block, jump) in cfg.jumps) {
            val from = graphs.getValue(block).exitBlock
            result[from] = when (jump) {
                is IrUnconditionalJump -> IrUnconditionalJump(graphs.getValue(jump.nextBlock).startBlock)
                is IrConditionalJump -> IrConditionalJump(jump.condition, graphs.getValue(jump.trueBranch).startBlock, graphs.getValue(jump.falseBranch).startBlock)
            }
        }
        return IrCfg(blocks, result, graphs.getValue(cfg.startBlock).startBlock, graphs.getValue(cfg.exitBlock).exitBlock)
    }
}

/**
 * Evaluates a boolean expression by short circuit: each condition is tested in a region of its own
 * (where the provider adds what computing it takes) and jumps on to the next condition or to a
 * branch; a negation swaps the branches. The consumer fills the true and the false branch.
 */
class IrBoolExprTranslatorImpl : IrBoolExprTranslator {
    override fun <T> translate(expr: T, provider: IrBoolExprProvider<T>, consumer: (IrCfgRegionBuilder, Boolean) -> Unit): IrBoolExprGraph {
        val blocks = LinkedHashSet<IrCFGBlock>()
        val jumps = LinkedHashMap<IrCFGBlock, IrJump>()
        // Each region is a separate builder whose blocks and jumps are merged into the shared
        // sets. It returns the built graph together with the condition the fill produced, which is
        // null for branch regions.
        fun region(fill: (IrCfgRegionBuilder) -> IrCondition?): Pair<IrCfg, IrCondition?> {
            val builder = IrCfgBuilderImpl()
            val condition = fill(builder)
            val cfg = builder.build()
            blocks += cfg.blocks
            jumps += cfg.jumps
            return cfg to condition
        }
        // Built back to front, so the targets exist before the test that jumps to them. For a &&
        // b, b is built first with the real targets; a then jumps to b's start when true and to
        // onFalse otherwise. For a || b, a jumps to b only when false. A negation swaps onTrue and
        // onFalse.
        fun build(e: IrBoolExpr<T>, onTrue: IrCFGBlock, onFalse: IrCFGBlock): IrCFGBlock = when (e) {
            is IrBoolExpr.Condition -> {
                val (cfg, condition) = region { provider.translate(e.condition, it) }
                // The provider must return a condition for each leaf, or the !! throws. The test
                // sits on the region's exit, after the code that computes the condition.
                jumps[cfg.exitBlock] = IrConditionalJump(condition!!, onTrue, onFalse)
                cfg.startBlock
            }
            is IrBoolExpr.Not -> build(e.operand, onFalse, onTrue)
            is IrBoolExpr.And -> build(e.left, build(e.right, onTrue, onFalse), onFalse)
            is IrBoolExpr.Or -> build(e.left, onTrue, build(e.right, onTrue, onFalse))
        }
        // Both branches are built before the expression so their start blocks can serve as its
        // targets; the consumer is told which branch it fills.
        val trueBranch = region { consumer(it, true); null }.first
        val falseBranch = region { consumer(it, false); null }.first
        // enter is the start block of the leftmost condition's region, where evaluation begins.
        val enter = build(provider.parse(expr), trueBranch.startBlock, falseBranch.startBlock)
        // Jumps onward from the branch ends are left to addBoolExprGraph or the mapper.
        return IrBoolExprGraph(blocks, jumps, enter, trueBranch.exitBlock, falseBranch.exitBlock)
    }
}
