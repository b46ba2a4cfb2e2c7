package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation6

// The relations the analyses of the interprocedural description share, in the column shapes
// their users agree on.

/** condition o, evaluating to b, compares v with the constant c by p */
val conditionVar1 = RmlRelation5<O, B, V, C, P>("ConditionVar1")

/** condition o, evaluating to b, compares v1 with v2 by p */
val conditionVar2 = RmlRelation5<O, B, V, V, P>("ConditionVar2")

/** condition o is none the analyses can evaluate */
val unknownCondition = RmlRelation1<O>("UnknownCondition")

/** bit n of context k is b */
val binaryExpansion = RmlRelation3<K, N, B>("BinaryExpansion")

/** comparison p1 with outcome b1 and p2 with outcome b2 give the comparison p */
val subsetComparison = RmlRelation5<P, B, P, B, P>("SubsetComparison")

/** the transitive closure of subtype: r1 is r2 or a subtype of it */
val subtypeTC = RmlRelation2<R, R>("SubtypeTC")

/** s is reached in context k in some iteration */
val cumulativeReached = RmlRelation2<S, K>("CumulativeReached")

val extraFilter = RmlRelation3<S, V, C>("ExtraFilter")

/** v may hold c on entry to s, as far as the comparisons with constants before s tell */
val comparisonWithConstFilter = RmlRelation3<S, V, C>("ComparisonWithConstFilter")

/** condition o is always true in every applicable context */
val alwaysTrueCondition = RmlRelation1<O>("AlwaysTrueCondition")

/** condition o is always false in every applicable context */
val alwaysFalseCondition = RmlRelation1<O>("AlwaysFalseCondition")

/** condition o may evaluate to b */
val conditionState = RmlRelation2<O, B>("ConditionState")

/** conditions not reported as constant */
val suppressConstantConds = RmlRelation1<O>("SuppressConstantConds")

/** function m dereferences at o a value that is null in every context */
val nullDereferenceLocal = RmlRelation2<M, O>("NullDereferenceLocal")

/** in function m, context k, the value c is cast at o to r (b: exactly) */
val valueCast = RmlRelation6<M, K, C, R, B, O>("ValueCast")

/** in function m, context k, the value c is dereferenced at o */
val valueDereference = RmlRelation4<M, K, C, O>("ValueDereference")
