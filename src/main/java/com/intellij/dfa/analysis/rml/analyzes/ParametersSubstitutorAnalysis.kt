package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5

/**
 * Each relation gets its name as a string and its column types as type arguments; every string
 * here matches its property name.
 */
val ConstantParameter: RmlRelation2<V, C> = RmlRelation2("ConstantParameter")

val ConstantFunctionResult: RmlRelation2<M, C> = RmlRelation2("ConstantFunctionResult")

/**
 * Five columns in the order K, C, C, M, B; the two C columns share a type, so the compiler cannot
 * catch them being swapped.
 */
val SubstitutePlaceholders2: RmlRelation5<K, C, C, M, B> = RmlRelation5("SubstitutePlaceholders2")

val NullDereference: RmlRelation2<O, M> = RmlRelation2("NullDereference")

val CastMayFail: RmlRelation2<O, M> = RmlRelation2("CastMayFail")

val CastMustFail: RmlRelation1<O> = RmlRelation1("CastMustFail")

val NotInitializedFieldUsage: RmlRelation3<O, F, M> = RmlRelation3("NotInitializedFieldUsage")

val AllowNullDereferences: RmlRelation1<C> = RmlRelation1("AllowNullDereferences")

val VirtualDispatchFilter2: RmlRelation1<M> = RmlRelation1("VirtualDispatchFilter2")
