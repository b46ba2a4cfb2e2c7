package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

/**
 * Both relations take columns S, V, V; the class list must repeat the type arguments in order.
 */
val OutgoingMustAliased = RmlRelation3<S, V, V>("OutgoingMustAliased", listOf(S::class, V::class, V::class))

val IncomingMustAliased = RmlRelation3<S, V, V>("IncomingMustAliased", listOf(S::class, V::class, V::class))
