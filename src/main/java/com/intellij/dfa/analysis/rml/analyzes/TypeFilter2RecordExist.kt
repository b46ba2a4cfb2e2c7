/*
 * Builds the per-r2 body for the outer exist in TypeFilter2Rule: five alternative relations
 * between c and r2 are summed with +, and that sum is joined with * to an equivalent between b and
 * subtypeTC(r2, r1).
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.allRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Body of the exist in TypeFilter2Rule. The caller fixes c, b and r1, and only r2 varies.
 */
class TypeFilter2RecordExist(private val assignBuilder: ExpressionBuilder, private val c: C,
                     private val analysis: ParametersSubstitutorAnalysis, private val b: B,
                     private val r1: R) : (R) -> RmlRelationExpression {
    override fun invoke(r2: R): RmlRelationExpression = with(assignBuilder) {
        // some leaves the first column open, so any newRecordInstanceCreation row whose later
        // columns are c and r2 fits this alternative.
        val nullPlaceholderValuesT1 = assignBuilder(InputRelations.newRecordInstanceCreation, assignBuilder.some, c, r2)
        // This three-column relation from analysis and the two-column allRecordInstances below are
        // kept as separate alternatives in the sum.
        val assignedPlaceholderValuesT0 = assignBuilder(analysis.AllRecordInstances2, assignBuilder.some, c, r2)
        val assignedPlaceholderValuesT1 = assignBuilder(allRecordInstances, c, r2)
        val nullPlaceholderValuesT2 = assignBuilder(InputRelations.constantType, c, r2)
        // Excludes an r2 that is universalType, and otherwise needs some r3 that c reaches through
        // placeholderType or unknownInstance, with r2 a subtypeTC of r3.
        val assignedPlaceholderValuesT2 = assignBuilder.not(assignBuilder(InputRelationsPredefined.universalType, r2)) *
                                          assignBuilder.exist(TypeFilter2SupertypeExist(assignBuilder, c, r2))
        (nullPlaceholderValuesT1 + assignedPlaceholderValuesT0 + assignedPlaceholderValuesT1 +
                nullPlaceholderValuesT2 + assignedPlaceholderValuesT2) *
               assignBuilder.equivalent(b, assignBuilder(subtypeTC, r2, r1))
    }
}
