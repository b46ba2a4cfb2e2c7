package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2

/**
 * Column classes follow the type parameters in order; the string names the relation.
 */
val SummaryValue: RmlRelation1<C> = RmlRelation1("SummaryValue", listOf(C::class))
val SummaryValueDepth: RmlRelation2<C, N> = RmlRelation2("SummaryValueDepth", listOf(C::class, N::class))
