/*
 * Fills a statement block with three assignments built from input relations of the current
 * function: inputVarMayBeAliased is copied from mayBeAliasedInputVar, aliasingConsts links
 * placeholder constants of aliased parameters, and functionReachableExit covers functions that
 * contain a recursive call.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.dependentParameter
import com.intellij.dfa.analysis.rml.analyzes.recursiveCall
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.curFunction
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal.aliasedParameters
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined.placeholderValue
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object CallsMayExtensionInit : (StatementBlockBuilder) -> Unit {
    override fun invoke(builder: StatementBlockBuilder) {
        with(builder) {
            assign(inputVarMayBeAliased, mayBeAliasedInputVar)

            // Because * binds tighter than +, the equality term alone puts no condition on k, so
            // equal c1 and c2 always match. Distinct constants match only when k expands with the
            // aliasing context. Each constant must also be the placeholder value of a dependent
            // parameter, and both of those parameters must be aliased in the current function m.
            assign(aliasingConsts) { k, c1, c2 ->
                (c1 equals c2) + binaryExpansion(
                    k, const<N>(DfaConstants.aliasingContext), const<B>(true)
                ) * exist { m: M, p1: N, p2: N ->
                    curFunction(m) * exist { n: N ->
                        placeholderValue(n, c1) * dependentParameter(m, p1, n)
                    } * exist { n: N ->
                        placeholderValue(n, c2) * dependentParameter(m, p2, n)
                    } * aliasedParameters(m, p1, p2)
                }
            }

            assign(functionReachableExit) { m, k ->
                curFunction(m) * recursiveCall(m, some) * Any(k)
            }
        }
    }
}
