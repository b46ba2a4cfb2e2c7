package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecificationBase
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

/**
 * Both relations take columns S, V, V; the class list must repeat the type arguments in order.
 */
val outgoingMustAliased = RmlRelation3<S, V, V>("OutgoingMustAliased", listOf(S::class, V::class, V::class))

val incomingMustAliased = RmlRelation3<S, V, V>("IncomingMustAliased", listOf(S::class, V::class, V::class))

/**
 * Must-alias pairs: after s, the two variables hold the same value, because one was assigned from
 * the other and neither was written since, on every path.
 */
class AliasAnalysis : DfaAnalysisSpecificationBase() {
    override val input by Declarations {
        +InputRelations.assignmentFromVar
        +assigned
        +jump
    }

    override val output by Declarations {
        +outgoingMustAliased
        +incomingMustAliased
    }

    override val program by Program {
        incrementalize(incomingMustAliased, outgoingMustAliased) {
            // A pair is aliased on entry to s when it is aliased after every predecessor of s.
            assign(incomingMustAliased) { s, v1, v2 ->
                exist { prev: S -> jump(prev, s) } * forAll { prev: S -> jump(prev, s) implies outgoingMustAliased(prev, v1, v2) }
            }

            assign(outgoingMustAliased) { s, v1, v2 ->
                InputRelations.assignmentFromVar(s, v1, v2) + InputRelations.assignmentFromVar(s, v2, v1) +
                        incomingMustAliased(s, v1, v2) * !assigned(s, v1) * !assigned(s, v2)
            }
        }
    }
}
