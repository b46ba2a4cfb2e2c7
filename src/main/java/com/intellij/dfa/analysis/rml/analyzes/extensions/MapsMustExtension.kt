package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4

/**
 * Each string is the relation's name. InputMapPT alone has a leading M column, and the rest take
 * three C columns.
 */
val InputMapPT = RmlRelation4<M, C, C, C>("InputMapPT")
val CurrentInputMapPT = RmlRelation3<C, C, C>("CurrentInputMapPT")
val MapPTStart = RmlRelation3<C, C, C>("MapPTStart")
val MapMayPointsTo = RmlRelation3<C, C, C>("MapMayPointsTo")
val MapMayPointsToWithUnknown = RmlRelation3<C, C, C>("MapMayPointsToWithUnknown")
