/*
 * Extends the must points-to analysis with reads from maps under constant or variable keys. Each
 * update round finds map reads whose map may point to a placeholder constant, keeps only the
 * statement and key pairs not seen before, and gives each fresh map and key pair the next free
 * placeholder as its value, or marks it overflown once the order limit is reached. The fresh
 * triples feed currentInputMapPT, curPlaceholders and mapMayPointsTo, and finish turns them into
 * the start relation and the per-function summary.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.analyzes.MustPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.MustPointsToExtensionApi
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2

val inputMapPT = RmlRelation4<M, C, C, C>("InputMapPT")
val currentInputMapPT = RmlRelation3<C, C, C>("CurrentInputMapPT")
val mapPTStart = RmlRelation3<C, C, C>("MapPTStart")
val mapMayPointsTo = RmlRelation3<C, C, C>("MapMayPointsTo")
val mapMayPointsToWithUnknown = RmlRelation3<C, C, C>("MapMayPointsToWithUnknown")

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

    internal val NewInputMapAccess = RmlRelation3<S, C, C>("NewInputMapAccess")
    internal val InputMapAccess = RmlRelation3<S, C, C>("InputMapAccess")
    internal val NewInputMap = RmlRelation3<C, C, C>("NewInputMap")
    // Map and key pairs that the order gave no placeholder; they count as mapping to every
    // possible value.
    internal val OverflownMapPT = RmlRelation2<C, C>("OverflownMapPT")
    internal val MapKeyMayPT = RmlRelation2<V, C>("MapKeyMayPT")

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

    override val loopRelations by Declarations {
        +mapMayPointsTo
        +mapMayPointsToWithUnknown
    }

    override val updatePointsTo by Program {
        // Reads at s of the map mapC under the key keyC, where mapC stands for a map of the
        // inputs; only those not recorded in an earlier update are new.
        assign(NewInputMapAccess) { s, mapC, keyC ->
            exist { v: V, mapV: V ->
                (InputRelations.mapGetConst(s, v, mapV, keyC) +
                        exist { keyV: V -> InputRelations.mapGetVar(s, v, mapV, keyV) * MapKeyMayPT(keyV, keyC) }) *
                        varMayPointsTo(mapV, mapC) * InputRelationsPredefined.placeholderValue(some, mapC)
            }
        }
        // Drops accesses whose statement and key are already in InputMapAccess under any map: with
        // (s1, m1, k1) recorded, (s1, m2, k1) is dropped and (s1, m1, k2) stays. This filter must
        // run before this round is united into InputMapAccess.
        assign(NewInputMapAccess, PointsToTimesNotOld(this@MapsMustExtension))
        unite(InputMapAccess, NewInputMapAccessUnite(this@MapsMustExtension))
        // A new access gets the next free placeholder for its value; past the limit of the order
        // the map pair overflows.
        assign(NewInputMap, PointsToExist(this@MapsMustExtension))
        // Must follow NewInputMap: a pair that is newly accessed but has no placeholder there is
        // recorded as overflown.
        unite(OverflownMapPT, PointsToUniteDisabled(this@MapsMustExtension))
        unite(currentInputMapPT, NewInputMapUnite(this@MapsMustExtension))
        // Records the placeholders just handed out as taken, after NewInputMap has been ordered
        // against the set as it stood before.
        unite(curPlaceholders, NewInputMapUniteSome(this@MapsMustExtension))
        // The first assignment reads MapKeyMayPT before this refresh, so variable keys are matched
        // against the value it held before this line.
        assign(MapKeyMayPT) { v, c -> varMayPointsTo(v, c) }
        unite(mapMayPointsTo, NewInputMapUniteMayPointsTo(this@MapsMustExtension))
        unite(mapMayPointsTo) { c1, c2, c3 -> OverflownMapPT(c1, c2) * possibleValues(c3) }
        unite(mapMayPointsTo) { c1, c2, c3 -> mapPTStart(c1, c2, c3) }
        unite(mapMayPointsTo, MapsMustPutLambda(this@MapsMustExtension))
        unite(mapMayPointsTo, MapsMustCallOuterLambda)
        assign(mapMayPointsToWithUnknown, MapsMustEqualityLambda)
        unite(varMayPointsTo, MapsMustGetOuterLambda(this@MapsMustExtension))
    }

    override val finish by Program {
        // Start state for map lookups: the tracked placeholder triples plus, for each overflown
        // pair, every possible value; updatePointsTo unites this into mapMayPointsTo.
        assign(mapPTStart) { c1, c2, c3 -> currentInputMapPT(c1, c2, c3) + OverflownMapPT(c1, c2) * possibleValues(c3) }
        assign(inputMapPT) { m, c1, c2, c3 -> InputRelations.curFunction(m) * currentInputMapPT(c1, c2, c3) }
    }
}
