/*
 * Relates each fresh map and key pair to a placeholder number n and to the placeholder constant
 * ph3 that carries that number, for PointsToExist to quantify n away.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.DfaSettings
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class PointsToExistCase(val builder: ExpressionBuilder, val mapsMust: MapsMustExtension, val ph1: C, val ph2: C, val ph3: C) : (N) -> RmlRelationExpression {
    override fun invoke(n: N): RmlRelationExpression {
        // Orders the new accesses by n over the current placeholders and binds n to ph3
        return with(builder) {
            // DfaSettings.numOfPlaceholders caps n; a pair given no n gets no NewInputMap row and
            // then lands in OverflownMapPT. The statement column is some, so a pair read at
            // several statements is ordered once.
            mapsMust.NewInputMapAccess(some, ph1, ph2).order(n, DfaSettings.numOfPlaceholders, curPlaceholders) times InputRelationsPredefined.placeholderValue(n, ph3)
        }
    }
}
