/*
 * Holds the whole-program input relations as fields of one RelationSet object, each created by
 * createRelationN with the column domains as ordered type arguments and a string name. The one
 * property not made this way, VirtualFunction, is a getter that returns virtualFunction, so both
 * spellings reach the same relation. Its JvmName keeps its JVM getter from clashing with that of
 * virtualFunction.
 */
package com.intellij.dfa.analysis.rml.analyzes.input

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationSet

/**
 * The input relations of the whole program: globals, records, fields and functions.
 */
object InputRelationsGlobal : RelationSet() {
  val globalVar = createRelation1<V>("GlobalVar")
  val staticInitializerFunction = createRelation1<M>("StaticInitializerFunction")
  val privateFunction = createRelation1<M>("PrivateFunction")
  val privateGlobalVar = createRelation1<V>("PrivateGlobalVar")
  /**
   * field pairs a field with a record; fieldType adds a B column to the same F, R pair, as
   * globalVarType and functionReturnType do for V and M.
   */
  val field = createRelation2<F, R>("Field")
  val fieldType = createRelation3<F, R, B>("FieldType")
  val globalVarType = createRelation3<V, R, B>("GlobalVarType")
  val functionReturnType = createRelation3<M, R, B>("FunctionReturnType")
  val virtualFunction = createRelation2<M, R>("VirtualFunction")
  val unknownInstance = createRelation2<C, R>("UnknownInstance")
  val aliasedParameters = createRelation3<M, N, N>("AliasedParameters")
  val arrayRecord = createRelation1<R>("ArrayRecord")
  val mapRecord = createRelation1<R>("MapRecord")
  val multipleInheritedRecords = createRelation1<R>("MultipleInheritedRecords")
  val subtype = createRelation2<R, R>("Subtype")

  /** the spelling some callers use */
  @get:JvmName("getVirtualFunctionAlias") val VirtualFunction get() = virtualFunction
}
