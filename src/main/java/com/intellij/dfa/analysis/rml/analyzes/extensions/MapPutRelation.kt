/*
 * Builds the relation for a map put into a container created from a new Map record. The statement
 * must be reached under k, some record must create mapC, and keyC is unconstrained.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapPutRelation(private val owner: MapsMayExtension) : (ExpressionBuilder, S, K, C, C, C) -> RmlRelationExpression {
    override fun invoke(
        prefix: ExpressionBuilder,
        s: S,
        k: K,
        mapC: C,
        keyC: C,
        valueC: C,
    ): RmlRelationExpression = with(prefix) {
        // NewMapRecordBranch quantifies the record and also fixes valueC. Array records go through
        // MapsMayPointsToIf, and other Map records set valueC to the null pointer. Any(keyC) puts
        // no restriction on the key.
        reached(s, k) *
                exist(NewMapRecordBranch(prefix, s, mapC, owner, valueC)) *                                                // mapC \in newMap R
                Any(keyC                                                                                            // any keyC
                )
    }
}
