package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

/**
 * Three-column relation over S, F and C, registered under the name SanitizeConst.
 */
val SanitizeConst: RmlRelation3<S, F, C> = RmlRelation3("SanitizeConst")
