package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4

/**
 * The Must and May relations share the (M, O, C, C) shape, so either can be used without changing
 * argument order.
 */
val InputMustPointsTo: RmlRelation4<M, O, C, C> = RmlRelation4<M, O, C, C>("InputMustPointsTo")
val InputMayPointsTo: RmlRelation4<M, O, C, C> = RmlRelation4<M, O, C, C>("InputMayPointsTo")
val SubstitutePlaceholdersInsensitive: RmlRelation4<M, O, C, C> = RmlRelation4<M, O, C, C>(
    "SubstitutePlaceholdersInsensitive"
)
/**
 * The string is the relation's name; arity follows the class, e.g. RmlRelation3 gives three
 * columns (O, N, C).
 */
val CurPlaceholders: RmlRelation1<C> = RmlRelation1<C>("CurPlaceholders")
val ArgumentMayPointsTo: RmlRelation3<O, N, C> = RmlRelation3<O, N, C>("ArgumentMayPointsTo")
