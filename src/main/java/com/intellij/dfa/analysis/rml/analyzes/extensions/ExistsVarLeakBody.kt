/*
 * Supplies the quantified body for a variable v, given a statement s, a value b and a context c
 * captured at construction, and nests ExistsStoreVarBody for the indirect case.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.varLeakStatement
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ExistsVarLeakBody(
    private val assign: ExpressionBuilder,
    private val s: S,
    private val b: B,
    private val c: C
) : (V) -> RmlRelationExpression {
    /**
     * v qualifies if it leaks at s through b, or if some other variable holding an unknown value
     * is stored with v at s. In both cases v must point to c and must not also point to
     * unknownConst.
     */
    override operator fun invoke(v: V): RmlRelationExpression = with(assign) {
        (varLeakStatement(s, v, b) + exist(ExistsStoreVarBody(assign, s, v))
                ) * varMayPointsTo(v, c) * !varMayPointsTo(v, unknownConst)
    }
}
