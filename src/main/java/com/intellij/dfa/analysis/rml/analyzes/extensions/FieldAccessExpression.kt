/*
 * Defines fieldAccess for a statement s, variable v and field f as one of three alternatives: a
 * load, a store or a copyFields fact at s.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object FieldAccessExpression : (ExpressionBuilder, S, V, F) -> RmlRelationExpression {
    override operator fun invoke(assign: ExpressionBuilder, s: S, v: V, f: F): RmlRelationExpression = with(assign) {
        // Argument order differs between the calls: load takes v before f, while copyFields takes
        // f before v, with some filling the second slot in both.
        InputRelations.load(s, some, v, f) + store(s, v, f) + copyFields(s, some, f, v)
    }
}
