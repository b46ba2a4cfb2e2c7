package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.dependentVar
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The init steps of callsMustProgram: a variable that depends on the entry value numbered n may
 * point to the placeholder of n.
 */
val callsMustInitVarMayPointsTo: ExpressionBuilder.(V, C) -> RmlRelationExpression = { v, c ->
    exist { n: N -> dependentVar(v, n) * InputRelationsPredefined.placeholderValue(n, c) }
}

/**
 * The placeholders of the entry values some variable of the current function depends on.
 */
val callsMustInitCurPlaceholders: ExpressionBuilder.(C) -> RmlRelationExpression = { c ->
    exist { n: N -> dependentVar(some, n) * InputRelationsPredefined.placeholderValue(n, c) }
}
