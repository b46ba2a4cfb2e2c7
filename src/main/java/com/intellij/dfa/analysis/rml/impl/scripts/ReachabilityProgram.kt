package com.intellij.dfa.analysis.rml.impl.scripts

import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecificationBase
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2

/**
 * The program of the launcher's rml-eval job, over the edges of a graph: the pairs joined by a
 * path (the transitive closure, to a fixpoint), the pairs of nodes joined by none (a complement)
 * and the nodes with a successor (an exist).
 */
class ReachabilityProgram : DfaAnalysisSpecificationBase() {
    val edge = RmlRelation2<V, V>("edge")
    val reach = RmlRelation2<V, V>("reach")
    val unreached = RmlRelation2<V, V>("unreached")
    val hasSuccessor = RmlRelation1<V>("hasSuccessor")

    override val input by Declarations { +edge }
    override val output by Declarations {
        +reach
        +unreached
        +hasSuccessor
    }

    override val program by Program {
        incrementalize(listOf(reach)) {
            init { assign(reach) { x, y -> edge(x, y) } }
            loop { unite(reach) { x, y -> exist<V> { z -> reach(x, z) * edge(z, y) } } }
        }
        assign(unreached) { x, y -> !reach(x, y) }
        assign(hasSuccessor) { x -> exist<V> { y -> edge(x, y) } }
    }
}
