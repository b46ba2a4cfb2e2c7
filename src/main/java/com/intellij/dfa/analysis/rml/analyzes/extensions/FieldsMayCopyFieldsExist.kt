/*
 * Builds a relation expression in two V values and a C value chosen per call, with every other
 * input fixed at construction; FieldsMayCopyFieldsRule hands it to exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class FieldsMayCopyFieldsExist(private val unite: ExpressionBuilder, private val s: S, private val f: F, private val k: K, private val c1: C, private val c: C, private val extension: FieldsMayExtension) : (V, V, C) -> RmlRelationExpression {
    override fun invoke(v1: V, v2: V, c2: C): RmlRelationExpression = unite.run {
        // incomingPT ties v1 to c1 and v2 to c2, and the final sum admits either incomingHeapPT or
        // extension.UnknownHeapPT over c2, f and c.
        invoke(copyFields, s, v1, f, v2) * invoke(incomingPT, s, k, v1, c1) * invoke(incomingPT, s, k, v2, c2) * (invoke(incomingHeapPT, s, k, c2, f, c) + invoke(extension.UnknownHeapPT, c2, f, c))
    }
}
