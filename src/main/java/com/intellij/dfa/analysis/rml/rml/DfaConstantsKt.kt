/*
 * Adds ExpressionBuilder shortcuts that wrap DfaConstants attributes as typed C or M constants,
 * plus a key-prefix test for global-function attributes. Several entries return the same value
 * under different Kotlin names.
 */
@file:JvmName("DfaConstantsKt")

package com.intellij.dfa.analysis.rml.rml

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

val ExpressionBuilder.unknownConst: C get() = const<C>(DfaConstants.unknownConst)

val ExpressionBuilder.nullPointer: C get() = const<C>(DfaConstants.nullPointer)

val Attribute.isGlobalFunction: Boolean get() = this.key.startsWith(DfaConstants.globalFunctionPrefix)

fun ExpressionBuilder.getCurFunction(): M = const<M>(DfaConstants.curFunction)

/**
 * The other forms the analyses read these values in.
 */
@get:JvmName("curFunctionValue")
val ExpressionBuilder.curFunction: M get() = getCurFunction()

/**
 * The JvmName is needed because this getter, unknownConst's getter and getUnknownConst would
 * otherwise all compile to getUnknownConst(ExpressionBuilder).
 */
@get:JvmName("unknownConstValue")
val ExpressionBuilder.UnknownConst: C get() = unknownConst

@JvmName("unknownConstOf")
fun getUnknownConst(builder: ExpressionBuilder): C = builder.unknownConst
