/*
 * Builds the core placeholder-type relation. For fixed c, r and z, it relates m, v and n when
 * curFunction holds for m, placeholderValue links n to c, and one of three sources supplies r and
 * z. PlaceholderTypesExists passes this rule to exist, and this rule passes the param and field
 * rules to exist in turn.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.dependentGlobalVar
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class PlaceholderTypesVarRule(private val builder: ExpressionBuilder,
                                       private val c: C,
                                       private val r: R,
                                       private val z: B) : Function3<M, V, N, RmlRelationExpression> {
  override fun invoke(m: M, v: V, n: N): RmlRelationExpression {
    // The placeholder's type comes from a dependent parameter, a heap field or a dependent global variable
    return with(builder) {
      // The parentheses make all three alternatives share the two leading factors. Only the param
      // and field branches add a quantified variable; the global branch reuses v and n directly.
      // As a result, v is constrained in the param and global branches but not in the field
      // branch.
      InputRelations.curFunction(m) * InputRelationsPredefined.placeholderValue(n, c) * (
        exist(PlaceholderTypesParamRule(builder, m, n, v, r, z)) +
          exist(PlaceholderTypesFieldRule(builder, m, c, r, z)) +
          (dependentGlobalVar(m, v, n) * InputRelationsGlobal.globalVarType(v, r, z)))
    }
  }
}
