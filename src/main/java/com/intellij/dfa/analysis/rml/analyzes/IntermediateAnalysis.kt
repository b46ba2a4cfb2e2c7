/*
 * Computes, as relational rules, which values globals and heap fields may hold on entry after
 * static initialization, using facts from earlier passes. The input declarations name the
 * relations the rules read, and the second-pass declarations publish the two results. The program
 * block sets each result by existential quantification over a static initializer function M.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.modifiedGlobalsPT
import com.intellij.dfa.analysis.rml.analyzes.extensions.modifiedHeapPT
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program

class IntermediateAnalysis: IntermediateExtensionApi(), DfaAnalysisSpecification {
    /**
     * Relations the rules below read, from the input, intermediate0 and intermediate1 stages.
     */
    override val input by Declarations {
        +InputRelationsGlobal.staticInitializerFunction
        +InputRelationsGlobal.privateGlobalVar
        +modifiedGlobalsPT
        +modifiedHeapPT
        +globalPossibleValues
    }

    /**
     * Results handed to the second pass.
     */
    override val forSecondPass by Declarations {
        +entryGlobalPT
        +entryHeapPT
    }

    /**
     * Per the Datalog comments, * acts as a comma, + as a semicolon and some as the wildcard. For
     * example, global V gets C if an initializer modifies V to C, or if V is not private and C is
     * a possible global value.
     */
    override val program by Program {
        /*!intermediate2.entryGlobalPT(V, C) :-
        *     input.staticInitializerFunction(M),
        *     (
        *         intermediate0.modifiedGlobalsPT(M, _, V, C) ;
        *         !input.privateGlobalVar(V), intermediate1.globalPossibleValues(C).
        *     ).*/
        assign(entryGlobalPT) { v, c ->
            exist { m: M -> InputRelationsGlobal.staticInitializerFunction(m) * (modifiedGlobalsPT(m, some, v, c) + not(InputRelationsGlobal.privateGlobalVar(v)) * globalPossibleValues(c)) }
        }

        /*!intermediate2.entryHeapPT(C1, F, C2) :-
        *     input.staticInitializerFunction(M),
        *     intermediate0.modifiedHeapPT(M, _, C1, F, C2).*/
        assign(entryHeapPT) { c1, f, c2 ->
            exist { m: M -> InputRelationsGlobal.staticInitializerFunction(m) * modifiedHeapPT(m, some, c1, f, c2) }
        }
    }
}
