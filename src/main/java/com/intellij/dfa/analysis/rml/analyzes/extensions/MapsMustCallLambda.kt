/*
 * Builds, for a given map, key and value C, a relation over an M and an O: a callExpression entry
 * with some in its first position, conjoined with an exist over three placeholders that
 * MapsMustModifiedLambda builds from the same m and o. MapsMustCallOuterLambda hands instances to
 * builder.exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapsMustCallLambda(private val builder: ExpressionBuilder, private val mapC: C, private val keyC: C, private val valueC: C) : Function2<M, O, RmlRelationExpression> {
    override fun invoke(m: M, o: O): RmlRelationExpression {
        return with(builder) {
            // The `*` requires both parts, so a call entry alone is not enough: a placeholder
            // triple that maps onto mapC, keyC and valueC must exist too.
            InputRelations.callExpression(some, m, o) * exist(
                MapsMustModifiedLambda(
                    builder,
                    m,
                    o,
                    mapC,
                    keyC,
                    valueC
                )
            )
        }
    }
}
