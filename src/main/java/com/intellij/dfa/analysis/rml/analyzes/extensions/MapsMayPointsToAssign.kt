/*
 * Builds the rule body for a map PT fact at an assignment as the union of three bodies, using *
 * for and, + for or and ! for negation on relation expressions. Rule 1 copies incoming facts. Rule
 * 2 admits any possible value when neither exist check finds a witness. Rule 3 carries over values
 * stored under the builder's some key, and that same some ties its placeholder checks to its
 * incoming lookup.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Takes the map, key and value C arguments in that order; mapsMay is passed only to the record
 * lambda in rule 2.
 */
class MapsMayPointsToAssign(
    private val mapsMay: MapsMayExtension,
) : Function6<
        ExpressionBuilder,
        S,
        K,
        C,  // map
        C,  // key
        C,  // value
        RmlRelationExpression> {

    override fun invoke(
        assign: ExpressionBuilder,
        s: S,
        k: K,
        mapC: C,
        keyC: C,
        valueC: C,
    ): RmlRelationExpression = with(assign) {
        // Rule 1
        // PT(s, k, mapC, keyC, valueC) :- incomingMapPT(s, k, mapC, keyC, valueC)
        val rule1: RmlRelationExpression = incomingMapPT(s, k, mapC, keyC, valueC)

        // Rule 2
        // PT(s, k, mapC, keyC, valueC) :-
        //   !exist(...) && !exist(...) && possibleValues(valueC)
        val rule2: RmlRelationExpression = run {
            // The negation sits outside exist, so this conjunct holds only when the lambda built
            // for mapC finds no satisfying binding.
            val notExistsSameKeyType = !exist(
                MapsMayRecordLambda(assign, mapC, mapsMay)
            )

            val notExistsPlaceholderValue = !exist(
                MapsMayMethodLambda(assign, mapC, keyC)
            )

            val currentValuePossible = possibleValues(valueC)

            // All three conjuncts must hold, so a witness for either exist removes rule 2, and
            // valueC can then come only from rules 1 and 3.
            notExistsSameKeyType * notExistsPlaceholderValue * currentValuePossible
        }

        // Rule 3
        // PT(s, k, mapC, keyC, valueC) :-
        //   (keyC == unknown ||
        //    placeholderValue(some, keyC) && !placeholderValue(some, mapC) &&
        //    !fieldMayPointsTo(mapC, mapKeys, keyC)) &&
        //   incomingMapPT(s, k, mapC, some, valueC)
        val rule3: RmlRelationExpression = run {
            val isUnknownKey: RmlRelationExpression =
                RmlVariableComparisonExpr(keyC.argument, unknownConst.argument, AttributeBinOp.EQ)
            // The key must be a placeholder under some while the map is not a placeholder under
            // that same some.
            val placeholderKey = InputRelationsPredefined.placeholderValue(some, keyC) *
                    !InputRelationsPredefined.placeholderValue(some, mapC)
            val mapKeys: Attribute = DfaConstants.mapKeys
            // mapKeys.key is wrapped by _const as an F constant, so when negated this requires
            // that keyC is not recorded under that field of mapC.
            val notMapKey = !fieldMayPointsTo(mapC, _const(mapKeys.key, F::class), keyC)

            (isUnknownKey + placeholderKey * notMapKey) * incomingMapPT(s, k, mapC, some, valueC)
        }

        // A fact holds if any rule derives it; for example, keyC equal to unknown plus an incoming
        // fact under some is enough through rule 3 alone.
        rule1 + rule2 + rule3
    }
}
