package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.outgoingPTFilter
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// outgoing points-to filter, restricted by the exact type filters of casts of v at s
internal val FieldsMayOutgoing: ExpressionBuilder.(S, V, C) -> RmlRelationExpression =
    { s: S, v: V, c: C ->
        outgoingPTFilter(s, v, c) * forAll { r: R, z: B ->
            implies(
                InputRelations.castStmt(s, v, r, z, some),
                typeFilterExact(c, r, z)
            )
        }
    }
