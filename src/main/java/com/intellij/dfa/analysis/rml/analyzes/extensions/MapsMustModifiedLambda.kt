/*
 * For a method m and an O o, relates three placeholders to the concrete map, key and value:
 * modifiedMapPT must hold for m, some and the placeholder triple. Each placeholder must also map
 * to its concrete C through substitutePlaceholdersInsensitive for the same m and o.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapsMustModifiedLambda(
    private val builder: ExpressionBuilder,
    private val m: M,
    private val o: O,
    private val mapC: C,
    private val keyC: C,
    private val valueC: C,
) : Function3<C, C, C, RmlRelationExpression> {
    override fun invoke(phMap: C, phKey: C, phValue: C): RmlRelationExpression {
        return with(builder) {
            // Each placeholder is paired with its own concrete C, so swapping a pair would tie,
            // for example, phKey to mapC instead of keyC.
            modifiedMapPT(m, some, phMap, phKey, phValue) * substitutePlaceholdersInsensitive(
                m,
                o,
                phMap,
                mapC
            ) * substitutePlaceholdersInsensitive(m, o, phKey, keyC) * substitutePlaceholdersInsensitive(
                m,
                o,
                phValue,
                valueC
            )
        }
    }
}
