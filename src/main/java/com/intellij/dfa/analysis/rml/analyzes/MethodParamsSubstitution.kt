/*
 * Builds a relation over o and mPrev for the current function m with two alternatives. One is a
 * local null dereference at o, where mPrev must match the current function. The other is a
 * dereference of value c at o under an applicable context k that substitutePlaceholders2 links to
 * nullPointer and mPrev.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.curFunction
import com.intellij.dfa.analysis.rml.rml.nullPointer
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The negated exist drops context k as soon as any value c2 dereferenced at o under k substitutes,
 * with some in the mPrev slot, to a c3 that allowNullDereferences accepts, so one such value rules
 * out the whole context.
 */
val methodParamsSubstitution: ExpressionBuilder.(O, M) -> RmlRelationExpression = { o, mPrev ->
    exist { m: M ->
        InputRelations.curFunction(m) * (
                // mPrev equals the current function
                (nullDereferenceLocal(m, o) * RmlVariableComparisonExpr(mPrev.argument, curFunction.argument, AttributeBinOp.EQ)) +
                        (exist { k: K, c: C ->
                            applicableContext(k) *
                                    valueDereference(m, k, c, o) *
                                    substitutePlaceholders2(k, c, nullPointer, mPrev, const<B>(false)) *
                                    !exist { c2: C, c3: C ->
                                        valueDereference(m, k, c2, o) *
                                                (substitutePlaceholders2(k, c2, c3, some, const<B>(false)) *
                                                        allowNullDereferences(c3))
                                    }
                        })
                )
    }
}
