package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1

/**
 * A unary relation over C, declared at top level outside any RelationSet.
 */
val AllSources = RmlRelation1<C>("AllSources")
