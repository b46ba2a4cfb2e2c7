/*
 * Defines a dataflow analysis, written in the RML relation DSL, that derives facts about pointer
 * dereferences, local null dereferences and casts. Relations listed in input are read by the
 * program, which assigns the three relations listed in forSecondPass. Each assignment requires
 * curFunction(m), so every derived row carries that m. Inside each assignment, statement s and
 * variable v are hidden by exist, so a result row does not say which statement produced it.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.dependentCondition
import com.intellij.dfa.analysis.rml.analyzes.extensions.dependentCondition1
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.nullPointer

class DereferenceAnalysis : DereferenceExtensionApi(), DfaAnalysisSpecification {
    /**
     * Each unary plus adds one relation declaration to the list. Every relation added here is read
     * somewhere in the program below.
     */
    override val input: List<RmlRelationDeclaration> by Declarations {
        +InputRelations.curFunction
        +InputRelations.varDereference
        +InputRelationsPredefined.placeholderValue
        +InputRelations.castStmt
        +dependentCondition1
        +dependentCondition
        +nullablePointer
        +incomingPT
        +reached
        +potentialNullDereference
        +binaryExpansion
    }
    /**
     * No relation is declared here; the three relations the program assigns appear in
     * forSecondPass instead.
     */
    override val output: List<RmlRelationDeclaration> by Declarations {
    }
    /**
     * Each relation listed here is the target of exactly one assign in the program.
     */
    override val forSecondPass: List<RmlRelationDeclaration> by Declarations {
        +valueDereference
        +valueCast
        +nullDereferenceLocal
    }

    override val program: RmlStatementBlock by Program {
        // valueDereference(m, k, c, o) holds when some s dereferences v at o with the flag const
        // true, s is reached in k, v is nullablePointer at s, and c is an incoming points-to
        // target of v at s in k. Different (s, v) pairs that give the same (m, k, c, o) yield one
        // row.
        assign(valueDereference) { m: M, k: K, c: C, o: O ->
            times(
                InputRelations.curFunction(m),
                exist { s: S, v: V ->
                    times(
                        times(
                            times(
                                InputRelations.varDereference(s, v, o, const<B>(true)),
                                reached(s, k)
                            ),
                            nullablePointer(s, v)
                        ),
                        incomingPT(s, k, v, c)
                    )
                }
            )
        }
        // nullDereferenceLocal(m, o) needs a nullable v dereferenced at o, and then either
        // potentialNullDereference(v, o) or a reached k in which the two conditions below hold.
        // Context k is not part of the result. In the placeholder test, the not(exist) rejects any
        // target c whose argument differs from ph's. For example, targets {ph} pass, while targets
        // {ph, c2} fail if c2 has a different argument. Targets with the same argument as ph count
        // as ph. The null test needs the "==" comparison's condition nCond to expand to true in
        // that same k.
        assign(nullDereferenceLocal) { m: M, o: O ->
            times(
                InputRelations.curFunction(m),
                exist { s: S, v: V ->
                    times(
                        times(
                            nullablePointer(s, v),
                            InputRelations.varDereference(s, v, o, const<B>(true))
                        ),
                        plus(
                            potentialNullDereference(v, o),
                            exist { nVar: N, k: K ->
                                times(
                                    times(
                                        // the placeholder ph is the only incoming points-to target of v
                                        exist { ph: C ->
                                            times(
                                                times(
                                                    incomingPT(s, k, v, ph),
                                                    not(exist { c: C ->
                                                        times(
                                                            not(RmlVariableComparisonExpr(ph.argument, c.argument, AttributeBinOp.EQ)),
                                                            incomingPT(s, k, v, c)
                                                        )
                                                    })
                                                ),
                                                InputRelationsPredefined.placeholderValue(nVar, ph)
                                            )
                                        },
                                        // nVar is compared with null in a condition valid in context k
                                        exist { nCond: N ->
                                            times(
                                                times(
                                                    times(
                                                        InputRelations.curFunction(m),
                                                        dependentCondition1(m, nVar, nullPointer, const<P>("=="), nCond)
                                                    ),
                                                    dependentCondition(m, some, some, nCond)
                                                ),
                                                binaryExpansion(k, nCond, const<B>(true))
                                            )
                                        }
                                    ),
                                    reached(s, k)
                                )
                            }
                        )
                    )
                }
            )
        }
        // valueCast(m, k, c, r, z, o) joins castStmt at a reached s with v's incoming points-to
        // targets in k. Unlike valueDereference, it has no nullablePointer test and no fixed flag,
        // so z is passed through from castStmt.
        assign(valueCast) { m: M, k: K, c: C, r: R, z: B, o: O ->
            times(
                InputRelations.curFunction(m),
                exist { s: S, v: V ->
                    times(
                        times(
                            InputRelations.castStmt(s, v, r, z, o),
                            incomingPT(s, k, v, c)
                        ),
                        reached(s, k)
                    )
                }
            )
        }
    }
}
