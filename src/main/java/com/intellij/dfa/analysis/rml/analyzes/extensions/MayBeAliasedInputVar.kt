package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.dependentParameter
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * inputVarMayBeAliased(m, n), the first step of CallsMayExtensionInit: the entry value numbered n of
 * the current function m is that of a parameter which may be aliased with another.
 */
val mayBeAliasedInputVar: ExpressionBuilder.(M, N) -> RmlRelationExpression = { m, n ->
    InputRelations.curFunction(m) * exist { p1: N, p2: N -> InputRelationsGlobal.aliasedParameters(m, p1, p2) * dependentParameter(m, p1, n) }
}
