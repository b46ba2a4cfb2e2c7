package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.varValueUnknown
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/*
    loading all datums possibly stored within the heap
 */
class FieldsMayLoadRule(val unknownExtension: FieldsMayExtension) : (ExpressionBuilder, S, K, V, C) -> RmlRelationExpression {
  /**
   * The load at s reads field f of base v2 into v. Either v2 points to c2 whose field f holds c,
   * directly or through the unknown-field extension, or v2 is unknown and c may be any possible
   * value of f.
   */
  override fun invoke(u: ExpressionBuilder, s: S, k: K, v: V, c: C) = with(u) {

    // c must also pass an exact check against every declared type of f.
    reached(s, k) * exist { f: F, v2: V, c2: C ->

      InputRelations.load(s, v, v2, f) * //obtain incoming values for the base variable via load

          //case base variable points to c2 whose field f holds c, and case base variable valued unknown
          (incomingPT(s, k, v2, c2) * (
              incomingHeapPT(s, k, c2, f, c) + (unknownExtension.UnknownHeapPT)(c2, f, c)) +
              varValueUnknown(v2) * fieldPossibleValues(f, c)
              ) *

          forAll { r: R, z: B -> InputRelationsGlobal.fieldType(f, r, z) implies typeFilterExact(c, r, z) } //filter per field type

    }

  }
}
