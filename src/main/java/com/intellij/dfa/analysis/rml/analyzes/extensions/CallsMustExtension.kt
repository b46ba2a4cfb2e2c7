/*
 * Extends MustPointsToAnalysis with relations that carry placeholder values across calls. The
 * top-level relations are shared with the PointsTo helper objects, which read inputMayPointsTo and
 * build substitutePlaceholdersInsensitive. Each updatePointsTo pass grows argumentMayPointsTo and
 * inputMayPointsTo, rebuilds the substitution from them and then processes the call block. After
 * the updates, finish narrows inputMayPointsTo into inputMustPointsTo.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.analyzes.MustPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.MustPointsToExtensionApi
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.unknownConst

/**
 * Filled only by finish, from inputMayPointsTo rows that share m, o and ph.
 */
val inputMustPointsTo: RmlRelation4<M, O, C, C> = RmlRelation4<M, O, C, C>("InputMustPointsTo")
val inputMayPointsTo: RmlRelation4<M, O, C, C> = RmlRelation4<M, O, C, C>("InputMayPointsTo")
val substitutePlaceholdersInsensitive: RmlRelation4<M, O, C, C> = RmlRelation4<M, O, C, C>(
    "SubstitutePlaceholdersInsensitive"
)
val curPlaceholders: RmlRelation1<C> = RmlRelation1<C>("CurPlaceholders")
val argumentMayPointsTo: RmlRelation3<O, N, C> = RmlRelation3<O, N, C>("ArgumentMayPointsTo")

class CallsMustExtension : MustPointsToExtensionApi(), DfaAnalysisExtension {
    override val baseAnalysis = MustPointsToAnalysis::class

    override val input by Declarations(callsMustInput)

    override val output by Declarations(callsMustOutput)

    override val temp by Declarations { callsMustTemp() }

    override val loopRelations by Declarations(callsMustLoop)

    override val init by Program(callsMustProgram)

    /**
     * The arguments of each call, the values the placeholders of the callee stand for at the call
     * (directly, and read through fields and maps of other placeholders), then the values the calls
     * return.
     */
    override val updatePointsTo by Program {
        unite(argumentMayPointsTo) { o, p, c -> callsMustArgumentPT(o, p, c) }
        unite(inputMayPointsTo) { m, o, ph, c -> callsMustPlaceholderPT(m, o, ph, c) }
        // PointsToCombined adds rows reachable through the fields or maps of other placeholders.
        // Its four parameters take the relation's columns in order.
        unite(inputMayPointsTo, PointsToCombined::invoke)
        // This runs after both inputMayPointsTo updates, so PointsToConditionalThen reads the
        // grown relation.
        assign(substitutePlaceholdersInsensitive, PointsToConditional::invoke)
        callsMustProcessCallsBlock()
    }

    // Example: if inputMayPointsTo holds (m, o, ph, c1) and (m, o, ph, c2) with c1 ≠ c2, the
    // forAll fails for both and no must row is kept. With only c1, the row is kept unless c1 is
    // unknownConst.
    override val finish by Program {
        // a must-target is the only known value the placeholder may point to
        assign(inputMustPointsTo) { m: M, o: O, ph: C, c: C ->
            inputMayPointsTo(m, o, ph, c) *
                forAll { c2: C -> inputMayPointsTo(m, o, ph, c2) implies (c2 equals c) } *
                !(c equals unknownConst)
        }
    }
}
