package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Определяет неконтролируемую переменную в результате присваивания значения переменной.
 */
internal val VarLeakProgramAssign = fun(assign: ExpressionBuilder, s: S, v: V): RmlRelationExpression {
    // Inside with(assign) the builder's + and * and exist/some apply. Kotlin binds * tighter than
    // +, so the unresolved-call test and globalVar(v) form one term. The method m is bound only
    // inside exist, so the result stays a relation over s and v.
    return with(assign) {
        // Значение переменной v изменяется...
        InputRelations.varInvalidationStmt(s, v) +
                // ...значением выражения...
                InputRelations.assignmentFromExpression(s, v) +
                // ...неконтролируемым в v...
                uncontrolledVar(s, v) +
                // ...глобальная переменная в операторе с транзитивно неразрешённым вызовом...
                unresolvedCallTransitive(s) * InputRelationsGlobal.globalVar(v) +
                // ...или вызов метода m, в котором v неконтролируема как глобальная.
                exist { m: M ->
                    InputRelations.callExpression(s, m, some) * uncontrolledGlobal(m, v)
                }
    }
}
