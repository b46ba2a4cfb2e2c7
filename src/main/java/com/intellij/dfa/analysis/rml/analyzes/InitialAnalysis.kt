package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.DfaAnalysisKind
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2

/** record instances c of type r known in the current function */
val curRecordInstances = RmlRelation2<C, R>("CurRecordInstances")

/** constants c of type r known in the current function */
val curConstants = RmlRelation2<C, R>("CurConstants")

/** pairs of values whose comparison has an unknown outcome */
val unknownComparison = RmlRelation2<C, C>("UnknownComparison")

/**
 * The first analysis: the record instances and constants of the function and which comparisons
 * between them are unknown. The kind says which description runs it; the interprocedural one adds
 * the instances and constants of other functions through FieldsInitialExtension.
 */
class InitialAnalysis(val kind: DfaAnalysisKind) : InitialExtensionApi(), DfaAnalysisSpecification {
    override val input by Declarations {
        +InputRelations.newRecordInstanceCreation
        +InputRelations.constantType
    }

    override val output by Declarations {
        +curRecordInstances
        +curConstants
        +unknownComparison
    }

    override val program by Program {
        assign(curRecordInstances) { c, r -> InputRelations.newRecordInstanceCreation(some, c, r) }

        assign(curConstants) { c, r -> InputRelations.constantType(c, r) }

        // A record instance compared with a constant of the same type gives no known outcome.
        assign(unknownComparison) { c1, c2 ->
            exist { r: R ->
                curRecordInstances(c1, r) * curConstants(c2, r) + curRecordInstances(c2, r) * curConstants(c1, r)
            }
        }

        call(evaluateUnknownComparison)
    }
}
