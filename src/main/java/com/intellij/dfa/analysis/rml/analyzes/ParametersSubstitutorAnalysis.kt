package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5
import com.intellij.dfa.analysis.rml.analyzes.extensions.functionInputPT
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation6

/**
 * Top-level relations are created from a name string only, with their column types fixed by the
 * generic arguments, and are filled in by the program below.
 */
val constantParameter: RmlRelation2<V, C> = RmlRelation2("ConstantParameter")

val constantFunctionResult: RmlRelation2<M, C> = RmlRelation2("ConstantFunctionResult")

/**
 * This is the only relation in program combined with unite instead of assign.
 */
val substitutePlaceholders2: RmlRelation5<K, C, C, M, B> = RmlRelation5("SubstitutePlaceholders2")

val nullDereference: RmlRelation2<O, M> = RmlRelation2("NullDereference")

val castMayFail: RmlRelation2<O, M> = RmlRelation2("CastMayFail")

val castMustFail: RmlRelation1<O> = RmlRelation1("CastMustFail")

val notInitializedFieldUsage: RmlRelation3<O, F, M> = RmlRelation3("NotInitializedFieldUsage")

/**
 * Declared at top level but listed in the class's temp group together with virtualDispatchFilter2.
 */
val allowNullDereferences: RmlRelation1<C> = RmlRelation1("AllowNullDereferences")

val virtualDispatchFilter2: RmlRelation1<M> = RmlRelation1("VirtualDispatchFilter2")

class ParametersSubstitutorAnalysis: ParametersSubstitutorExtensionApi(), DfaAnalysisSpecification {
    override val input: List<RmlRelationDeclaration> by Declarations(InputDeclarations)
    override val output: List<RmlRelationDeclaration> by Declarations(OutputDeclarations)

    // Internal so that SubstitutionRuleBuilder, which receives this analysis instance, can read
    // FunctionArgumentPTSubstituted from outside the class.
    internal val FunctionResultPTSubstituted =
            RmlRelation1<C>("FunctionResultPTSubstituted")
    internal val FunctionInputPTSubstituted =
            RmlRelation6<M, M, K, N, C, B>("FunctionInputPTSubstituted")
    internal val FunctionArgumentPTSubstituted =
            RmlRelation5<M, M, K, N, C>("FunctionArgumentPTSubstituted")
    internal val CurFunctionInputPT =
            RmlRelation5<M, K, N, C, B>("CurFunctionInputPT")
    internal val TypeFilter2 =
            RmlRelation3<C, R, B>("TypeFilter2")
    internal val AllRecordInstances2 =
            RmlRelation3<M, C, R>("AllRecordInstances2")

    // Only these three internal relations are listed as summary; the remaining three go into temp
    // below.
    override val summary: List<RmlRelationDeclaration> by Declarations{
        +FunctionArgumentPTSubstituted
        +FunctionInputPTSubstituted
        +AllRecordInstances2
    }

    override val temp: List<RmlRelationDeclaration> by Declarations{
        +allowNullDereferences
        +FunctionResultPTSubstituted
        +CurFunctionInputPT
        +TypeFilter2
        +virtualDispatchFilter2
    }

    // Overrides the emptyBlock default from ParametersSubstitutorExtensionApi with two starting
    // assignments.
    override val init: RmlStatementBlock by Program{
        CurFunctionInputPT assign InitCurFunctionInputPT(this@ParametersSubstitutorAnalysis)
        allowNullDereferences assign InitAllowNullDereferences
    }

    override val program by Program {
        // Runs init before anything else, so its two assignments come ahead of every later step in
        // this block.
        call(init)

        substitutePlaceholders2 unite ProgramUnite(this@ParametersSubstitutorAnalysis)

        FunctionArgumentPTSubstituted assign programFunctionArgumentSubstituted
        FunctionInputPTSubstituted assign programFunctionInputSubstituted
        FunctionResultPTSubstituted assign ParameterSubstitutionExists
        constantParameter assign ArgumentSubstitutionExists(this@ParametersSubstitutorAnalysis)
        constantFunctionResult assign ReturnSubstitutionExists(this@ParametersSubstitutorAnalysis)
        nullDereference assign methodParamsSubstitution
        notInitializedFieldUsage assign fieldParamsSubstitution

        // The cast checks run only after the null-dereference and field-usage relations have been
        // assigned.
        call(evaluateFailedCasts)

        virtualDispatchFilter2 assign SubstitutionRuleBuilder(this@ParametersSubstitutorAnalysis)
        FunctionArgumentPTSubstituted assign ProgramAssign(this@ParametersSubstitutorAnalysis)
        FunctionInputPTSubstituted assign programFunctionInputPT(this@ParametersSubstitutorAnalysis)
    }

    // AllRecordInstances2 refers to itself. Its exist branch carries a tuple (m2, c2, r) over to
    // method m wherever functionInputPT links m2 to m with the same c2, keeping c2 and r
    // unchanged.
    private val evaluateFailedCasts: RmlStatementBlock by Program{
        // record instances reachable in a method: created there or passed in from a caller
        AllRecordInstances2 assign {m: M, c2: C, r: R ->
            times(
                    InputRelations.curFunction(m),
                    plus(
                            InputRelations.newRecordInstanceCreation(some, c2, r),
                            exist { m2: M ->
                                times(
                                        AllRecordInstances2(m2, c2, r),
                                        functionInputPT(m2, some, m, some, some, c2)
                                )
                            }
                    )
            )
        }
        // Assigned after AllRecordInstances2, followed by castMustFail and then castMayFail; each
        // rule object receives this analysis instance.
        TypeFilter2 assign TypeFilter2Rule(this@ParametersSubstitutorAnalysis)
        castMustFail assign CastMustFailRule(this@ParametersSubstitutorAnalysis)
        castMayFail assign castMayFailCheck(this@ParametersSubstitutorAnalysis)
    }

}
