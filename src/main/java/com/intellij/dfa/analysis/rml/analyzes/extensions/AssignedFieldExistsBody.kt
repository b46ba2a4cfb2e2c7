/*
 * Builds the body that AssignedFieldExpression passes to exist, for each M it is given, inside the
 * assign builder's scope so the DSL operators resolve against that builder.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// The current function, as long as it is not a static initializer.
internal class AssignedFieldExistsBody(private val assign: ExpressionBuilder) : (M) -> RmlRelationExpression {
    /**
     * The expression is rebuilt on every call, so each M bound by the quantifier gets its own
     * expression.
     */
    override operator fun invoke(m: M): RmlRelationExpression = with(assign) {
        InputRelations.curFunction(m) * !InputRelationsGlobal.staticInitializerFunction(m)
    }
}
