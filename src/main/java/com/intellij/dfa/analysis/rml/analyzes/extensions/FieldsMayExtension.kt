package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5

/**
 * Each relation lists its column classes in the same order as its type parameters, so keep both in
 * step when a column changes.
 */
val IncomingHeapPT = RmlRelation5<S, K, C, F, C>(
  "IncomingHeapPT",
  listOf(S::class, K::class, C::class, F::class, C::class)
)

val OutgoingHeapPT = RmlRelation5<S, K, C, F, C>(
  "OutgoingHeapPT",
  listOf(S::class, K::class, C::class, F::class, C::class)
)

val ModifiedHeapPT = RmlRelation5<M, K, C, F, C>(
  "ModifiedHeapPT",
  listOf(M::class, K::class, C::class, F::class, C::class)
)

val FieldValueUsage = RmlRelation5<M, K, C, O, F>(
  "FieldValueUsage",
  listOf(M::class, K::class, C::class, O::class, F::class)
)


/**
 * HeapPTFilter has no K column, so it has one column fewer than the PT relations above.
 */
val HeapPTFilter =RmlRelation4<S, C, F, C>(
  "HeapPTFilter",
  listOf(S::class, C::class, F::class, C::class)
)

val RecordHasField = RmlRelation3<C, F, B>(
  "RecordHasField",
  listOf(C::class, F::class, B::class)
)

val InvalidatedField = RmlRelation1<F>(
  "InvalidatedField",
  listOf(F::class)
)

val AllRecordInstances = RmlRelation2<C, R>(
  "AllRecordInstances",
  listOf(C::class, R::class)
)

val AllConstants = RmlRelation2<C, R>(
  "AllConstants",
  listOf(C::class, R::class)
)

/**
 * Same column order as HeapPTFilter, but the first column is M instead of S.
 */
val FilteredInputHeapPT = RmlRelation4<M, C, F, C>(
  "FilteredInputHeapPT",
  listOf(M::class, C::class, F::class, C::class)
)
