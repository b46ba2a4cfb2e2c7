package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

val ApplicableContext = RmlRelation1<K>("ApplicableContext", listOf(K::class))

/**
 * The class list repeats the type arguments in order (M, M, K). Change both together when editing
 * columns.
 */
val ApplicableContextNext = RmlRelation3<M, M, K>("ApplicableContextNext", listOf(M::class, M::class, K::class))

val InputMayPT = RmlRelation2<N, C>("InputMayPT", listOf(N::class, C::class))
