/*
 * Declares the relations used to track leaked and uncontrolled variables, and a specification that
 * fills them in a fixed order. The program block first calls init, which seeds CallArgumentLeak,
 * varLeakStatement, constLeakStatement and uncontrolledVar. It then calls evaluateLeaks, which
 * grows LeakedVar by repeated propagation and then derives LeakedParameter. After
 * evaluateUncontrolled runs, the block fills uncontrolledGlobalAny and varInvalidation. Later
 * steps read relations written by earlier ones, so the call order matters.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4

/*
 * Служебные отношения для вычисления ошибок, связанных с неконтролируемыми переменными.
 */

/**
 * Неконтролируемые переменные в операторах.
 */
val uncontrolledVar: RmlRelation2<S, V> =
    RmlRelation2("UncontrolledVar", listOf(S::class, V::class))

/**
 * Filled last by the program from VarLeakProgramAssign, which unites invalidating statements,
 * expression assignments, uncontrolledVar and uncontrolled globals.
 */
val varInvalidation: RmlRelation2<S, V> =
    RmlRelation2("VarInvalidation", listOf(S::class, V::class))

/**
 * Определяет наличие уязвимостей для неконтролируемых переменных.
 */
val varLeakStatement: RmlRelation3<S, V, B> =
    RmlRelation3("VarLeakStatement", listOf(S::class, V::class, B::class))

/**
 * Same shape as varLeakStatement but keyed by a constant C; init fills it from LeakConstRelation.
 */
val constLeakStatement: RmlRelation3<S, C, B> =
    RmlRelation3("ConstVarLeakStatement", listOf(S::class, C::class, B::class))

/**
 * Определяет неконтролируемые глобальные переменные.
 */
val uncontrolledGlobal: RmlRelation2<M, V> =
    RmlRelation2("UncontrolledGlobal", listOf(M::class, V::class))

val uncontrolledGlobalAny: RmlRelation1<V> =
    RmlRelation1("UncontrolledGlobalAny", listOf(V::class))

/**
 * The suppression covers the capitalised relation fields below; each open block from
 * VarLeakExtensionApi is overridden here.
 */
@Suppress("LocalVariableName")
internal open class VarLeakAnalysis: VarLeakExtensionApi(), DfaAnalysisSpecification {

    override val input: List<RmlRelationDeclaration> by Declarations(VarLeakInputDeclarations)

    override val output: List<RmlRelationDeclaration> by Declarations(VarLeakOutputDeclarations)

    // Only LeakedParameter and uncontrolledGlobal are declared as summary; LeakedVar and
    // CallArgumentLeak are declared under temp instead.
    override val summary: List<RmlRelationDeclaration> by Declarations {
        +LeakedParameter
        +uncontrolledGlobal
    }

    override val globalSummary: List<RmlRelationDeclaration> by Declarations(GlobalSummaryLambda)

    // leaked variable
    @JvmField
    val LeakedVar = RmlRelation2<V, B>("LeakedVar")

    // leaked parameter
    @JvmField
    val LeakedParameter = RmlRelation3<M, N, B>("LeakedParameter")

    @JvmField
    val CallArgumentLeak = RmlRelation4<S, O, N, B>("CallArgumentLeak")

    override val temp: List<RmlRelationDeclaration> by Declarations {
        +CallArgumentLeak
        +LeakedVar
    }

    override val init: RmlStatementBlock by Program {
        // The labelled this hands each helper the analysis instance rather than the Program
        // block's receiver.
        CallArgumentLeak assign LeakCallRelation(this@VarLeakAnalysis)
        varLeakStatement assign LeakGlobalRelation(this@VarLeakAnalysis)
        constLeakStatement assign LeakConstRelation(this@VarLeakAnalysis)
        uncontrolledVar assign UncontrolledVarRelation
    }

    override val evaluateLeaks: RmlStatementBlock by Program {
        // The init block seeds LeakedVar from varLeakStatement with the statement argument dropped
        // by some.
        incrementalize(LeakedVar) {
            init {
                // leak initialization
                LeakedVar assign { v, b ->
                    varLeakStatement(some, v, b)
                }
            }
            // Each pass adds (v, b) when v takes its value from a variable v2 already leaked with
            // the same b, by direct assignment or through storeVar; if x leaks with b and y is
            // assigned from x, y joins with b.
            loop {
                // propagates taint values
                LeakedVar assign { v, b ->
                    exist { v2: V ->
                        InputRelations.assignmentFromVar(some, v2, v) * LeakedVar(v2, b)
                    } + exist { v2: V ->
                        InputRelations.storeVar(some, v2, some, v) * LeakedVar(v2, b)
                    }
                }
            }
        }

        // Runs after the incrementalize block, built by LeakAssignLambda from this instance.
        LeakedParameter assign LeakAssignLambda(this@VarLeakAnalysis)
    }

    override val evaluateUncontrolled: RmlStatementBlock by Program(UncontrolledProgramLambda)

    // runs init, evaluateLeaks and evaluateUncontrolled in this order
    override val program: RmlStatementBlock by Program {
        call(init)
        call(evaluateLeaks)
        call(evaluateUncontrolled)
        uncontrolledGlobalAny assign UncontrolledGlobalRelation
        // VarLeakProgramAssign reads uncontrolledVar, which is set in init, so it must run after
        // call(init).
        varInvalidation assign VarLeakProgramAssign
    }
}
