/*
 * Runs RML programs through RmlProgramEvaluator, or a provider, and compares the outputs with sets
 * worked out by hand or by plain Kotlin. It covers reachability over the graph file, odd and even
 * paths with semi-naive evaluation on and off, a complement over a wide domain, the status of a
 * run cut short by the operations limit, and a loop that reads its iteration number.
 */
package com.intellij.dfa.analysis.rml.impl.scripts

import com.intellij.dfa.analysis.rml.DfaEvaluationStatus
import com.intellij.dfa.analysis.rml.analyzes.input.L
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecificationBase
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.File
import kotlin.random.Random

class RmlProgramEvaluatorTest {
    /**
     * Each tuple becomes its attributes joined by spaces, e.g. "a d"; getValue throws if the
     * relation is not among the outputs.
     */
    private fun texts(result: RmlProgramEvaluator.Result, relation: String) =
        result.outputs.getValue(relation).map { it.attributes.joinToString(" ") }

    @Test
    fun `the rml-eval job gives the closure, its complement and the nodes with a successor`() {
        val input = RmlProgramEvaluator.parseTuples(File("src/test/resources/rml/graph.tuples").readLines())
        val result = RmlProgramEvaluator.evaluate(ReachabilityProgram().buildRmlProgram(), input, RMLOptions())
        assertEquals(DfaEvaluationStatus.SUCCESS, result.status)
        val cycle = listOf("a", "b", "c")
        // a, b and c each reach a, b, c and d, and e reaches f: 13 pairs, compared in this exact
        // order.
        val reach = cycle.flatMap { x -> (cycle + "d").map { y -> "$x $y" } } + "e f"
        assertEquals(reach, texts(result, "reach"))
        val nodes = listOf("a", "b", "c", "d", "e", "f")
        // The 36 ordered pairs over six nodes, minus the 13 in reach, leave 23, in the same order.
        assertEquals(nodes.flatMap { x -> nodes.map { y -> "$x $y" } }.filter { it !in reach }, texts(result, "unreached"))
        // d and f have no outgoing edge.
        assertEquals(listOf("a", "b", "c", "e"), texts(result, "hasSuccessor"))
    }

    /**
     * Paths of odd and even length, by two relations growing together, and the closure by joining
     * it with itself: each unite reads two changing relations, or one relation twice.
     */
    class PathsProgram(private val semiNaive: Boolean) : DfaAnalysisSpecificationBase() {
        val edge = RmlRelation2<V, V>("edge")
        val odd = RmlRelation2<V, V>("odd")
        val even = RmlRelation2<V, V>("even")
        val reach = RmlRelation2<V, V>("reach")

        override val input by Declarations { +edge }
        override val output by Declarations {
            +odd
            +even
            +reach
        }
        override val program by Program {
            // odd and even grow in one incrementalized loop, each unite reading the other relation
            // as it changes.
            incrementalize(listOf(odd, even)) {
                init { assign(odd) { x, y -> edge(x, y) } }
                loop {
                    // disableSemiNaive wraps the same join, so both settings compute the same
                    // expression.
                    unite(even) { x, y -> exist<V> { z -> if (semiNaive) odd(x, z) * edge(z, y) else disableSemiNaive { odd(x, z) * edge(z, y) } } }
                    unite(odd) { x, y -> exist<V> { z -> if (semiNaive) even(x, z) * edge(z, y) else disableSemiNaive { even(x, z) * edge(z, y) } } }
                }
            }
            incrementalize(listOf(reach)) {
                init { assign(reach) { x, y -> edge(x, y) } }
                // reach is joined with itself, so one changing relation is read twice.
                loop { unite(reach) { x, y -> exist<V> { z -> if (semiNaive) reach(x, z) * reach(z, y) else disableSemiNaive { reach(x, z) * reach(z, y) } } } }
            }
        }
    }

    @Test
    fun `semi-naive and disableSemiNaive reach the same fixpoint, the one of a plain search`() {
        val random = Random(7)
        val nodes = (0 until 12).map { "n$it" }
        // distinct drops repeated pairs; self-loops may occur.
        val edges = List(18) { nodes.random(random) to nodes.random(random) }.distinct()
        // pairs joined by a path of odd / even length, up to a length past any simple path
        var odd = edges.toSet()
        var even = emptySet<Pair<String, String>>()
        // 2 * 12 * 12 = 288 rounds, each lengthening paths by one edge for even and again for odd,
        // far past the 11 edges of the longest simple path among 12 nodes.
        repeat(2 * nodes.size * nodes.size) {
            even = even + odd.flatMap { (x, z) -> edges.filter { it.first == z }.map { x to it.second } }
            odd = odd + even.flatMap { (x, z) -> edges.filter { it.first == z }.map { x to it.second } }
        }
        val expected = mapOf(
            "odd" to odd.map { "${it.first} ${it.second}" }.sorted(),
            "even" to even.map { "${it.first} ${it.second}" }.sorted(),
            "reach" to (odd + even).map { "${it.first} ${it.second}" }.sorted()
        )
        val input = mapOf("edge" to edges.map { listOf(Attribute(it.first), Attribute(it.second)) })
        for (semiNaive in listOf(true, false)) {
            val result = RmlProgramEvaluator.evaluate(PathsProgram(semiNaive).buildRmlProgram(), input, RMLOptions())
            assertEquals(DfaEvaluationStatus.SUCCESS, result.status)
            // Both sides are sorted, so the order in which the evaluator lists tuples does not
            // matter.
            for ((relation, tuples) in expected) assertEquals(tuples, texts(result, relation).sorted(), "$relation, semi-naive $semiNaive")
        }
    }

    class WideComplementProgram : DfaAnalysisSpecificationBase() {
        val small = RmlRelation1<L>("small")
        val others = RmlRelation1<L>("others")
        val back = RmlRelation1<L>("back")

        override val input by Declarations { +small }
        override val output by Declarations {
            +others
            +back
        }
        override val program by Program {
            // others is the complement of small over the whole L domain, and back is the
            // complement of others.
            assign(others) { x -> !small(x) }
            assign(back) { x -> !others(x) }
        }
    }

    @Test
    fun `a complement over a 30-bit domain holds all other values and comes back exactly`() {
        val input = mapOf("small" to listOf(listOf(Attribute("5")), listOf(Attribute("1000000"))))
        val program = WideComplementProgram().buildRmlProgram()
        val script = RmlScriptCompiler(RmlProgramEvaluator.typeManager).compile(program, com.intellij.dfa.analysis.rml.AnalysisPass.Pass1)
        val provider = com.intellij.dfa.analysis.rml.impl.providers.RMLMutableInstancesProvider(
            com.intellij.dfa.analysis.rml.impl.providers.RmlProviderDescriptor(script.pass, Attribute("f"), com.intellij.dfa.analysis.rml.impl.providers.ProviderType.Local),
            script
        )
        input.forEach { (relation, tuples) -> provider.addTuples(relation, tuples) }
        assertEquals(DfaEvaluationStatus.SUCCESS, provider.evaluate(RMLOptions()))
        val others = provider.relationsRepository.getRelation("others")
        // The domain has 2^30 values and small holds two of them, so others has 1073741822 tuples.
        assertEquals((1L shl 30) - 2, others.tuplesCount().toLong())
        // The double complement gives back exactly the two input values, 5 then 1000000.
        assertEquals(listOf("5", "1000000"), provider.getTuples("back")!!.map { it.attributes.single().key })
    }

    @Test
    fun `the operations limit ends a run with its status`() {
        val input = RmlProgramEvaluator.parseTuples(File("src/test/resources/rml/graph.tuples").readLines())
        // A limit of 20 operations stops the run; the same input with the default options
        // succeeds, so the status comes from the limit.
        val options = RMLOptions().apply { set(AnalysisOptions.analysisOperationsCntLimit, 20L) }
        val result = RmlProgramEvaluator.evaluate(ReachabilityProgram().buildRmlProgram(), input, options)
        assertEquals(DfaEvaluationStatus.OP_CNT_LIMIT, result.status)
        val unlimited = RmlProgramEvaluator.evaluate(ReachabilityProgram().buildRmlProgram(), input, AnalysisOptions.getDefaultOptions())
        assertEquals(DfaEvaluationStatus.SUCCESS, unlimited.status)
    }

    class IterationProgram : DfaAnalysisSpecificationBase() {
        val bound = RmlRelation1<L>("bound")
        val seen = RmlRelation1<L>("seen")

        override val input by Declarations { +bound }
        override val output by Declarations { +seen }
        override val program by Program {
            incrementalize(listOf(seen)) {
                // seen gains n only when n equals the current iteration number, so bound = 0..3
                // adds one value per pass and the result shows that passes are counted from 0.
                loop { unite(seen) { n -> bound(n) * (n equals curIteration<L>()) } }
            }
        }
    }

    @Test
    fun `a unite that reads the iteration number adds a tuple on each pass`() {
        val input = mapOf("bound" to (0..3).map { listOf(Attribute("$it")) })
        val result = RmlProgramEvaluator.evaluate(IterationProgram().buildRmlProgram(), input, RMLOptions())
        assertEquals(listOf("0", "1", "2", "3"), texts(result, "seen").sorted())
    }
}
