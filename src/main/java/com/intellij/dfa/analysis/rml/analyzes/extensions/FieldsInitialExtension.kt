/*
 * Extends the initial analysis with a relational program that works out, per value, which record
 * instances and constants it may hold, then uses both to widen the unknownComparison relation. The
 * first two assignments fill curRecordInstances and curConstants from the input relations, and the
 * last one reads those two relations for both operands of a comparison.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.InitialAnalysis
import com.intellij.dfa.analysis.rml.analyzes.InitialExtensionApi
import com.intellij.dfa.analysis.rml.analyzes.curConstants
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.unknownComparison
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import kotlin.reflect.KClass

class FieldsInitialExtension: InitialExtensionApi(), DfaAnalysisExtension {
    /**
     * Binds this extension to InitialAnalysis as the analysis it extends.
     */
    override val baseAnalysis: KClass<InitialAnalysis> = InitialAnalysis::class

    /**
     * Relations the program below reads.
     */
    override val input: List<RmlRelationDeclaration> by Declarations {
        +InputRelations.newRecordInstanceCreation
        +InputRelations.constantType
        +allRecordInstances
        +allConstants
    }

    /**
     * Relations the first two assignments in the program write.
     */
    override val output: List<RmlRelationDeclaration> by Declarations {
        +curRecordInstances
        +curConstants
    }

    override val evaluateUnknownComparison: RmlStatementBlock by Program {
        // Each current record instance comes from allRecordInstances or from a
        // newRecordInstanceCreation entry for c, with some passed as its first argument.
        assign(curRecordInstances) {c, r ->
            (allRecordInstances.invoke(c, r) +
                    InputRelations.newRecordInstanceCreation.invoke(some, c, r))
        }

        // Each current constant comes from allConstants or from the constantType relation for c.
        assign(curConstants) { c, r ->
            (allConstants.invoke(c, r) +
                    InputRelations.constantType.invoke(c, r))
        }

        // a comparison is unknown when one side may hold a record instance and the other a constant
        assign(unknownComparison) { c1, c2 ->
            (unknownComparison.invoke(c1, c2) +
                    exist { r: R ->
                        ((curRecordInstances.invoke(c1, r) * curConstants.invoke(c2, r)) +
                                (curRecordInstances.invoke(c2, r) * curConstants.invoke(c1, r)))
                    })
        }
    }
}
