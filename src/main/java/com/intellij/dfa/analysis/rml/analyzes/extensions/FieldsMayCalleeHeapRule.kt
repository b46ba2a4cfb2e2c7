/*
 * Builds the heap points-to triples (c1, f, c2) that a call at a reached (s, k1) picks up from
 * callee summaries. For each callee m and context k2 linked by callContext with a reachable exit,
 * it takes modifiedHeapPT entries for f. If the callee recorded only the unknownField constant and
 * nothing for f, and f is not a magic field, any possibleValues of ph2 are used instead.
 * Placeholders ph1 and ph2 are mapped to c1 and c2 through substitutePlaceholders, then narrowed
 * by recordHasField and field types.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

/*
    default PointsTo heap updates, summaries of touched methods
 */
object FieldsMayCalleeHeapRule : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
  /**
   * A c2 that is a notInitializedConstant is dropped when the callee's write was unknownConst or
   * went through unknownField. A field with no fieldType entry leaves the forAll holding, so c2 is
   * not type-limited.
   */
  override fun invoke(u: ExpressionBuilder, s: S, k1: K, c1: C, f: F, c2: C) = with(u) {

    //reachable statement
    reached(s, k1) *

    //apply modifiedHeapPT summary from callee methods
    exist { m: M, k2: K, ph1: C, ph2: C ->
      callContext(s, k1, m, k2) * functionReachableExit(m, k2) * (
          modifiedHeapPT(m, k2, ph1, f, ph2) +
          modifiedHeapPT(m, k2, ph1, const<F>(DfaConstants.unknownField), some) * possibleValues(ph2) * !modifiedHeapPT(m, k2, ph1, f, some) * !magicField(f)
          ) * exist { _: C -> substitutePlaceholders(s, m, k1, ph1, c1) } *
          substitutePlaceholders(s, m, k1, ph2, c2) *
          !(InputRelationsPredefined.notInitializedConstant(c2) * (modifiedHeapPT(m, k2, ph1, f, unknownConst) + modifiedHeapPT(m, k2, ph1, const<F>(DfaConstants.unknownField), some)))
    } * recordHasField(c1, f, some) * //record c1 has field f
    forAll { r: R, z: B -> InputRelationsGlobal.fieldType(f, r, z) implies typeFilterExact(c2, r, z) }   //filter per field type
  }

}
