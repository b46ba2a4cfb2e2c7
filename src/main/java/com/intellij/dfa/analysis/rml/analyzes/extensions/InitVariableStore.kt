/*
 * Selects variables v, for a fixed field f and constant c, that are written through f by a store
 * or copyFields entry, may point to c, and are not marked varValueUnknown.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.varValueUnknown
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class InitVariableStore(private val expr: ExpressionBuilder, private val f: F, private val c: C) : (V) -> RmlRelationExpression {
    override fun invoke(v: V) : RmlRelationExpression = with(expr) {
        (store(getSome(), v, f) + copyFields(getSome(), getSome(), f, v)) * varMayPointsTo(v, c) * !(varValueUnknown(v))
    }

}
