/*
 * Builds a value-flow graph over the variables of an IR project, then searches it breadth-first
 * from every source for sinks that share a rule with it. createIFDS visits each instruction once.
 * The extension gets the first chance to add edges, and GraphBuilder's default edges are added
 * only when the extension returns false. GraphBuilder holds the current function and the set of
 * globals as mutable state, and node() reads both, so they must be set before a function's
 * instructions are visited. search then turns the collected sources, sinks and edges into an IFDS
 * result: the paths, the functions each path passes through, and a coverage percentage.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.ast.IrAssignmentStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrConstantExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrCopyStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrFieldID
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrGlobalVarDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrLoadStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrObjectID
import com.intellij.dfa.analysis.rml.ir.ast.IrReturnStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStaticCallStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrStoreStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrVarRefExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrVirtualCallStmt
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.dfa.analysis.rml.utils.ThreadCallback
import java.util.ArrayDeque

/**
 * A value-flow graph over the variables of the project: assignments, loads and stores (with the
 * field as the access path), calls (arguments to parameters, returned values to the call's
 * result) and whatever the extension adds. Each path from a source to a sink, found breadth-first
 * (so the shortest one per source and sink), is a result. Loads take a field off the access path
 * and stores put one on; edges that work both ways are taken backwards only by a value with a
 * non-empty access path, i.e. through an alias of the object that holds it. Calls are not matched
 * with their returns.
 */
class IFDSFactoryImpl : IFDSFactory {
    override fun createIFDS(
        project: IrProject,
        extension: IFDSExtension,
        mainFilePath: String?,
        environment: IrEnvironment?,
        options: RMLOptions,
        filteredLocations: Set<IrLocation>?,
        threadCallback: ThreadCallback
    ): IFDS {
        // Edges whose location falls outside filteredLocations are dropped, but sources and sinks
        // are recorded whatever their location.
        val builder = GraphBuilder(filteredLocations)
        val functions = project.declarations.filterIsInstance<IrFunctionDecl>()
        // These names get a null function in node(), so each global is a single node shared by all
        // functions.
        val globals = project.declarations.filterIsInstance<IrGlobalVarDecl>().map { it.name as IrIdentifier }.toSet()
        // Call edges look up callees here by name, and a callee with no declaration in the project
        // gets no edges at all.
        val declared = functions.associateBy { it.name }
        for (function in functions) {
            threadCallback.checkCancelled()
            // This must be set before the function's instructions, because node() keys local names
            // by it and return edges need it non-null.
            builder.function = function.name
            builder.globals = globals
            for (block in function.body.blocks) {
                for (inst in block.instructions) {
                    // A true result means the extension has handled the instruction, and the
                    // default edges are skipped for it.
                    if (!extension.addEdgesForInstruction(inst, builder, environment)) {
                        builder.addDefaultEdges(inst, project, declared)
                    }
                }
            }
        }
        // A negative maximum means no limit, and the function count is the denominator of
        // refiningRate.
        return builder.search(extension.anyAccessPathInSink, options[AnalysisOptions.ifdsMaxPathsCount], functions.size, threadCallback)
    }
}

/**
 * A null function marks a global; the same local name in two functions gives two distinct nodes.
 */
private data class Node(val function: IrFunctionID?, val id: IrIdentifier)

/**
 * A field is set only on load and store edges; isRead means traversal pops that field, otherwise
 * it pushes it; backwards marks the reverse half of a two-way edge.
 */
private class Edge(val to: Node, val location: IrLocation, val field: IrFieldID?, val isRead: Boolean, val backwards: Boolean)

/**
 * Sinks always carry an empty access path; only a source's access path seeds the search.
 */
private class Endpoint(val node: Node, val location: IrLocation, val rules: List<String>, val accessPath: List<IrFieldID>)

private class GraphBuilder(private val filteredLocations: Set<IrLocation>?) : SinkSourceGraphBuilder {
    var function: IrFunctionID? = null
    var globals: Set<IrIdentifier> = emptySet()
    private val edges = HashMap<Node, MutableList<Edge>>()
    private val sources = mutableListOf<Endpoint>()
    private val sinks = HashMap<Node, MutableList<Endpoint>>()

    /**
     * In function f, a global g maps to Node(null, g) and a local x maps to Node(f, x).
     */
    private fun node(id: IrIdentifier) = Node(if (id in globals) null else function, id)

    /**
     * Each function has one return node: return statements flow into it and the results of calls
     * flow out of it.
     */
    private fun returnNode(function: IrFunctionID) = Node(function, IrObjectID(function.attr))

    /**
     * A null id, which toID gives for expressions that are neither variable references nor
     * constants, adds no edge.
     */
    override fun addEdge(from: IrIdentifier?, to: IrIdentifier?, statement: IrStatement, field: IrFieldID?, isRead: Boolean, bothWays: Boolean) {
        if (from == null || to == null) return
        addEdge(node(from), node(to), statement.location, field, isRead, bothWays)
    }

    private fun addEdge(from: Node, to: Node, location: IrLocation, field: IrFieldID?, isRead: Boolean, bothWays: Boolean) {
        if (!filterLocation(location)) return
        edges.getOrPut(from) { mutableListOf() } += Edge(to, location, field, isRead, false)
        // The reverse edge flips isRead. For y = x, a value at y whose access path is [f] can step
        // back to x with [f], which follows an alias of the object that holds it.
        if (bothWays) edges.getOrPut(to) { mutableListOf() } += Edge(from, location, field, !isRead, true)
    }

    override fun addSource(id: IrIdentifier, location: IrLocation, rules: List<String>, accessPath: List<IrFieldID>) {
        sources += Endpoint(node(id), location, rules, accessPath)
    }

    override fun addSink(id: IrIdentifier, location: IrLocation, rules: List<String>) {
        // One node can hold several sinks, and each one is reported separately.
        sinks.getOrPut(node(id)) { mutableListOf() } += Endpoint(node(id), location, rules, emptyList())
    }

    // A constant has no name: it stands as an object named after its text and place.
    override fun toID(expr: IrExpr): IrIdentifier? = when (expr) {
        is IrVarRefExpr -> expr.variable
        is IrConstantExpr -> IrObjectID(com.intellij.dfa.analysis.rml.attributes.Attribute("const ${expr.const} ${expr.location}"))
        else -> null
    }

    /**
     * A null filter keeps every location.
     */
    override fun filterLocation(location: IrLocation): Boolean = filteredLocations == null || location in filteredLocations

    /**
     * Assignments flow both ways and copies only forward. A load pops the field from the
     * receiver's path into the result. A store pushes the field onto the value's path at the
     * receiver. Statement kinds not listed here add no edges.
     */
    fun addDefaultEdges(inst: IrStatement, project: IrProject, declared: Map<IrFunctionID, IrFunctionDecl>) {
        when (inst) {
            is IrAssignmentStmt -> addEdge(toID(inst.value), inst.result, inst, bothWays = true)
            is IrCopyStmt -> addEdge(inst.source, inst.dest, inst)
            is IrLoadStmt -> addEdge(inst.receiver, inst.result, inst, inst.field, isRead = true)
            is IrStoreStmt -> addEdge(toID(inst.value), inst.receiver, inst, inst.field, isRead = false)
            is IrReturnStmt -> toID(inst.value)?.let { addEdge(node(it), returnNode(function!!), inst.location, null, true, false) }
            is IrStaticCallStmt -> addCallEdges(inst, listOf(inst.callee), inst.arguments, declared)
            is IrVirtualCallStmt -> addCallEdges(inst, project.getTargetsOfVirtualCall(inst), listOf(inst.receiver) + inst.arguments, declared)
        }
    }

    /**
     * Virtual calls pass the receiver as the first argument. zip stops at the shorter list, so
     * surplus arguments or parameters get no edge.
     */
    private fun addCallEdges(inst: IrStatement, callees: List<IrFunctionID>, arguments: List<IrExpr>, declared: Map<IrFunctionID, IrFunctionDecl>) {
        for (callee in callees) {
            val decl = declared[callee] ?: continue
            arguments.zip(decl.parameters).forEach { (argument, parameter) ->
                toID(argument)?.let { addEdge(node(it), Node(callee, parameter.name), inst.location, null, true, false) }
            }
            (inst as? com.intellij.dfa.analysis.rml.ir.ast.IrAssignmentLikeStmt)?.result?.let {
                // The result is fed from every callee's return node, so values from all of its
                // callers reach this result.
                addEdge(returnNode(callee), node(it), inst.location, null, true, false)
            }
        }
    }

    /**
     * The same node can be visited once for each distinct access path.
     */
    private data class State(val node: Node, val accessPath: List<IrFieldID>)

    private class Step(val state: State, val previous: Step?, val location: IrLocation?)

    /**
     * The seen and reported sets start fresh for each source, but maxPaths caps the total across
     * all sources.
     */
    fun search(anyAccessPath: Boolean, maxPaths: Int, functionsCount: Int, threadCallback: ThreadCallback): IFDS {
        val paths = mutableListOf<List<IrLocation>>()
        val refined = mutableListOf<Set<IrFunctionID>>()
        for (source in sources) {
            val start = Step(State(source.node, source.accessPath), null, source.location)
            val seen = hashSetOf(start.state)
            val reported = hashSetOf<Endpoint>()
            val queue = ArrayDeque(listOf(start))
            while (queue.isNotEmpty() && (maxPaths < 0 || paths.size < maxPaths)) {
                threadCallback.checkCancelled()
                val step = queue.poll()
                val (node, accessPath) = step.state
                for (sink in sinks[node].orEmpty()) {
                    if (maxPaths >= 0 && paths.size >= maxPaths) break
                    // A sink is reported at most once per source, on its first breadth-first
                    // reach, so that path is the shortest. Without anyAccessPath it is reported
                    // only when the value itself arrives, that is, with an empty path.
                    if ((anyAccessPath || accessPath.isEmpty()) && sink.rules.any { it in source.rules } && reported.add(sink)) {
                        // Following the previous links back to the start and then reversing gives
                        // the source location, each edge location in order, and finally the sink
                        // location.
                        val steps = generateSequence(step) { it.previous }.toList().asReversed()
                        paths += steps.mapNotNull { it.location } + sink.location
                        // Global nodes have no function, so they add nothing to this set.
                        refined += steps.mapNotNull { it.state.node.function }.toSet()
                    }
                }
                for (edge in edges[node].orEmpty()) {
                    val next = when {
                        edge.backwards && accessPath.isEmpty() -> null
                        edge.field == null -> accessPath
                        // At x with path [f], a load of f gives [] and a load of g drops the edge.
                        edge.isRead -> if (accessPath.firstOrNull() == edge.field) accessPath.drop(1) else null
                        // A store of h turns [f] into [h, f]. Paths already MAX_ACCESS_PATH long
                        // cannot grow, which keeps the number of states finite.
                        accessPath.size < MAX_ACCESS_PATH -> listOf(edge.field) + accessPath
                        else -> null
                    } ?: continue
                    val state = State(edge.to, next)
                    if (seen.add(state)) queue += Step(state, step, edge.location)
                }
            }
        }
        val used = refined.flatten().toSet()
        /**
         * With 3 distinct functions out of 12 the rate is 25, because integer division floors; an
         * empty project gives 0 instead of dividing by zero.
         */
        val rate = if (functionsCount == 0) 0 else used.size * 100 / functionsCount
        return object : IFDS {
            override val paths = paths
            override val refinedFunctions = refined
            override val refiningRate = rate
        }
    }

    companion object {
        const val MAX_ACCESS_PATH = 3
    }
}
