/*
 * Builds the condition one (c1, c2) pair must meet for the cast fixed by m, k, r, z and o, joining
 * with * a valueCast check on c1, two alternative links between c1 and c2, and two alternative
 * checks on c2 and z.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Body of the negated exist in CastMustFailExist. c1 and c2 are bound there, and all other values are
 * fixed by the constructor.
 */
class CastMaySucceedExist(private val assignBuilder: ExpressionBuilder, private val m: M, private val k: K,
                      private val r: R, private val z: B, private val o: O,
                      private val analysis: ParametersSubstitutorAnalysis) :
    (C, C) -> RmlRelationExpression {
    override fun invoke(c1: C, c2: C): RmlRelationExpression = with(assignBuilder) {
        // Uses the same valueCast tuple as CastMustFailExist, with c1 in place of the wildcard.
        val successfulCast = assignBuilder(valueCast, m, k, c1, r, z, o)
        // First link between c1 and c2: some leaves the fourth column open, and the fifth must be
        // the false constant of type B.
        val sourceParams = assignBuilder(substitutePlaceholders2, k, c1, c2, assignBuilder.some,
                                         assignBuilder._const(DfaConstants.falseValue.key, B::class))
        // Second link: m is not a privateFunction, c1 has a placeholderValue with some in its
        // first column, and c1 and c2 compare EQ, so this link only pairs c1 with itself.
        val returnParams = assignBuilder.not(assignBuilder(InputRelationsGlobal.privateFunction, m)) *
                           assignBuilder(InputRelationsPredefined.placeholderValue, assignBuilder.some, c1) *
                           RmlVariableComparisonExpr(c1.argument, c2.argument, AttributeBinOp.EQ)
        // Kotlin gives * higher precedence than +, so this reads TypeFilter2(c2, r, true) + ((z EQ
        // true) * (c2 EQ "0")). Either c2 passes TypeFilter2 with the true flag, or z is the true
        // constant and c2 is the C constant "0".
        val typeParams =
                assignBuilder(analysis.TypeFilter2, c2, r,
                              assignBuilder._const(DfaConstants.trueValue.key, B::class)) +
                RmlVariableComparisonExpr(z.argument,
                                          assignBuilder._const(DfaConstants.trueValue.key, B::class).argument,
                                          AttributeBinOp.EQ) *
                RmlVariableComparisonExpr(c2.argument, assignBuilder._const("0", C::class).argument,
                                          AttributeBinOp.EQ)

        // The parentheses keep the two links as one alternative; without them precedence would
        // give successfulCast * sourceParams + returnParams * typeParams.
        successfulCast * (sourceParams + returnParams) * typeParams
    }
}
