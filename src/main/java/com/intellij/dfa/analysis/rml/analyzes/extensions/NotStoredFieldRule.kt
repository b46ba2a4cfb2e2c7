package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object NotStoredFieldRule : (ExpressionBuilder, S, C, F, C) -> RmlRelationExpression {

    override fun invoke(
        assign: ExpressionBuilder,
        s: S,
        c1: C,
        f: F,
        c2: C
    ): RmlRelationExpression {

        // The constructors take their arguments in different orders: FieldsMayStore and
        // NoFieldLoadExists take (s, f, c1, c2), and the others take (s, c1, f, c2).
        // Mixing them up still compiles.
        return with(assign) {
            (!assign.exist(FieldsMayStore(assign, s, f, c1, c2))
                    * !assign.exist(NoFieldLoadExists(assign, s, f, c1, c2))
                    * !assign.exist(StoreFieldExists(assign, s, c1, f, c2))

                    * !(InputRelations.uncontrolledFieldStmt(s, assign.some, f) * InputRelationsPredefined.notInitializedConstant(c2))
                    * !assign.exist(InvalidatedRecordExists(assign, s, c1, f, c2)))
        }
    }
}
