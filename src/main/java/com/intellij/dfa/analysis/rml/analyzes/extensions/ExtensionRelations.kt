/*
 * Each val is a relation handle, an RmlRelation1 to RmlRelation6 whose type arguments fix the
 * number and kinds of its columns and whose string names it. Declaration blocks register the
 * handles with unaryPlus, and rules apply them as factors with one argument per column in order,
 * so moving or retyping a column changes every call site.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.L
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

// The relations the extensions share, in the column shapes their users agree on.

// Conditions
val conditionHoldsAny = RmlRelation3<M, O, B>("ConditionHoldsAny")
val conditionReachedInContext = RmlRelation3<M, O, K>("ConditionReachedInContext")
val contextFilter = RmlRelation2<M, K>("ContextFilter")
val deadCondition = RmlRelation1<O>("DeadCondition")
val dependentCondition = RmlRelation4<M, O, B, N>("DependentCondition")
/**
 * The 1 and 2 variants differ only in the third column, C against N; the cur, ordered and
 * overflown pairs below split the same way.
 */
val dependentCondition1 = RmlRelation5<M, N, C, P, N>("DependentCondition1")
val dependentCondition2 = RmlRelation5<M, N, N, P, N>("DependentCondition2")
val curDependentCondition1 = RmlRelation4<N, C, P, N>("CurDependentCondition1")
/**
 * ExistsCurDependent2Body binds the last column to its fixed node and the first three to n1, n2
 * and p from exist.
 */
val curDependentCondition2 = RmlRelation4<N, N, P, N>("CurDependentCondition2")
val orderedDependentConditions1 = RmlRelation4<N, C, P, N>("OrderedDependentConditions1")
val orderedDependentConditions2 = RmlRelation4<N, N, P, N>("OrderedDependentConditions2")
val overflownDependentConditions1 = RmlRelation3<N, C, P>("OverflownDependentConditions1")
val overflownDependentConditions2 = RmlRelation3<N, N, P>("OverflownDependentConditions2")
val subsetCondition = RmlRelation4<N, B, N, B>("SubsetCondition")
val jumpsCnt = RmlRelation2<M, L>("JumpsCnt")

// Calls
val dependentConditionsFilter = RmlRelation4<S, M, K, K>("DependentConditionsFilter")
val virtualDispatchFilter = RmlRelation2<S, M>("VirtualDispatchFilter")
/**
 * FieldsMayStoreVarExist and FieldsMayCalleeHeapAliasExist call it as (k, c, c1), requiring c to
 * alias c1 under context k.
 */
val aliasingConsts = RmlRelation3<K, C, C>("AliasingConsts")
val callContext = RmlRelation4<S, K, M, K>("CallContext")
val callPT = RmlRelation3<O, K, C>("CallPT")
val inputPT = RmlRelation5<S, K, M, N, C>("InputPT")
/**
 * FieldsMayCalleeHeapRule reads (s, m, k1, ph, c) as placeholder ph of callee m mapped to caller
 * value c at call s.
 */
val substitutePlaceholders = RmlRelation5<S, M, K, C, C>("SubstitutePlaceholders")
val functionReachableExit = RmlRelation2<M, K>("FunctionReachableExit")
val functionResultPT = RmlRelation3<M, K, C>("FunctionResultPT")
val modifiedGlobalsPT = RmlRelation4<M, K, V, C>("ModifiedGlobalsPT")
val inputVarMayBeAliased = RmlRelation2<M, N>("InputVarMayBeAliased")
val mergedCallContext = RmlRelation4<M, K, M, K>("MergedCallContext")
val functionArgumentPT = RmlRelation6<M, K, M, K, N, C>("FunctionArgumentPT")
val functionInputPT = RmlRelation6<M, K, M, K, N, C>("FunctionInputPT")
val inputValueDepth = RmlRelation2<C, N>("InputValueDepth")
val dependentPlaceholders = RmlRelation1<C>("DependentPlaceholders")
val usedPlaceholders = RmlRelation2<V, C>("UsedPlaceholders")

// Fields
val magicField = RmlRelation1<F>("MagicField")
val fieldMayPointsTo = RmlRelation3<C, F, C>("FieldMayPointsTo")
/**
 * FieldsMustExtension assigns it in finish from FinishMayPointsTo.
 */
val fieldMustPointsTo = RmlRelation3<C, F, C>("FieldMustPointsTo")
/**
 * FieldsMayLoadRule falls back to these values when the base variable is varValueUnknown; stores
 * from an expression use the filtered variant instead.
 */
val fieldPossibleValues = RmlRelation2<F, C>("FieldPossibleValues")
val fieldPossibleValuesFiltered = RmlRelation2<F, C>("FieldPossibleValuesFiltered")
val inputHeapPT = RmlRelation4<M, C, F, C>("InputHeapPT")
val currentInputHeapPT = RmlRelation3<C, F, C>("CurrentInputHeapPT")
/**
 * Assigned in FieldsMustExtension.finish and read by FieldsMayStartHeapEdgeExist as the heap a
 * function starts with.
 */
val heapPTStart = RmlRelation3<C, F, C>("HeapPTStart")
val constantsHeapAccess = RmlRelation3<S, C, F>("ConstantsHeapAccess")
val constantsWithAnySubtype = RmlRelation2<C, R>("ConstantsWithAnySubtype")
val placeholderType = RmlRelation3<C, R, B>("PlaceholderType")
val copyFields = RmlRelation4<S, V, F, V>("CopyFields")
val store = RmlRelation3<S, V, F>("Store")
val fieldAccess = RmlRelation3<S, V, F>("FieldAccess")
val assignedField = RmlRelation1<F>("AssignedField")
val invalidatedRecords = RmlRelation3<S, C, B>("InvalidatedRecords")
val typeFilter = RmlRelation4<C, R, B, B>("TypeFilter")
/**
 * FieldsMayLoadRule and FieldsMayCalleeHeapRule require it for every (r, z) that fieldType gives
 * f, so a field with no declared type filters nothing.
 */
val typeFilterExact = RmlRelation3<C, R, B>("TypeFilterExact")

// Maps
val mapGet = RmlRelation2<S, V>("MapGet")
val mapSet = RmlRelation2<S, V>("MapSet")
