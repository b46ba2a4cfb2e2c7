package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.placeholderType
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Body of the inner exist in TypeFilter2RecordExist. r3 is the bound variable, and c and r2 come from the
 * enclosing relation.
 */
class TypeFilter2SupertypeExist(private val assignBuilder: ExpressionBuilder, private val c: C,
                      private val r2: R) : (R) -> RmlRelationExpression {
    override fun invoke(r3: R): RmlRelationExpression = with(assignBuilder) {
        val usePlaceholder =
                assignBuilder(placeholderType, c, r3, assignBuilder.some) +
                assignBuilder(InputRelationsGlobal.unknownInstance, c, r3)
        // usePlaceholder is built as one expression first, so subtypeTC(r2, r3) covers both of its
        // terms.
        usePlaceholder * assignBuilder(subtypeTC, r2, r3)
    }
}
