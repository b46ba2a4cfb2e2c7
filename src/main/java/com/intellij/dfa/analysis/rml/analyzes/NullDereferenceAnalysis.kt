/*
 * Computes which variables may be nil at the points where they are dereferenced, using a
 * relational program over input relations. Two temporary relations track may-be-nil facts entering
 * and leaving each S point for each K. The init rules seed these facts, the loop carries them
 * along jump edges and assignments, and the final assign joins the incoming facts with dereference
 * sites. The program calls init first, so its statements run before the seeding.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationModification
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.nullPointer
import com.intellij.dfa.analysis.rml.rml.unknownConst

/**
 * Output tuples (v, o), taken from dereference facts whose variable may be nil on entry.
 */
val potentialNullDereference = RmlRelation2<V, O>("PotentialNullDereference")
/**
 * In VarMayBeNilOutgoing, any constant in this relation, like unknownConst, stops a null points-to
 * fact from counting.
 */
val ambiguousConstants = RmlRelation1<C>(
    "\$emptyRelation",
    listOf(C::class),
    listOf(RelationModification.AddDomain(0, C::class))
)

class NullDereferenceAnalysis : NullDereferenceExtensionApi(), DfaAnalysisSpecification {

    // For each point and K, the variables that may be nil on entry. It is filled together with
    // VarMayBeNilOutgoing because each relation's loop rule reads the other.
    private val VarMayBeNilIncoming = RmlRelation3<S, K, V>(
        "VarMayBeNilIncoming", listOf(S::class, K::class, V::class),
    )
    private val VarMayBeNilOutgoing = RmlRelation3<S, K, V>(
        "VarMayBeNilOutgoing", listOf(S::class, K::class, V::class),
    )

    // Each relation that the rules below read appears here.
    override val input by Declarations {
        +InputRelations.assignmentFromVar
        +InputRelations.varDereference
        +InputRelations.softVarDereference
        +InputRelations.nullableVar
        +jump
        +outgoingPT
        +equalityToConstNode
        +uncontrolledVar
        +equalityToConstFilter
        +outgoingPTFilter
        +reached
        +varInvalidation
    }

    override val output by Declarations {
        +potentialNullDereference
    }

    override val temp by Declarations {
        +VarMayBeNilIncoming
        +VarMayBeNilOutgoing
        +ambiguousConstants
    }

    // Empty here, but program still calls it before seeding the may-be-nil relations.
    override val init by Program {
    }

    override val program by Program {
        call(init)

        // Both relations are seeded once by init. The loop then unites more tuples into them, so
        // its rules only add to what init produced.
        incrementalize(VarMayBeNilIncoming, VarMayBeNilOutgoing) {
            init {
                // Seed rule: the point is reached, v is compared equal to nullPointer at s, and v
                // is not in uncontrolledVar.
                assign(VarMayBeNilIncoming) { s, k, v ->
                    reached(s, k) * equalityToConstNode(s, v, nullPointer) * !uncontrolledVar(s, v)
                }

                // A null points-to fact counts only if no other constant c that v points to is
                // unknownConst or is in ambiguousConstants. For example, outgoing {nullPointer,
                // unknownConst} gives no tuple, while {nullPointer} alone does. nullableVar(s, v)
                // gives a tuple either way, as long as reached holds.
                assign(VarMayBeNilOutgoing) { s, k, v ->
                    reached(s, k) * (
                            outgoingPT(s, k, v, nullPointer) * !exist { c: C ->
                                outgoingPT(s, k, v, c) *
                                        (RmlVariableComparisonExpr(c.argument, unknownConst.argument, AttributeBinOp.EQ) +
                                                ambiguousConstants(c))
                            } + InputRelations.nullableVar(s, v)
                            )
                }
            }

            loop {
                // A value that is nil on leaving any predecessor prev with jump(prev, s) arrives
                // at s, but only where equalityToConstFilter(s, v, nullPointer) holds.
                unite(VarMayBeNilIncoming) { s, k, v ->
                    reached(s, k) * exist { prev: S -> jump(prev, s) * VarMayBeNilOutgoing(prev, k, v) } *
                            equalityToConstFilter(s, v, nullPointer)
                }

                // v leaves s nil if it is assigned from a v2 that is nil on entry, or if v itself
                // was nil on entry and passes outgoingPTFilter. varInvalidation(s, v) blocks both
                // cases.
                unite(VarMayBeNilOutgoing) { s, k, v ->
                    reached(s, k) * !varInvalidation(s, v) * (
                            exist { v2: V -> InputRelations.assignmentFromVar(s, v, v2) * VarMayBeNilIncoming(s, k, v2) } +
                                    VarMayBeNilIncoming(s, k, v) * outgoingPTFilter(s, v, nullPointer)
                            )
                }
            }
        }

        // Only the K value some is checked, so facts under other K values never reach the output.
        // Both hard and soft dereferences count.
        assign(potentialNullDereference) { v: V, o: O ->
            exist { s: S ->
                (InputRelations.varDereference(s, v, o, some) + InputRelations.softVarDereference(s, v, o, some)) *
                        VarMayBeNilIncoming(s, some, v)
            }
        }
    }
}
