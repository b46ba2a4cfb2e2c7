/*
 * Computes, per variable, the constants it may hold, then decides whether it must hold one known
 * value, one value or null, or an unknown value. The relations carry no statement, so each result
 * covers the variable across the whole program. init seeds the may set, iterate spreads it through
 * copies between variables, and finish reads it, with empty overridable hooks run around two
 * iterate rounds.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.nullPointer
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2

open class MustPointsToAnalysis : MustPointsToExtensionApi(), DfaAnalysisSpecification {
    override val input by Declarations {
        +possibleValues
        +InputRelations.assignmentFromConstant
        +InputRelations.assignmentFromExpression
        +InputRelations.assignmentFromVar
        +varInvalidation
        +jump
        +valueUsed
    }
    override val output by Declarations {
        +varMustPointsTo
        +varMustPointsToOrNull
        +varMayPointsTo
        +varValueUnknown
    }
    override val temp by Declarations {
        +valueUsedNext
    }

    override val init by Program {
        // A statement s gets valueUsedNext for v when some jump successor of s uses v; only
        // assignments feeding such a use count below.
        assign(valueUsedNext) { s: S, v: V ->
            exist { next: S ->
                jump(s, next) * valueUsed(next, v)
            }
        }
        // Constant assignments give their constant; expression assignments and invalidations give
        // every possible value, so such a variable gets no must fact unless only one possible
        // value exists.
        assign(varMayPointsTo) { v: V, c: C ->
            exist { s: S ->
                (InputRelations.assignmentFromConstant(s, v, c) +
                        InputRelations.assignmentFromExpression(s, v) * possibleValues(c) +
                        varInvalidation(s, v) * possibleValues(c)) *
                        valueUsedNext(s, v)
            }
        }
    }

    override val loopRelations by Declarations {
        +varMayPointsTo
    }

    // Runs updatePointsTo in an incrementalized loop over the loop relations.
    private val iterate by Program {
        // Incrementalized over the loop relations, here only varMayPointsTo, which is the relation
        // updatePointsTo grows.
        loopRelations.map { it.relation }.incrementalize {
            loop {
                call(updatePointsTo)
            }
        }
    }

    override val handleUnknownsTrue by Program { }
    override val handleUnknownsFalse by Program { }
    override val updatePointsTo by Program {
        // Adds to v every constant its copy source v2 may hold, for copies whose target is used
        // next; unite only adds tuples, so the may set never shrinks.
        unite(varMayPointsTo) { v: V, c: C ->
            exist { s: S ->
                exist { v2: V ->
                    InputRelations.assignmentFromVar(s, v, v2) * varMayPointsTo(v2, c)
                } * valueUsedNext(s, v)
            }
        }
    }
    /**
     * The second iterate propagates anything intermediate or handleUnknownsTrue add to
     * varMayPointsTo before finish reads it.
     */
    override val program: RmlStatementBlock by Program {
        call(init)
        call(handleUnknownsFalse)
        call(iterate)
        call(intermediate)
        call(handleUnknownsTrue)
        call(iterate)
        call(finish)
    }
    override val intermediate by Program { }

    override val finish by Program {
        // v must point to c when c is its only candidate and is not unknownConst, e.g. may set
        // {c1} gives (v, c1) while {c1, c2} gives nothing.
        assign(varMustPointsTo) { v: V, c: C ->
            varMayPointsTo(v, c) *
                    forAll { c2: C ->
                        varMayPointsTo(v, c2) implies
                                RmlVariableComparisonExpr(c2.argument, c.argument, AttributeBinOp.EQ)
                    } *
                    !RmlVariableComparisonExpr(c.argument, unknownConst.argument, AttributeBinOp.EQ)
        }
        // Null is also tolerated: may set {c1, null} gives only (v, c1), since for c = null the
        // candidate c1 fails both equalities.
        assign(varMustPointsToOrNull) { v: V, c: C ->
            varMayPointsTo(v, c) *
                    forAll { c2: C ->
                        varMayPointsTo(v, c2) implies
                                (RmlVariableComparisonExpr(c2.argument, c.argument, AttributeBinOp.EQ) +
                                        RmlVariableComparisonExpr(c2.argument, nullPointer.argument, AttributeBinOp.EQ))
                    } *
                    !RmlVariableComparisonExpr(c.argument, unknownConst.argument, AttributeBinOp.EQ)
        }
        // Set whenever unknownConst is among v's candidates, even alongside known ones.
        assign(varValueUnknown) { v: V ->
            varMayPointsTo(v, unknownConst)
        }
    }
}

val varMustPointsTo = RmlRelation2<V, C>("VarMustPointsTo")
val varMustPointsToOrNull = RmlRelation2<V, C>("VarMustPointsToOrNull")
val varMayPointsTo = RmlRelation2<V, C>("VarMayPointsTo")
val varValueUnknown = RmlRelation1<V>("VarValueUnknown")

/**
 * Temporary, filled by init and read by both may-points-to rules.
 */
val valueUsedNext = RmlRelation2<S, V>("ValueUsedNext")
