/*
 * Defines the two five-column relations filled by TaintAnalysisPass1. Their type-parameter orders
 * match the invoke parameters of ProgramRuleA and ProgramRuleB, and they differ in where the C
 * column sits.
 */
@file:JvmName("TaintAnalysisPass1Kt")

package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.STR
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5

val sinkValue = RmlRelation5<M, K, O, STR, C>("SinkValue")

val captureValue = RmlRelation5<M, K, C, O, STR>("CaptureValue")
