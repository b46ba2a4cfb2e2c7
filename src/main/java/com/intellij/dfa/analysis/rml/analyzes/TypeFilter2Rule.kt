/*
 * Builds a condition on c, r1 and b as a + of three alternatives: a search over r2 through
 * TypeFilter2RecordExist, r1 listed in multipleInheritedRecords, or c with a placeholderValue but
 * no placeholderType.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.placeholderType
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class TypeFilter2Rule(private val analysis: ParametersSubstitutorAnalysis) : (ExpressionBuilder,
                                                                            C, R, B) -> RmlRelationExpression {
    override fun invoke(assignBuilder: ExpressionBuilder, c: C, r1: R, b: B): RmlRelationExpression = with(assignBuilder) {
        // exist binds the single R parameter of TypeFilter2RecordExist (r2), so r2 varies inside that
        // relation and is not exposed here.
        val nullPlaceholderValuesT2 = assignBuilder.exist(TypeFilter2RecordExist(assignBuilder, c, analysis, b, r1))
        // Mentions only r1, so this alternative leaves c and b unconstrained.
        val assignedPlaceholderValuesT2 = assignBuilder(InputRelationsGlobal.multipleInheritedRecords, r1)
        // Mentions only c; some fills the other placeholderType columns, so the not rejects c
        // whenever any placeholderType row for c exists.
        val erasedPlaceholderValuesT2 = assignBuilder(InputRelationsPredefined.placeholderValue, assignBuilder.some, c) *
                                        assignBuilder.not(assignBuilder(placeholderType, c, assignBuilder.some,
                                                                        assignBuilder.some))
        // Only the first alternative constrains b, through the equivalent with subtypeTC inside
        // TypeFilter2RecordExist.
        nullPlaceholderValuesT2 + assignedPlaceholderValuesT2 + erasedPlaceholderValuesT2
    }
}
