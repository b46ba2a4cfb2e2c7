package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// A condition compares a variable with "!= 0" while that variable is neither nullable nor
// uncontrolled at every statement using the condition.
val branchCondition: ExpressionBuilder.(O, B) -> RmlRelationExpression = { o, b ->
  exist { v: V ->
    InputRelations.comparisonWithConstCondition(o, b, v, const<C>("0"), const<P>("!=")) * forAll { s: S ->
      statementWithCondition(s, o) implies (!nullablePointer(s, v) * !uncontrolledVar(s, v))
    }
  }
}
