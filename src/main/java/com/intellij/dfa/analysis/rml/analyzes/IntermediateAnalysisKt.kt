/*
 * Declares the two result relations that IntermediateAnalysis fills, under the names the rule
 * engine sees.
 */
@file:JvmName("IntermediateAnalysisKt")

package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

/**
 * Columns: global V, value C.
 */
val entryGlobalPT = RmlRelation2<V, C>("EntryGlobalPT")

/**
 * Columns follow modifiedHeapPT's last three: C1, F, C2.
 */
val entryHeapPT = RmlRelation3<C, F, C>("EntryHeapPT")
