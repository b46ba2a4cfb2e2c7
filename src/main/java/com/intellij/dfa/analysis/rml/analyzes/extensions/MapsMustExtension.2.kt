package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.MustPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.MustPointsToExtensionApi
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

/**
 * Adds map get/set tracking on top of MustPointsToAnalysis and summarises per function the map
 * contents read from inputs.
 */
class MapsMustExtension : MustPointsToExtensionApi(), DfaAnalysisExtension {
    override val baseAnalysis = MustPointsToAnalysis::class

    override val input by Declarations {
        +InputRelations.mapGetVar
        +InputRelations.mapGetConst
        +InputRelations.mapGetExpr
        +InputRelations.mapSetVar
        +InputRelations.mapSetConst
        +InputRelations.mapSetExpr
        +modifiedMapPT
        +InputRelations.copy
    }

    override val output by Declarations {
        +mapPTStart
        +currentInputMapPT
    }

    private val NewInputMapAccess = RmlRelation3<S, C, C>("NewInputMapAccess")
    private val InputMapAccess = RmlRelation3<S, C, C>("InputMapAccess")
    private val NewInputMap = RmlRelation3<C, C, C>("NewInputMap")
    private val OverflownMapPT = RmlRelation2<C, C>("OverflownMapPT")
    private val MapKeyMayPT = RmlRelation2<V, C>("MapKeyMayPT")

    override val summary by Declarations {
        +inputMapPT
    }

    override val temp by Declarations {
        +NewInputMapAccess
        +InputMapAccess
        +NewInputMap
        +OverflownMapPT
        +mapMayPointsTo
        +mapMayPointsToWithUnknown
        +MapKeyMayPT
    }

    /**
     * These two relations are carried around loops, so they are recomputed until they stop
     * changing.
     */
    override val loopRelations by Declarations {
        +mapMayPointsTo
        +mapMayPointsToWithUnknown
    }

    override val updatePointsTo by Program {
        // Collects both constant-key and variable-key map reads, rebuilt from scratch on each
        // update.
        assign(NewInputMapAccess) { s, c1, c2 -> InputRelations.mapGetConst(s, c1, c2) }
        assign(NewInputMapAccess) { s, c1, c2 -> NewInputMapAccess(s, c1, c2) + InputRelations.mapGetVar(s, c1, c2) }
        // Runs before OverflownMapPT grows below, so it only sees pairs that were recorded on
        // earlier updates.
        assign(NewInputMap) { c1, c2, c3 -> mapMayPointsTo(c1, c2, c3) * OverflownMapPT(c1, c2) }
        unite(OverflownMapPT) { c1, c2 -> OverflownMapPT(c1, c2) + modifiedMapPT(c1, c2) }
        unite(InputMapAccess) { s, c1, c2 -> NewInputMapAccess(s, c1, c2) }
        unite(currentInputMapPT) { c1, c2, c3 -> NewInputMap(c1, c2, c3) }
        unite(curPlaceholders) { c -> OverflownMapPT(c, c) }
        assign(MapKeyMayPT) { v, c -> varMayPointsTo(v, c) }
        unite(mapMayPointsTo) { c1, c2, c3 -> NewInputMap(c1, c2, c3) }
        // For an overflown map pair, the entry may hold any of the possible values.
        unite(mapMayPointsTo) { c1, c2, c3 -> OverflownMapPT(c1, c2) * possibleValues(c3) }
        unite(varMayPointsTo) { v, c -> MapKeyMayPT(v, c) }
        unite(mapMayPointsTo) { c1, c2, c3 -> mapPTStart(c1, c2, c3) }
        unite(mapMayPointsToWithUnknown) { c1, c2, c3 -> mapMayPointsTo(c1, c2, c3) }
    }

    override val finish by Program {
        // Seeds the next pass: recorded input entries plus every possible value for overflown
        // pairs.
        assign(mapPTStart) { c1, c2, c3 -> currentInputMapPT(c1, c2, c3) + OverflownMapPT(c1, c2) * possibleValues(c3) }
        // Tags the input map entries with the current function.
        assign(inputMapPT) { m, c1, c2, c3 -> InputRelations.curFunction(m) * currentInputMapPT(c1, c2, c3) }
    }
}
