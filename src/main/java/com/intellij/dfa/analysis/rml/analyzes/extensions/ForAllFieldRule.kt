/*
 * Builds one field rule from two alternatives joined with +: a forAll over EqualityImplication, or
 * placeholderValue for c2. The result is then filtered by the negated existence of a
 * NonEqualityExists match. The two helpers share the same load pattern on f and c1 and differ only
 * in equality versus non-equality to a constant node.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object ForAllFieldRule : (ExpressionBuilder, S, C, F, C) -> RmlRelationExpression {

    override fun invoke(
        assign: ExpressionBuilder,
        s: S,
        c1: C,
        f: F,
        c2: C
    ): RmlRelationExpression {
        // Arguments are reordered here to match EqualityImplication's (s, f, c1, c2) constructor.
        val precondition = assign.forAll(EqualityImplication(assign, s, f, c1, c2))
        val postcondition = with(assign) { InputRelationsPredefined.placeholderValue(some, c2) }
        return with(assign) {
            ((precondition + postcondition)
                    // excludes loads whose value is known to differ from c2
                    * !assign.exist(NonEqualityExists(assign, s, c2, f, c1)))
        }
    }
}
