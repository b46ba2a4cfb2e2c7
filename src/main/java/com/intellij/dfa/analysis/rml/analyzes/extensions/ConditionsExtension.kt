package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionHolds
import com.intellij.dfa.analysis.rml.analyzes.curContextFilter
import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.unknownCondition
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5

import kotlin.reflect.KClass

/**
 * Runs on top of SummaryMayExtension and declares no input, output or summary relations of its
 * own, so every relation it derives is listed under temp.
 */
class ConditionsExtension : ConditionsExtensionApi(), DfaAnalysisExtension {

    override val baseAnalysis: KClass<SummaryMayExtension> = SummaryMayExtension::class

    override val input by Declarations {
    }

    override val output by Declarations {
    }

    override val summary by Declarations {
    }

    override val forSecondPass by Declarations {
    }

    internal val UnknownConditionNum = RmlRelation1<N>("UnknownConditionNum")

    /**
     * Differs from ConditionsWithPlaceholders2 only in the fourth column, C here and N there; each
     * relation with suffix 1 or 2 below follows the same split.
     */
    internal val ConditionsWithPlaceholders1 = RmlRelation5<O, B, N, C, P>("ConditionsWithPlaceholders1")

    internal val ConditionsWithPlaceholders2 = RmlRelation5<O, B, N, N, P>("ConditionsWithPlaceholders2")

    internal val NonOrderedDependentConditions1 = RmlRelation3<N, C, P>("NonOrderedDependentConditions1")

    internal val NonOrderedDependentConditions2 = RmlRelation3<N, N, P>("NonOrderedDependentConditions2")

    internal val NonOrderedDependentConditionsCumulative1 = RmlRelation3<N, C, P>("NonOrderedDependentConditionsCumulative1")

    internal val NonOrderedDependentConditionsCumulative2 = RmlRelation3<N, N, P>("NonOrderedDependentConditionsCumulative2")

    internal val CurDependentCondition = RmlRelation3<O, B, N>("CurDependentCondition")

    internal val OverflownDependentConditions = RmlRelation1<O>("OverflownDependentConditions")

    internal val AllowedStmtContexts = RmlRelation2<S, K>("AllowedStmtContexts")

    internal val DependentConditionHolds = RmlRelation4<S, K, O, B>("DependentConditionHolds")

    internal val CleanCondition = RmlRelation1<O>("CleanCondition")

    internal val AlwaysNullDereference = RmlRelation2<S, V>("AlwaysNullDereference")

    /**
     * Every relation this class writes to is declared here, since the other declaration blocks are
     * empty.
     */
    override val temp by Declarations {

        +UnknownConditionNum

        +subsetCondition
        +AllowedStmtContexts
        +DependentConditionHolds

        +orderedDependentConditions1
        +NonOrderedDependentConditionsCumulative1
        +curDependentCondition1
        +ConditionsWithPlaceholders1
        +NonOrderedDependentConditions1

        +orderedDependentConditions2
        +NonOrderedDependentConditionsCumulative2
        +curDependentCondition2
        +ConditionsWithPlaceholders2
        +NonOrderedDependentConditions2
        +OverflownDependentConditions
        +overflownDependentConditions1
        +overflownDependentConditions2

        +CurDependentCondition
        +CleanCondition
        +AlwaysNullDereference
    }

    override val init by Program {
    }

    override val loopRelations by Declarations {
    }

    /**
     * Two passes with the same step order, the first over relations with a C column and the second
     * over those with an N column. Only updateConditions calls this program.
     */
    private val evaluateDependentConditions by Program {
        ConditionsWithPlaceholders1 assign { _, _, _, _, _ ->
            TODO()
        }

        /***************************************/
        // FIRST PASS
        /***************************************/

        NonOrderedDependentConditions1 assign { _, _, _ ->
            TODO()
        }

        orderedDependentConditions1 assign { _, _, _, _ ->
            TODO()
        }

        overflownDependentConditions1 unite { _, _, _ ->
            TODO()
        }

        // OverflownDependentConditions is only ever united, here and in the second pass, and never
        // assigned in this class, so second-pass rows add to those from the first.
        OverflownDependentConditions unite { _ ->
            TODO()
        }

        NonOrderedDependentConditionsCumulative1 unite { _, _, _ ->
            TODO()
        }

        curDependentCondition1 unite { _, _, _, _ ->
            TODO()
        }

        // CurDependentCondition collects rows from both passes in the same way.
        CurDependentCondition unite { _, _, _ ->
            TODO()
        }

        /***************************************/
        // SECOND PASS
        /***************************************/

        ConditionsWithPlaceholders2 assign { _, _, _, _, _ ->
            TODO()
        }

        NonOrderedDependentConditions2 assign { _, _, _ ->
            TODO()
        }

        orderedDependentConditions2 assign { _, _, _, _ ->
            TODO()
        }

        overflownDependentConditions2 unite { _, _, _ ->
            TODO()
        }

        OverflownDependentConditions unite { _ ->
            TODO()
        }

        NonOrderedDependentConditionsCumulative2 unite { _, _, _ ->
            TODO()
        }

        curDependentCondition2 unite { _, _, _, _ ->
            TODO()
        }

        CurDependentCondition unite { _, _, _ ->
            TODO()
        }
    }

    override val evaluateConditionHolds by Program {

        // Two rules feed DependentConditionHolds; conditionHolds is united after both, so it sees
        // rows from either.
        DependentConditionHolds unite { _, _, _, _ ->
            TODO()
        }

        DependentConditionHolds unite { _, _, _, _ ->
            TODO()
        }

        conditionHolds unite { _, _, _, _ ->
            TODO()
        }
    }

    override val evaluateSubsetConditions by Program {
        // Assigned first, then united, so the second rule adds rows to those of the first within
        // the same run.
        subsetCondition assign { _, _, _, _ ->
            TODO()
        }

        subsetCondition unite { _, _, _, _ ->
            TODO()
        }

        curContextFilter assign { _ ->
            TODO()
        }
    }

    /**
     * unknownCondition and CleanCondition are updated before any of the called programs run.
     * Dependent conditions are evaluated before subset conditions and condition holds last, so
     * each step sees what the earlier ones wrote.
     */
    override val updateConditions by Program {

        unknownCondition unite { _ ->
            TODO()
        }

        CleanCondition assign { _ ->
            TODO()
        }

        call(evaluateDependentConditions)

        call(evaluateSubsetConditions)

        call(evaluateConditionHolds)
    }

    override val evaluateResults by Program {
        contextFilter assign { _, _ ->
            TODO()
        }

        incrementalize(AllowedStmtContexts) {
            TODO()
        }

        reached assign { _, _ ->
            TODO()
        }

        incomingPT assign { _, _, _, _ ->
            TODO()
        }

        outgoingPT assign { _, _, _, _ ->
            TODO()
        }

        incomingHeapPT assign { _, _, _, _, _ ->
            TODO()
        }

        outgoingHeapPT assign { _, _, _, _, _ ->
            TODO()
        }

        UnknownConditionNum assign { _ ->
            TODO()
        }

        dependentCondition assign { _, _, _, _ ->
            TODO()
        }

        dependentCondition1 assign { _, _, _, _, _ ->
            TODO()
        }

        dependentCondition2 assign { _, _, _, _, _ ->
            TODO()
        }

        conditionReachedInContext unite { _, _, _ ->
            TODO()
        }

        conditionHoldsAny unite { _, _, _ ->
            TODO()
        }

        AlwaysNullDereference assign { _, _ ->
            TODO()
        }

        deadCondition assign { _ ->
            TODO()
        }
    }

    override val initSummaryValue by Program {
    }
}
