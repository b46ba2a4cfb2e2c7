/*
 * Builds the per-call relation term that FieldsMayStoreVarRule passes to exist, in two V values
 * and a C value c, with s, k, c1, f and c2 fixed at construction.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class FieldsMayStoreVarExist(private val unite: ExpressionBuilder, private val s: S, private val k: K, private val c1: C, private val f: F, private val c2: C) : (V, V, C) -> RmlRelationExpression {
    override fun invoke(v1: V, v2: V, c: C): RmlRelationExpression = unite.run {
        // The storeVar branch ties v2 to c2 through incomingPT, while the storeExpr branch does
        // not use v2 and takes c2 from fieldPossibleValuesFiltered.
        invoke(incomingPT, s, k, v1, c) * invoke(aliasingConsts, k, c, c1) * (invoke(InputRelations.storeVar, s, v1, f, v2) * invoke(incomingPT, s, k, v2, c2) +
                invoke(InputRelations.storeExpr, s, v1, f) * invoke(fieldPossibleValuesFiltered, f, c2))
    }
}
