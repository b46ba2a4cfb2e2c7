/*
 * Tests summary sessions, which analyze a project function by function and pass each function's
 * summary relation to its callers. A hand-written RML program marks a function as returning null
 * either directly or through a call, and it flags dereferenced variables that hold the result of
 * such a call. The first test feeds hand-built tuples and a call graph, including a two-function
 * cycle. The second runs the built-in intraprocedural description over a text IR file and collects
 * results through the consumer.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.analyzes.input.DomainInfo
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecificationBase
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.test.IrProtoLanguageParser
import com.intellij.dfa.analysis.rml.utils.graph.MutableGraph
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.File

class DfaSummarySessionTest {
    /**
     * The four inputs, nullResult as the summary passed between functions, and nullDeref as the
     * output; the program and the description share them.
     */
    private val returnsNull = RmlRelation1<M>("returnsNull")
    private val returnsCallOf = RmlRelation1<M>("returnsCallOf")
    private val calls = RmlRelation2<V, M>("calls")
    private val deref = RmlRelation1<V>("deref")
    private val nullResult = RmlRelation1<M>("nullResult")
    private val nullDeref = RmlRelation1<V>("nullDeref")

    // A function returns null when it returns null or the result of a call of one that does; a
    // variable that holds such a result and is dereferenced is a finding.
    inner class CallSummaryProgram : DfaAnalysisSpecificationBase() {
        // Names the function being analyzed, so each rule applies only to that function; the
        // program declares it as an input, but the description's input list does not include it.
        val self = RmlRelation1<M>("self")
        override val input by Declarations { +self; +returnsNull; +returnsCallOf; +calls; +deref }
        override val summary by Declarations { +nullResult }
        override val output by Declarations { +nullDeref }
        override val program by Program {
            unite(nullResult) { m -> self(m) * returnsNull(m) }
            // nullResult(c) of a callee comes from that callee's summary; while c has none, the
            // conjunction is empty and this rule adds nothing.
            unite(nullResult) { m -> self(m) * exist<M> { c -> returnsCallOf(c) * nullResult(c) } }
            // assign, not unite: nullDeref is replaced by the dereferenced variables bound to a
            // call of any function whose summary holds nullResult.
            assign(nullDeref) { v -> deref(v) * exist<M> { c -> calls(v, c) * nullResult(c) } }
        }
    }

    private val description = SinglePassAnalysisDescription(
        DomainInfo.domainTypesDescriptor, listOf(returnsNull, returnsCallOf, calls, deref), listOf(nullDeref),
        listOf(CallSummaryProgram()), emptyList()
    )

    /**
     * Builds a tuple from a relation name and its attributes given as strings.
     */
    private fun t(relation: String, vararg values: String) = DfaTuple(relation, values.map { Attribute(it) })

    @Test
    fun `summaries reach callers through a chain of calls, whatever the order the functions come in`() {
        // main calls mid, which returns what low returns: null. The functions come callers first.
        val functions = linkedMapOf(
            fn("main") to listOf(t("self", "main"), t("calls", "x", "mid"), t("deref", "x"), t("calls", "y", "main"), t("deref", "y")),
            fn("mid") to listOf(t("self", "mid"), t("returnsCallOf", "low")),
            fn("low") to listOf(t("self", "low"), t("returnsNull", "low")),
        ).mapValues { mapOf(PathSensitiveMode.PathInsensitive to it.value) }
        // Edges run from caller to callee. low returns null, so nullResult(low); mid returns what
        // low returns, so nullResult(mid); x calls mid and is dereferenced, so x is found. y calls
        // main, which never gets nullResult, so y is not found.
        val graph = MutableGraph<Attribute>().apply { addEdge(Attribute("main"), Attribute("mid")); addEdge(Attribute("mid"), Attribute("low")) }
        // No project is given; everything comes from the arguments of runDfaForProject, and the
        // same session serves both runs.
        val session = DfaSessionProvider.getInstance().createSummarySession(description, null)
        val result = session.runDfaForProject(functions, emptyList(), emptyList(), graph, emptyMap())!!
        assertEquals(listOf("x"), result[nullDeref].map { it.attributes.single().toString() })

        // A cycle: the summary of each needs the other's, so the pass runs again until none grows.
        val cycle = linkedMapOf(
            fn("a") to listOf(t("self", "a"), t("returnsCallOf", "b"), t("calls", "u", "b"), t("deref", "u")),
            fn("b") to listOf(t("self", "b"), t("returnsCallOf", "a"), t("returnsNull", "b")),
        ).mapValues { mapOf(PathSensitiveMode.PathInsensitive to it.value) }
        // b returns null directly, so it gets nullResult(b); a returns what b returns, so it gets
        // nullResult(a); b's call rule then holds too, but adds nothing new. u calls b and is
        // dereferenced, so only u is found.
        val cycleGraph = MutableGraph<Attribute>().apply { addEdge(Attribute("a"), Attribute("b")); addEdge(Attribute("b"), Attribute("a")) }
        val cycleResult = session.runDfaForProject(cycle, emptyList(), emptyList(), cycleGraph, emptyMap())!!
        assertEquals(listOf("u"), cycleResult[nullDeref].map { it.attributes.single().toString() })
    }

    @Test
    fun `a project in text IR gives each function its results through the consumer`() {
        val path = "src/test/resources/ir/null-across-call.irt"
        val decls = IrProtoLanguageParser(path, File(path).readText()).parse()
        val project = IrProjectFactory.getInstance().getProject(decls)
        val session = DfaSessionProvider.getInstance().createSummarySession(IntraproceduralAnalysisDescription(), project)
        val found = mutableMapOf<String, List<String>>()
        session.runDfaForProject(project) { result ->
            val function = (result as DfaAnalysisIrReconstructableResultImpl).function.toString()
            // Each tuple becomes its relation name followed by its attribute list, as in
            // PotentialNullDereference[z, o1].
            found[function] = result.tuples.values.flatten().map { it.relation + it.attributes }
        }
        // Each function of the file gets a callback, including getNull.
        assertEquals(setOf("getNull", "main", "local"), found.keys)
        // Only local's tuples are compared here.
        assertEquals(listOf("PotentialNullDereference[z, o1]"), found["local"])
    }

    private fun fn(name: String) = IrFunctionID(Attribute(name))
}
