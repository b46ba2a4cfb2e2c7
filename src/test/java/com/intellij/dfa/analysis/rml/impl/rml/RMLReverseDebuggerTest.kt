/*
 * Evaluates reachability over the graph tuples in one provider, registers it with a producer, and
 * asks the reverse debugger for one step back from reach tuples. A pair the closure holds yields
 * the two tuples it was joined from. A pair it does not hold yields null, and so does a tuple of a
 * provider that was never evaluated.
 */
package com.intellij.dfa.analysis.rml.impl.rml

import com.intellij.dfa.analysis.rml.DfaEvaluationStatus
import com.intellij.dfa.analysis.rml.SinglePassAnalysisDescription
import com.intellij.dfa.analysis.rml.analyzes.input.DomainInfo
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.providers.ProviderType
import com.intellij.dfa.analysis.rml.impl.providers.RMLInstancesProviderProducer
import com.intellij.dfa.analysis.rml.impl.providers.RMLMutableInstancesProvider
import com.intellij.dfa.analysis.rml.impl.providers.RmlProviderDescriptor
import com.intellij.dfa.analysis.rml.impl.scripts.ReachabilityProgram
import com.intellij.dfa.analysis.rml.impl.scripts.RmlProgramEvaluator
import com.intellij.dfa.analysis.rml.impl.scripts.RmlScriptCompiler
import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.File

class RMLReverseDebuggerTest {
    @Test
    fun `a step back from a closure tuple names the path tuple and the edge it joined`() {
        val program = ReachabilityProgram()
        // A single-pass description with edge as its input relation and reach as its output, used
        // by the producer.
        val description = SinglePassAnalysisDescription(DomainInfo.domainTypesDescriptor, listOf(program.edge), listOf(program.reach), listOf(program), emptyList())
        val script = RmlScriptCompiler(RmlProgramEvaluator.typeManager).compile(program.buildRmlProgram(), AnalysisPass.Pass1)
        val function = Attribute("f")
        val provider = RMLMutableInstancesProvider(RmlProviderDescriptor(AnalysisPass.Pass1, function, ProviderType.Local), script)
        RmlProgramEvaluator.parseTuples(File("src/test/resources/rml/graph.tuples").readLines()).forEach(provider::addTuples)
        assertEquals(DfaEvaluationStatus.SUCCESS, provider.evaluate(RMLOptions()))
        val producer = RMLInstancesProviderProducer(description)
        // The producer lets the debugger find the provider by pass and function f.
        producer.registerProvider(provider)

        val tuple = DfaTuple("reach", function, listOf(Attribute("a"), Attribute("d")))
        // The non-null assertion requires that a step is found for reach(a, d).
        val step = runBlocking { RMLReverseDebugger(producer).reverseDebugSingleStep(tuple, null, mutableSetOf()) }!!
        val inputs = step.inputs.map { it as DebugStepTupleInput }
        // reach(a, d) comes from reach(a, c) joined with edge(c, d), in that order.
        assertEquals(listOf("reach(a, c)", "edge(c, d)"), inputs.map { "${it.tuple.relation}(${it.tuple.attributes.joinToString()})" })
        // Only the second input, the edge, is flagged as a visitor.
        assertEquals(listOf(false, true), inputs.map { it.isVisitor })

        // no assign gives a pair the closure does not hold
        val absent = DfaTuple("reach", function, listOf(Attribute("d"), Attribute("a")))
        // d has no successor in this graph, so reach(d, a) is not held and no step is given.
        assertEquals(null, runBlocking { RMLReverseDebugger(producer).reverseDebugSingleStep(absent, null, mutableSetOf()) })

        // a provider that never ran gives no step
        val other = Attribute("g")
        // Registered with the same script but given no tuples and never evaluated.
        producer.registerProvider(RMLMutableInstancesProvider(RmlProviderDescriptor(AnalysisPass.Pass1, other, ProviderType.Local), script))
        val unevaluated = DfaTuple("reach", other, listOf(Attribute("a"), Attribute("d")))
        assertEquals(null, runBlocking { RMLReverseDebugger(producer).reverseDebugSingleStep(unevaluated, null, mutableSetOf()) })
    }
}
