package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationModification
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2

val potentialNullDereference = RmlRelation2<V, O>("PotentialNullDereference")
/**
 * The backslash keeps the dollar literal rather than starting a string template; domain 0 is added
 * as C.
 */
val ambiguousConstants = RmlRelation1<C>(
    "\$emptyRelation",
    listOf(C::class),
    listOf(RelationModification.AddDomain(0, C::class))
)
