package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.functionInputPT
import com.intellij.dfa.analysis.rml.analyzes.input.Bool2
import com.intellij.dfa.analysis.rml.analyzes.input.Context2
import com.intellij.dfa.analysis.rml.analyzes.input.Context3
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.Method
import com.intellij.dfa.analysis.rml.analyzes.input.Node
import com.intellij.dfa.analysis.rml.analyzes.input.RecordType
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation6

/**
 * Relations listed in summary, temp, input and output are declared here. The rest come from
 * ParametersSubstitutorExtensionApi and are only assigned here.
 */
class ParametersSubstitutorAnalysis: ParametersSubstitutorExtensionApi(), DfaAnalysisSpecification {
    override val input: List<RmlRelationDeclaration> by Declarations(inputDeclarations)
    override val output: List<RmlRelationDeclaration> by Declarations(outputDeclarations)

    internal val FunctionResultPTSubstituted =
            RmlRelation1<Context2>("FunctionResultPTSubstituted")
    internal val FunctionInputPTSubstituted =
            RmlRelation6<Method, Method, Context3, Node, Context2, Bool2>("FunctionInputPTSubstituted")
    internal val FunctionArgumentPTSubstituted =
            RmlRelation5<Method, Method, Context3, Node, Context2>("FunctionArgumentPTSubstituted")
    internal val CurFunctionInputPT =
            RmlRelation5<Method, Context3, Node, Context2, Bool2>("CurFunctionInputPT")
    internal val TypeFilter2 =
            RmlRelation3<Context2, RecordType, Bool2>("TypeFilter2")
    internal val AllRecordInstances2 =
            RmlRelation3<Method, Context2, RecordType>("AllRecordInstances2")
    internal val VirtualDispatchFilter2 =
            RmlRelation1<Method>("VirtualDispatchFilter2")

    /**
     * Of the relations declared in this class, only these three are listed as summary; the rest go
     * to temp.
     */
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
        +VirtualDispatchFilter2
    }

    override val init: RmlStatementBlock by Program{
        // CurFunctionInputPT is set here, before program reaches programUnite and the later steps
        // that take this analysis.
        CurFunctionInputPT assign initCurFunctionInput(this@ParametersSubstitutorAnalysis)
        allowNullDereferences assign initAllowNullDereferences
    }

    override val program by Program {
        // init has to run first so CurFunctionInputPT and allowNullDereferences hold values before
        // anything reads them.
        call(init)

        // This is united rather than assigned, so facts already in substitutePlaceholders2 are
        // kept.
        substitutePlaceholders2 unite programUnite(this@ParametersSubstitutorAnalysis)

        FunctionArgumentPTSubstituted assign programFunctionArgumentSubstituted
        FunctionInputPTSubstituted assign programFunctionInputSubstituted
        FunctionResultPTSubstituted assign programFunctionResultSubstituted
        constantParameter assign programConstantParameter(this@ParametersSubstitutorAnalysis)
        constantFunctionResult assign programConstantFunctionResult(this@ParametersSubstitutorAnalysis)
        nullDereference assign programNullDereference
        notInitializedFieldUsage assign programNotInitializedFieldUsage

        // The cast checks run after the substitutions above and before the final reassignments.
        call(evaluateFailedCasts)

        VirtualDispatchFilter2 assign programVirtualDispatchFilter(this@ParametersSubstitutorAnalysis)
        FunctionArgumentPTSubstituted assign programFunctionArgumentPT(this@ParametersSubstitutorAnalysis)
        FunctionInputPTSubstituted assign programFunctionInputPT(this@ParametersSubstitutorAnalysis)
    }

    /**
     * AllRecordInstances2 is defined through its own value for calling methods m2. TypeFilter2 is
     * assigned before both cast checks, which take this analysis.
     */
    private val evaluateFailedCasts: RmlStatementBlock by Program{
        // record instances reachable in a method: created there or passed in from a caller
        AllRecordInstances2 assign {m: Method, c2: Context2, r: RecordType ->
            times(
                    InputRelations.curFunction(m),
                    plus(
                            InputRelations.newRecordInstanceCreation(some, c2, r),
                            exist { m2: Method ->
                                times(
                                        AllRecordInstances2(m2, c2, r),
                                        functionInputPT(m2, some, m, some, some, c2)
                                )
                            }
                    )
            )
        }
        TypeFilter2 assign typeFilterCasts(this@ParametersSubstitutorAnalysis)
        castMustFail assign castMustFailCheck(this@ParametersSubstitutorAnalysis)
        castMayFail assign castMayFailCheck(this@ParametersSubstitutorAnalysis)
    }

}
