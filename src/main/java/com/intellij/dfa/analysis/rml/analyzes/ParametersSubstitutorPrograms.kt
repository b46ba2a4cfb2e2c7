package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.functionArgumentPT
import com.intellij.dfa.analysis.rml.analyzes.extensions.functionInputPT
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// The steps of ParametersSubstitutorAnalysis that no piece holds yet, in the shapes its program
// assigns them.

/**
 * FunctionArgumentPTSubstituted(m1, m2, k2, n, c2): the current function m1 passes to parameter n
 * of m2 (in context k2) a value c1 that, in an applicable context k1 of m1, stands for c2.
 */
val programFunctionArgumentSubstituted: ExpressionBuilder.(M, M, K, N, C) -> RmlRelationExpression = { m1, m2, k2, n, c2 ->
    InputRelations.curFunction(m1) * exist { k1: K, c1: C ->
        applicableContext(k1) * functionArgumentPT(m1, k1, m2, k2, n, c1) *
                substitutePlaceholders2(k1, c1, c2, some, const<B>(false))
    }
}

/**
 * FunctionInputPTSubstituted(m1, m2, k2, n, c2, b): as programFunctionArgumentSubstituted, for the
 * input values of m2, with the flag b of the substitution.
 */
val programFunctionInputSubstituted: ExpressionBuilder.(M, M, K, N, C, B) -> RmlRelationExpression = { m1, m2, k2, n, c2, b ->
    InputRelations.curFunction(m1) * exist { k1: K, c1: C ->
        applicableContext(k1) * functionInputPT(m1, k1, m2, k2, n, c1) *
                substitutePlaceholders2(k1, c1, c2, some, b)
    }
}

/**
 * The substituted inputs of the functions the current one calls, kept for those the virtual
 * dispatch filter lets through; the input form of ProgramAssign.
 */
fun programFunctionInputPT(analysis: ParametersSubstitutorAnalysis): ExpressionBuilder.(M, M, K, N, C, B) -> RmlRelationExpression =
    { mCur, mNext, k, n, c2, b ->
        InputRelations.curFunction(mCur) * analysis.FunctionInputPTSubstituted(mCur, mNext, k, n, c2, b) *
                virtualDispatchFilter2(mNext)
    }

/**
 * castMayFail(o, mPrev): some value c1 cast at o in an applicable context stands, in mPrev, for a
 * value c2 that the type filter of the cast's type does not let through (null passes when the cast
 * allows it, as in CastMaySucceedExist).
 */
fun castMayFailCheck(analysis: ParametersSubstitutorAnalysis): ExpressionBuilder.(O, M) -> RmlRelationExpression = { o, mPrev ->
    exist { m: M, k: K, r: R, z: B ->
        InputRelations.curFunction(m) * applicableContext(k) * exist { c1: C, c2: C ->
            valueCast(m, k, c1, r, z, o) * substitutePlaceholders2(k, c1, c2, mPrev, const<B>(false)) *
                    !(analysis.TypeFilter2(c2, r, const<B>(true)) + (z equals const<B>(true)) * (c2 equals const<C>("0")))
        }
    }
}
