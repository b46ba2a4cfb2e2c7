package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2

/**
 * Each relation is keyed by the string passed in, which here matches its Kotlin property name.
 */
val VarMustPointsTo = RmlRelation2<V, C>("VarMustPointsTo")
val VarMustPointsToOrNull = RmlRelation2<V, C>("VarMustPointsToOrNull")
val VarMayPointsTo = RmlRelation2<V, C>("VarMayPointsTo")
val VarValueUnknown = RmlRelation1<V>("VarValueUnknown")

val ValueUsedNext = RmlRelation2<S, V>("ValueUsedNext")
