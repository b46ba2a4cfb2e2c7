/*
 * Adds condition tracking to a dataflow analysis written in the RML relation language, running on
 * top of SummaryMayExtension and declaring both the relations it writes and the programs that fill
 * them. updateConditions drives the work. It refreshes unknownCondition and CleanCondition, then
 * calls evaluateDependentConditions, evaluateSubsetConditions and evaluateConditionHolds in that
 * order, so each step reads what the step before it wrote. Dependent conditions are evaluated in
 * two passes: the first over placeholder tuples with a C column, the second over tuples of two N
 * values. Each pass splits tuples into ordered, cumulative non-ordered and overflown sets.
 * evaluateResults then rebuilds the reached and points-to relations and derives the reported
 * condition facts, dead conditions and always-null dereferences.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionHolds
import com.intellij.dfa.analysis.rml.analyzes.curContextFilter
import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.DfaSettings
import com.intellij.dfa.analysis.rml.rml.nullPointer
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
 * Runs on top of SummaryMayExtension. Its input, output, summary, second-pass and loop relations
 * come from the Conditions declaration objects; the rest of what it derives is listed under temp.
 */
class ConditionsExtension : ConditionsExtensionApi(), DfaAnalysisExtension {

    override val baseAnalysis: KClass<SummaryMayExtension> = SummaryMayExtension::class

    override val input by Declarations(ConditionsInputDeclarations)

    override val output by Declarations(ConditionsOutputDeclarations)

    override val summary by Declarations(ConditionsSummaryDeclarations)

    override val forSecondPass by Declarations(ConditionsForSecondPassDeclarations)

    internal val UnknownConditionNum = RmlRelation1<N>("UnknownConditionNum")

    /**
     * Placeholder rows for the first pass. The fourth column is a C, whereas
     * ConditionsWithPlaceholders2 has an N there.
     */
    internal val ConditionsWithPlaceholders1 = RmlRelation5<O, B, N, C, P>("ConditionsWithPlaceholders1")

    internal val ConditionsWithPlaceholders2 = RmlRelation5<O, B, N, N, P>("ConditionsWithPlaceholders2")

    internal val NonOrderedDependentConditions1 = RmlRelation3<N, C, P>("NonOrderedDependentConditions1")

    internal val NonOrderedDependentConditions2 = RmlRelation3<N, N, P>("NonOrderedDependentConditions2")

    /**
     * Only united, never reassigned here, so it keeps every non-ordered tuple seen so far. The
     * ordering and overflow rules subtract it to find tuples that are new.
     */
    internal val NonOrderedDependentConditionsCumulative1 = RmlRelation3<N, C, P>("NonOrderedDependentConditionsCumulative1")

    internal val NonOrderedDependentConditionsCumulative2 = RmlRelation3<N, N, P>("NonOrderedDependentConditionsCumulative2")

    /**
     * Filled by unions from both passes, so it holds current dependent conditions of either
     * placeholder kind.
     */
    internal val CurDependentCondition = RmlRelation3<O, B, N>("CurDependentCondition")

    /**
     * Condition objects whose placeholder tuple in either pass received no order index.
     */
    internal val OverflownDependentConditions = RmlRelation1<O>("OverflownDependentConditions")

    internal val AllowedStmtContexts = RmlRelation2<S, K>("AllowedStmtContexts")

    internal val DependentConditionHolds = RmlRelation4<S, K, O, B>("DependentConditionHolds")

    internal val CleanCondition = RmlRelation1<O>("CleanCondition")

    /**
     * Pairs of a statement and a dereferenced variable whose points-to set at that statement holds
     * nothing except nullPointer.
     */
    internal val AlwaysNullDereference = RmlRelation2<S, V>("AlwaysNullDereference")

    /**
     * The relations this class writes to besides those of the Conditions declaration objects.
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

    /**
     * Empty: this extension seeds no relations before the analysis starts.
     */
    override val init by Program {
    }

    override val loopRelations by Declarations(ConditionsLoopRelationsDeclarations)

    private val evaluateDependentConditions by Program {
        // Assigned rather than united, so the placeholder rows are rebuilt from scratch on every
        // call.
        ConditionsWithPlaceholders1 assign DependentConditionsOuterLambda

        /***************************************/
        // FIRST PASS
        /***************************************/

        NonOrderedDependentConditions1 assign WithPlaceholdersAndExists(this@ConditionsExtension)

        orderedDependentConditions1 assign DisableSemiNaiveOrdered(this@ConditionsExtension)

        overflownDependentConditions1 unite DisableSemiNaiveUnion(this@ConditionsExtension)

        OverflownDependentConditions unite ExistsOverflown(this@ConditionsExtension)

        NonOrderedDependentConditionsCumulative1 unite NonOrderedOnly(this@ConditionsExtension)

        curDependentCondition1 unite OrderedOnly

        CurDependentCondition unite ExistsCurDependent(this@ConditionsExtension)

        /***************************************/
        // SECOND PASS
        /***************************************/

        ConditionsWithPlaceholders2 assign DependentConditionsRelation

        // Projects away the condition object and boolean columns, keeping every placeholder tuple
        // whatever condition it came from.
        NonOrderedDependentConditions2 assign { n1, n2, p -> ConditionsWithPlaceholders2(some, some, n1, n2, p) }

        // Only tuples in NonOrderedDependentConditions2 but not yet in the cumulative relation are
        // given an index n by order, which also receives the context-variable limit, the aliasing
        // context and both cumulative relations. Because (X + cur) * !cur equals X * !cur, the
        // result keeps just newly ordered tuples that are not already in curDependentCondition2.
        orderedDependentConditions2 assign { n1, n2, p, n ->
            disableSemiNaive {
                ((NonOrderedDependentConditions2(n1, n2, p) * !NonOrderedDependentConditionsCumulative2(n1, n2, p))
                    .order(n, DfaSettings.numOfContextVars, InputRelationsPredefined.aliasingContext, NonOrderedDependentConditionsCumulative1,
                           NonOrderedDependentConditionsCumulative2) +
                    curDependentCondition2(n1, n2, p, n)) * !curDependentCondition2(n1, n2, p, n)
            }
        }

        // A tuple overflows when it is new (not cumulative) yet order gave it no index at all.
        overflownDependentConditions2 unite { n1, n2, p ->
            disableSemiNaive {
                NonOrderedDependentConditions2(n1, n2, p) * !NonOrderedDependentConditionsCumulative2(n1, n2, p) *
                    !orderedDependentConditions2(n1, n2, p, some)
            }
        }

        // Maps each overflown tuple back to every condition object o whose placeholder row holds
        // it.
        OverflownDependentConditions unite { o ->
            exist { n1: N, n2: N, p: P -> ConditionsWithPlaceholders2(o, some, n1, n2, p) * overflownDependentConditions2(n1, n2, p) }
        }

        // Must come after the ordering and overflow rules, which test tuples against this relation
        // before it grows. Uniting it first would make them see no new tuples.
        NonOrderedDependentConditionsCumulative2 unite NonOrderedOnly2(this@ConditionsExtension)

        curDependentCondition2 unite OrderedOnly2

        CurDependentCondition unite ExistsCurDependent2(this@ConditionsExtension)
    }

    /**
     * DependentConditionHolds is filled by both unions before conditionHolds is extended from it.
     */
    override val evaluateConditionHolds by Program {

        DependentConditionHolds unite ConditionHoldsUnite

        DependentConditionHolds unite ConditionHoldsOuterLambda

        conditionHolds unite ConditionHoldsDependentLambda(this@ConditionsExtension)
    }

    override val evaluateSubsetConditions by Program {
        subsetCondition assign SubsetRule(this@ConditionsExtension)

        // Adds the reflexive pair for each n for which UniteCondition finds a match, such as (n,
        // true, n, true), so a condition always counts as a subset of itself.
        subsetCondition unite { n1, b1, n2, b2 ->
            (n1 equals n2) * (b1 equals b2) * exist(UniteCondition(this, this@ConditionsExtension, n1))
        }

        curContextFilter assign EvaluateSubsetConditionsAssign
    }

    /**
     * One round of condition updating. The three calls run in order because
     * evaluateSubsetConditions and evaluateConditionHolds read the dependent-condition relations
     * filled just before.
     */
    override val updateConditions by Program {

        unknownCondition unite UpdateConditionsObjectUnite

        CleanCondition assign UpdateConditionsAssign

        call(evaluateDependentConditions)

        call(evaluateSubsetConditions)

        call(evaluateConditionHolds)
    }

    override val evaluateResults by Program {
        contextFilter assign CurFunctionContextRelation

        // AllowedStmtContexts is built incrementally and must exist before reached and the
        // points-to relations below are reassigned from it.
        incrementalize(AllowedStmtContexts, builder = IncrementalizeBody(this@ConditionsExtension))

        reached assign ReachedAllowedTimes(this@ConditionsExtension)

        incomingPT assign ReachedIncomingPTTimes

        outgoingPT assign ReachedOutgoingPTTimes

        incomingHeapPT assign ReachedIncomingHeapPTTimes

        outgoingHeapPT assign ReachedOutgoingHeapPTTimes

        UnknownConditionNum assign ExistsAssign

        dependentCondition assign EvaluateResultsRule(this@ConditionsExtension)

        dependentCondition1 assign DependentCondition1Result(this@ConditionsExtension)

        dependentCondition2 assign DependentCondition2Result(this@ConditionsExtension)

        conditionReachedInContext unite ContextReachedRelation

        conditionHoldsAny unite ConditionHoldsAnyRelation

        // The forAll is an implication, so a reached dereference of a variable with an empty
        // incoming points-to set at s also qualifies.
        AlwaysNullDereference assign { s, v ->
            reached(s, some) * InputRelations.varDereference(s, v, some, some) *
                forAll { c: C -> incomingPT(s, some, v, c) implies (c equals nullPointer) }
        }

        // A condition is dead as soon as any one statement carrying it has no reached context,
        // even if other statements with it are reached.
        deadCondition assign { o -> exist { s: S -> statementWithCondition(s, o) * !reached(s, some) } }
    }

    /**
     * Empty: no summary value is initialised by this extension.
     */
    override val initSummaryValue by Program {
    }
}
