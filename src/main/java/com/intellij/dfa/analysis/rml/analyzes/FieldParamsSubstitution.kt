/*
 * Builds a relation over o, f and mPrev inside an exist that binds a current function m, an
 * applicable context k and a value c, joining conditions with * and offering alternatives with +.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.fieldValueUsage
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The last factor lets a field use that reaches unknownConst pass only when that same use also
 * reaches the not-initialized constant, while a use with no unknown value passes outright.
 */
val fieldParamsSubstitution: ExpressionBuilder.(O, F, M) -> RmlRelationExpression = { o, f, mPrev ->
    exist { m: M, k: K, c: C ->
        InputRelations.curFunction(m) *
                applicableContext(k) *
                fieldValueUsage(m, k, c, o, f) *
                substitutePlaceholders2(k, c, const<C>(DfaConstants.notInitializedConst), mPrev, const<B>(false)) *
                (!fieldValueUsage(m, k, unknownConst, o, f) +
                        fieldValueUsage(m, k, const<C>(DfaConstants.notInitializedConst), o, f))
    }
}
