/*
 * Builds the unite expression for uncontrolledVar, registered in UncontrolledProgramLambda. For
 * statement s and variable v, it joins unsafeVariable(v) with Any(s) using `*`. The condition
 * comes from v alone, and s enters only through Any(s).
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object UncontrolledUniteLambda :
    (ExpressionBuilder, S, V) -> RmlRelationExpression {

    override fun invoke(unite: ExpressionBuilder, s: S,
                        v: V): RmlRelationExpression {
        return with(unite) {
            // Any is the DSL's type imported from dsl.lang, not Kotlin's Any; changing the imports
            // could silently swap them.
            InputRelations.unsafeVariable(v) * Any(s)
        }
    }
}
