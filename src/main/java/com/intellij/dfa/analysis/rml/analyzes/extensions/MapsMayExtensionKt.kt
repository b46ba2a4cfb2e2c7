/*
 * Declares the relation schemas that the map rules read and write. Each schema pairs a relation
 * name with the ordered list of its column classes. The order of that list must match the type
 * parameters, because rules address columns by position, as in modifiedMapPT(m, some, c1, c2, c3).
 */
@file:JvmName("MapsMayExtensionKt")

package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5

/**
 * The first column is a method, not a statement. The summary-value rule reads the columns as
 * method, any key, map context, a second context, and the held context.
 */
val modifiedMapPT: RmlRelation5<M, K, C, C, C> =
        RmlRelation5("ModifiedMapPT", listOf(M::class, K::class, C::class, C::class, C::class))

/**
 * This relation has the same columns as outgoingMapPT and is also keyed by statement.
 */
val incomingMapPT: RmlRelation5<S, K, C, C, C> =
        RmlRelation5("IncomingMapPT", listOf(S::class, K::class, C::class, C::class, C::class))

val outgoingMapPT: RmlRelation5<S, K, C, C, C> =
        RmlRelation5("OutgoingMapPT", listOf(S::class, K::class, C::class, C::class, C::class))

/**
 * This relation has three columns: a statement and two contexts.
 */
val mapPTFilter: RmlRelation3<S, C, C> =
        RmlRelation3("MapPTFilter", listOf(S::class, C::class, C::class))
