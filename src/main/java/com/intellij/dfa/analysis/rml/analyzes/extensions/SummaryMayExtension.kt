/*
 * Extends the may-points-to analysis by recording summary values and the depth at which each value
 * first appears. Finish runs evaluateResults, then grows summaryValue incrementally: the constants
 * "0" and "1" seed it, and each loop round calls updateSummaryValue and assigns depths. The result
 * is then passed to filterBySummaries.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.MayPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import kotlin.reflect.KClass
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2

class SummaryMayExtension: SummaryMayExtensionApi(), DfaAnalysisExtension {
    override val baseAnalysis: KClass<MayPointsToAnalysis> = MayPointsToAnalysis::class

    override val input by Declarations {
        +inputValueDepth
    }
    
    override val temp by Declarations {
        +summaryValue
        +summaryValueDepth
    }

    override val loopRelations by Declarations {
    }

    override val init by Program {
    }

    override val updateConditions by Program {
    }

    override val updatePointsTo by Program {
    }

    override val evaluateResults by Program {
    }

    override val updateSummaryValue by Program {
    }

    override val filterBySummaries by Program {
    }

    override val initSummaryValue by Program {
        unite(summaryValue) { c ->
            (c equals const<C>("0")) + (c equals const<C>("1"))
        }
    }

    override val finish by Program {
        call(evaluateResults)
        incrementalize(summaryValue) {
            init {
                call(initSummaryValue)
                // Placeholder values take their depth from inputValueDepth. Every other seeded
                // value gets depth zero.
                assign(summaryValueDepth) { c, n ->
                    summaryValue(c) * (If(InputRelationsPredefined.placeholderValue(some, c)) { inputValueDepth(c, n) }
                        .Else { n equals const<N>("0") })
                }
            }
            loop {
                call(updateSummaryValue)
                // The negated summaryValueDepth term keeps only the first depth. A value with any
                // recorded depth gets no further one, so a value first added in round 3 keeps
                // depth 3.
                unite(summaryValueDepth) { c, n ->
                    disableSemiNaive {
                        summaryValue(c) * !summaryValueDepth(c, some) * (n equals curIteration<N>())
                    }
                }
            }
        }
        call(filterBySummaries)
    }
}

val summaryValue: RmlRelation1<C> = RmlRelation1("SummaryValue", listOf(C::class))
val summaryValueDepth: RmlRelation2<C, N> = RmlRelation2("SummaryValueDepth", listOf(C::class, N::class))
