package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.STR
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

/**
 * These relations are declared at top level, outside any RelationSet, each keyed by its string
 * name.
 */
val TaintedSink = RmlRelation2<O, STR>("TaintedSink")
val CaptureConstants = RmlRelation3<O, C, STR>("CaptureConstants")

val AllStringConstants = RmlRelation1<C>("AllStringConstants")
