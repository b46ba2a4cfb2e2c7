package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

/*
 * Служебные отношения для вычисления ошибок, связанных с неконтролируемыми переменными.
 */

/**
 * Неконтролируемые переменные в операторах.
 */
val uncontrolledVar: RmlRelation2<S, V> =
    RmlRelation2("UncontrolledVar", listOf(S::class, V::class))

val varInvalidation: RmlRelation2<S, V> =
    RmlRelation2("VarInvalidation", listOf(S::class, V::class))

/**
 * Определяет наличие уязвимостей для неконтролируемых переменных.
 */
val varLeakStatement: RmlRelation3<S, V, B> =
    RmlRelation3("VarLeakStatement", listOf(S::class, V::class, B::class))

/**
 * The relation is registered as "ConstVarLeakStatement", not under this property's name, so
 * anything looking it up by string must use that name. It mirrors VarLeakStatement with a constant
 * C in place of V.
 */
val constLeakStatement: RmlRelation3<S, C, B> =
    RmlRelation3("ConstVarLeakStatement", listOf(S::class, C::class, B::class))

/**
 * Определяет неконтролируемые глобальные переменные.
 */
val uncontrolledGlobal: RmlRelation2<M, V> =
    RmlRelation2("UncontrolledGlobal", listOf(M::class, V::class))

/**
 * Unlike UncontrolledGlobal, this has a single V column with no method.
 */
val uncontrolledGlobalAny: RmlRelation1<V> =
    RmlRelation1("UncontrolledGlobalAny", listOf(V::class))
