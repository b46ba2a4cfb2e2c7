package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.extraFilter
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.jump
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// extra filter, restricted by the instanceof conditions of conditional jumps into s
internal val FieldsMayExtra: ExpressionBuilder.(S, V, C) -> RmlRelationExpression =
    { s: S, v: V, c: C ->
        extraFilter(
            s, v, c
        ) * forAll { prev: S, o: O, b: B ->
            implies(
                (jump(prev, s) * statementWithCondition(
                    prev,
                    o
                )) * InputRelations.conditionalJump(
                    some,
                    s,
                    o,
                    b
                ),
                forAll { r: R, z: B ->
                    implies(
                        InputRelations.instanceofCondition(
                            o,
                            v,
                            r,
                            z
                        ),
                        typeFilter(c, r, z, b)
                    )
                }
            )
        }
    }
