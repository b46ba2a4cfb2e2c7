/*
 * Holds a builder together with a fixed method m, context k, base c1 and field f, and yields for
 * each value c0 the modified-heap entry of that field, kept only if c0 is Extensible. Because
 * invoke takes c0 alone, one instance works as a one-argument value filter.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Extensible

/**
 * Modified heap values c0 of field f of c1 that are extensible.
 */
class FieldsMayExtensionFilterBySummariesModified(private val assign: ExpressionBuilder, private val m: M, private val k: K, private val c1: C, private val f: F) :
        (C) -> RmlRelationExpression {

    /**
     * with(assign) uses the builder stored at construction, not one supplied at call time.
     */
    override fun invoke(c0: C): RmlRelationExpression =
            with (assign) {
                // Only the last column of modifiedHeapPT is open, so a c0 missing from either
                // relation yields nothing.
                modifiedHeapPT(m, k, c1, f, c0) * Extensible(c0)}
}
